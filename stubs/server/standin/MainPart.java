// Stand-in game server calls of the main screen, tasks, activities, mail, messages, rankings and charges (see GameServer).
package standin;

import com.google.gson.JsonObject;

final class MainPart implements GameServer.Part {
    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        return null;
    }
}
