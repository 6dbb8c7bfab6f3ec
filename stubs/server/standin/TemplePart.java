// Stand-in game server calls of the dark temple, contract temple and temple expedition (see GameServer).
package standin;

import com.google.gson.JsonObject;

final class TemplePart implements GameServer.Part {
    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        return null;
    }
}
