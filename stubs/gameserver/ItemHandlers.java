// Game-server stand-in for tests and the start command: status points (23), the present box (73, 74), the goods
// shop (102) and the delivery of paid coins (103), from the player's state.
package gameserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ItemHandlers {
	private ItemHandlers() {
	}

	static void register() {
		GameServer.on("/requestUseStatusp.nhn", ItemHandlers::useStatusp);     // 23
		GameServer.on("/requestPresentBox.nhn", ItemHandlers::presentBox);     // 73
		GameServer.on("/requestRecvPresent.nhn", ItemHandlers::recvPresent);   // 74
		GameServer.on("/requestGoodsBuy.nhn", ItemHandlers::goodsBuy);         // 102
		GameServer.on("/requestPayCoinBuy.nhn", ItemHandlers::payCoinBuy);     // 103
	}

	/** 23: spends status points on max AP / max BP; 0 done, 1 (the client goes to the title) if none or more than held. */
	static JSONObject useStatusp(Req r) throws Exception {
		Player p = r.needPlayer();
		p.recover(System.currentTimeMillis());
		int addAp = r.body.optInt("addActionp");
		int addBp = r.body.optInt("addBattlep");
		if (addAp < 0 || addBp < 0 || addAp + addBp <= 0 || addAp + addBp > p.statusp) {
			return new JSONObject().put("useStatuspResult", 1);
		}
		p.statusp -= addAp + addBp;
		p.maxActionp += addAp;
		p.maxBattlep += addBp;
		return new JSONObject().put("useStatuspResult", 0).put("statusp", p.statusp)
				.put("actionp", p.actionp).put("maxActionp", p.maxActionp)
				.put("battlep", p.battlep).put("maxBattlep", p.maxBattlep);
	}

	/** 73: the presents in the box, oldest first. */
	static JSONObject presentBox(Req r) throws Exception {
		Player p = r.needPlayer();
		JSONArray list = new JSONArray();
		for (Player.Present pr : p.presents) {
			list.put(p.goJson(pr.goType, pr.goId, pr.goCnt, null).put("presentSeq", pr.seq).put("fromSno", pr.fromSno)
					.put("fromPlayerName", pr.fromPlayerName).put("fromComment", pr.fromComment).put("sendDt", State.dt(pr.sendTime)));
		}
		return new JSONObject().put("presentList", list);
	}

	/** 74: hands out the chosen presents; 1 if one is not in the box (none given), 2 if they do not fit. */
	static JSONObject recvPresent(Req r) throws Exception {
		Player p = r.needPlayer();
		JSONArray seqs = r.body.optJSONArray("presentSeqList");
		List<Player.Present> chosen = new ArrayList<>();
		int cards = 0;
		for (int i = 0; seqs != null && i < seqs.length(); i++) {
			long seq = seqs.getJSONObject(i).optLong("presentSeq");
			Player.Present found = null;
			for (Player.Present pr : p.presents) {
				found = pr.seq == seq ? pr : found;
			}
			if (found == null || chosen.contains(found)) {
				return new JSONObject().put("recvPresentResult", 1).put("restPresentCnt", p.presents.size());
			}
			chosen.add(found);
			cards += found.goType == 1 ? (int) Math.max(found.goCnt, 1) : 0;
		}
		if (p.monsters.size() + cards > p.maxMonsterNum) {
			return new JSONObject().put("recvPresentResult", 2).put("restPresentCnt", p.presents.size());
		}
		JSONArray got = new JSONArray();
		for (Player.Present pr : chosen) {
			long old = p.held(pr.goType, pr.goId);
			got.put(p.giveJson(r.state, pr.goType, pr.goId, pr.goCnt).put("presentSeq", pr.seq)
					.put("oldValue", old).put("nextValue", p.held(pr.goType, pr.goId)));
			p.presents.remove(pr);
		}
		return new JSONObject().put("recvPresentResult", 0).put("restPresentCnt", p.presents.size()).put("recvPresentList", got);
	}

	/** 102: buys buyCnt of a goods for its price in money (1), pay coins (2) or friend points (3); 1 too little, 2 no room. */
	static JSONObject goodsBuy(Req r) throws Exception {
		Player p = r.needPlayer();
		int goodsId = r.body.optInt("goodsId");
		int buyCnt = r.body.optInt("buyCnt");
		Table.Row g = r.state.master.table("scoresng_goods_master").find("goodsId", goodsId);
		JSONObject reply = new JSONObject().put("goodsId", goodsId).put("buyCnt", buyCnt);
		if (g == null || buyCnt <= 0) {
			return reply.put("buyResult", 3);
		}
		int priceType = g.i("priceType");
		long have = priceType == 1 ? p.money : priceType == 2 ? p.payCoin : p.friendPoint;
		long price = (long) g.i("price") * buyCnt;
		int goType = g.i("gameObjectType");
		int goId = g.i("gameObjectId");
		long cnt = (long) g.i("gameObjectCnt") * buyCnt;
		if (have < price) {
			return reply.put("buyResult", 1).put("restValue", have).put("restCnt", p.held(goType, goId));
		}
		if (p.noRoom(goType, goId, cnt)) {
			return reply.put("buyResult", 2).put("restValue", have).put("restCnt", p.held(goType, goId));
		}
		int rest = (int) (have - price);
		if (priceType == 1) {
			p.money = rest;
		} else if (priceType == 2) {
			p.payCoin = rest;
		} else {
			p.friendPoint = rest;
		}
		for (int i = 0; i < buyCnt; i++) {
			p.give(r.state, goType, goId, g.i("gameObjectCnt"));
		}
		return reply.put("buyResult", 0).put("restValue", rest).put("restCnt", p.held(goType, goId));
	}

	/**
	 * 103: delivers the paid billing items of a receipt: each item of the pay-coin master (hspItemId = payCoinId) not
	 * delivered before is given to the player (payCoinBuyResult 0, the client adds it too); an unknown or repeated item,
	 * or a request without a receipt, is not (2).
	 */
	static JSONObject payCoinBuy(Req r) throws Exception {
		Player p = r.needPlayer();
		boolean receipt = !r.body.optString("receipt", "").isEmpty() && r.body.optLong("transactionId") != 0;
		JSONArray items = r.body.optJSONArray("hspItemList");
		JSONArray results = new JSONArray();
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			String id = it.optString("hspItemId", "");
			long seq = it.optLong("hspItemSeq");
			Table.Row pc = r.state.master.table("scoresng_paycoin_item_master").find("payCoinId", id);
			int result = 2;
			if (receipt && pc != null && p.paidItemSeqs.add(seq)) {
				p.give(r.state, pc.i("gameObjectType"), pc.i("gameObjectId"), pc.l("gameObjectCnt"));
				result = 0;
			}
			results.put(new JSONObject().put("payCoinBuyResult", result).put("payCoinId", id).put("hspItemSeq", seq));
		}
		return new JSONObject().put("payCoinBuyResultList", results);
	}
}
