// Stand-in game server calls of arenas, hero conquest, treasure mines and the relic (see GameServer).
package standin;

import com.google.gson.JsonObject;

final class ArenaPart implements GameServer.Part {
    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        return null;
    }
}
