// Stand-in game server calls of guilds (see GameServer).
package standin;

import com.google.gson.JsonObject;

final class GuildPart implements GameServer.Part {
    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        return null;
    }
}
