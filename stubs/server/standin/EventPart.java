// Stand-in game server calls of events: divine weapons, dragon boat, wish, 群雄棋局 (see GameServer).
package standin;

import com.google.gson.JsonObject;

final class EventPart implements GameServer.Part {
    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        return null;
    }
}
