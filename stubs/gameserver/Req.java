// Game-server stand-in for tests and the start command: one decrypted client request as a handler sees it.
package gameserver;

import org.json.JSONObject;

public final class Req {
	public final String path;
	/** The request body (the client's default parameters plus the message's fields). */
	public final JSONObject body;
	public final State state;

	Req(String path, JSONObject body, State state) {
		this.path = path;
		this.body = body;
		this.state = state;
	}

	/**
	 * The player who sends the request: by "loginDeviceId" (every request after message 14/15 carries it), else
	 * by "sno", else by "memberNo"; null if none. A request naming another player (e.g. a target "sno") reads that
	 * key itself with state.player(...).
	 */
	public Player player() {
		Player p = state.playerByDevice(body.optString("loginDeviceId", ""));
		String sno = body.optString("sno", "");
		if (p == null && !sno.isEmpty()) {
			p = state.player(sno);
		}
		if (p == null && body.has("memberNo")) {
			p = state.playerByMember(body.optLong("memberNo"));
		}
		return p;
	}

	/** As player(), but a request that names no known player fails (HTTP 500, the client shows its connection error). */
	public Player needPlayer() {
		Player p = player();
		if (p == null) {
			throw new IllegalStateException(path + ": no player for " + body);
		}
		return p;
	}
}
