package com.evlelix.sanguo.fight;

import com.google.gson.JsonElement;

import standin.StandIn;

/** What the battle tests share: the stand-in player's things. */
final class Fights {

    private Fights() {
    }

    /** Takes all of a thing from the stand-in player. */
    static void useUp(String type) {
        for (JsonElement e : StandIn.data("things").getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                e.getAsJsonObject().addProperty("count", 0);
            }
        }
    }
}
