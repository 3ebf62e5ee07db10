// Game-server stand-in for tests and the start command: the book reward (message 71), answered from the
// player's book series (messages 69 and 101, the books and the library, are answered by StartHandlers).
package gameserver;

import org.json.JSONObject;

final class BookHandlers {
	private BookHandlers() {
	}

	static void register() {
		GameServer.on("/requestBookReward.nhn", BookHandlers::bookReward); // 71
	}

	/**
	 * The reward of a completed series (book series master) goes to the player and the series is marked
	 * rewarded (state 2). BookRewardRes's codes: 0 given, 1 already received, 2 the card box is full, 3 the
	 * series is not complete.
	 */
	static JSONObject bookReward(Req r) throws Exception {
		Player p = r.needPlayer();
		Player.BookSeries bs = p.books.get(r.body.optInt("bookSeriesId", 0));
		if (bs == null || bs.compState == 0) {
			return new JSONObject().put("bookRewardResult", 3);
		}
		if (bs.compState == 2) {
			return new JSONObject().put("bookRewardResult", 1);
		}
		Table.Row series = r.state.master.table("scoresng_book_series_master").find("bookSeriesId", bs.bookSeriesId);
		int goType = series.i("gameObjectType");
		int goId = series.i("gameObjectId");
		long goCnt = series.l("gameObjectCnt");
		if (goType == 1 && p.monsters.size() + goCnt > p.maxMonsterNum) {
			return new JSONObject().put("bookRewardResult", 2).put("gameObjectType", goType).put("gameObjectId", goId)
					.put("gameObjectCnt", goCnt);
		}
		long old = p.held(goType, goId);
		JSONObject o = p.giveJson(r.state, goType, goId, goCnt);
		bs.compState = 2;
		return o.put("bookRewardResult", 0).put("oldValue", old).put("nextValue", p.held(goType, goId));
	}
}
