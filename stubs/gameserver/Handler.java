// Game-server stand-in for tests and the start command: answers one message path. The returned object is
// the reply's payload; the server adds responseCode 0 (unless set) and connectCode 0 and encrypts it.
package gameserver;

import org.json.JSONObject;

@FunctionalInterface
public interface Handler {
	JSONObject handle(Req r) throws Exception;
}
