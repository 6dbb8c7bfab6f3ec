// Stand-in game server calls of battles: stages, tower, playback, formations (see GameServer).
package standin;

import com.google.gson.JsonObject;

final class BattlePart implements GameServer.Part {
    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        return null;
    }
}
