package com.evlelix.sanguo.guild;

import static com.evlelix.sanguo.Host.ok;
import static com.evlelix.sanguo.Host.player;
import static com.evlelix.sanguo.Host.shown;
import static com.evlelix.sanguo.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.view.guild.MercenaryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** Mercenaries, from MyGuildActivity's 佣兵营地. */
@RunWith(RobolectricTestRunner.class)
public class MercenaryTest {

    @Test
    public void stationAHeroAndRecallItWithItsIncomeAfterHalfAnHour() throws Exception {
        Guilds.president(0);
        Activity mine = Guilds.myGuild(Host.enterGame());
        tap(mine, "佣兵营地");
        Activity camp = Host.runUntil(mine, a -> a instanceof MercenaryActivity && shown(a).contains("暂无佣兵"), 10000);
        tap(camp, "暂无佣兵");
        assertTrue(shown(camp), shown(camp).contains("派出武将至少需要守营30分钟"));
        ok(camp);
        tap(camp, "张飞");
        Host.runUntil(camp, a -> shown(a).contains("累计收入:0"), 5000);
        JsonArray stationed = StandIn.data("guildPart").getAsJsonObject().getAsJsonArray("mercenaries");
        assertEquals("ZhangFei", stationed.get(0).getAsJsonObject().getAsJsonObject("hero").get("type").getAsString());

        tap(camp, "累计收入:0");
        assertTrue(shown(camp), shown(camp).contains("该武将还需要30分钟才能被收回！"));
        ok(camp);

        JsonObject m = stationed.get(0).getAsJsonObject();
        // Moving the start 31 × 60_000 = 1,860,000 earlier clears the 30-minute hold by one minute
        // without waiting.
        m.addProperty("beMercenaryTime", m.get("beMercenaryTime").getAsLong() - 31 * 60_000L);
        long copper = player().get("tongqian").getAsLong();
        // Reopening the list makes the camp read the edited record, so the accumulated income is
        // shown on the entry.
        tap(camp, "我的佣兵");
        Host.runUntil(camp, a -> shown(a).contains("累计收入:3100"), 5000);
        tap(camp, "累计收入:3100");
        assertTrue(shown(camp), shown(camp).contains("守营收入：3100铜钱"));
        ok(camp);
        assertEquals(copper + 3100, player().get("tongqian").getAsLong());
        assertEquals(0, stationed.size());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
