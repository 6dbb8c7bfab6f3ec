package com.evlelix.sanguo.guild;

import static com.evlelix.sanguo.Host.player;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.view.guild.MyGuildActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.StandIn;

/** Steps the guild tests share: entering the game at the guild level, a guild of the player's, the stand-in's guilds. */
final class Guilds {

    private Guilds() {
    }

    /** Serves, raises the player to level 60 (the grid's 公会 gate) and enters the game. */
    static Activity enter() throws Exception {
        Host.serve();
        player().addProperty("level", 60);
        return Host.enterGame();
    }

    /** Serves with the player at level 60, president of guild 3 "蜀汉" with this active value; enter with Host.enterGame(). */
    static void president(int activeValue) throws Exception {
        Host.serve();
        player().addProperty("level", 60);
        player().addProperty("guildId", 3);
        JsonObject g = new JsonParser().parse("{guildId:3,guildName:'蜀汉',presidentId:10001,neededLevel:0,needAgreement:true,"
                + "canNotJoin:false,memberList:[],elderList:[],applicantList:[]}").getAsJsonObject();
        g.addProperty("activeValue", activeValue);
        guilds().add(g);
    }

    /** The main grid's 公会 opened on MyGuildActivity. */
    static Activity myGuild(Activity main) throws Exception {
        return Host.openGrid(main, "公会", MyGuildActivity.class);
    }

    /** The stand-in's guilds. */
    private static JsonArray guilds() {
        return StandIn.data("guildPart").getAsJsonObject().getAsJsonArray("guilds");
    }

    static JsonObject guild(int id) {
        for (JsonElement e : guilds()) {
            if (e.getAsJsonObject().get("guildId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
