// Stand-in game server calls of heroes: recruit, growth, skills, stars, mounts, enchanting (see GameServer).
package standin;

import com.google.gson.JsonObject;

final class HeroPart implements GameServer.Part {
    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        return null;
    }
}
