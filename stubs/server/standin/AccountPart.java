// Stand-in game server calls of log in, account and gate (see GameServer).
package standin;

import com.google.gson.JsonObject;

final class AccountPart implements GameServer.Part {
    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        return null;
    }
}
