// Stand-in game server calls of inventory, forging, shops and the auction hall (see GameServer).
package standin;

import com.google.gson.JsonObject;

final class ItemPart implements GameServer.Part {
    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        return null;
    }
}
