package com.evlelix.sanguo.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.hero.HeroActivity;
import com.evlelix.sanguo.view.skill.AwakeActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class GrowTest {

    private static void give(String type, long count) {
        for (JsonElement e : StandIn.data("things").getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                e.getAsJsonObject().addProperty("count", e.getAsJsonObject().get("count").getAsLong() + count);
                return;
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("count", count);
        StandIn.data("things").getAsJsonArray().add(t);
    }

    @Test
    public void acceptTheAwakeTaskThenAwaken() throws Exception {
        Host.serve();
        HeroTest.hero("GuanYu").addProperty("level", 90);
        HeroTest.hero("GuanYu").addProperty("jieLevel", "OrangeLevel");
        // These are the awakening's materials; the single CiKeHuFu granted here is used up, so
        // findThing returns null at the end.
        give("YanYueLiuHua", 1);
        give("CiKeHuFu", 1);
        give("GuanYuCard", 75);
        Activity hero = HeroTest.improve(Host.enterGame(), "关羽");
        // Row 4 of the improve list starts the awakening task; accepting it sets awakeStatus to
        // ACCEPT and opens AwakeActivity.
        Host.tapRow(HeroTest.improveList(hero), 4);
        assertTrue(Host.dialogText(), Host.dialogText().contains("你确定要接受觉醒任务吗？"));
        Host.tapDialog(R.id.submit);
        Activity awake = Host.runUntil(hero, a -> a instanceof AwakeActivity, 5000);
        assertEquals("ACCEPT", HeroTest.hero("GuanYu").get("awakeStatus").getAsString());

        Host.tap(awake.getWindow().getDecorView(), "武将觉醒");
        // Awakening finishes the screen, after which the hero reports itself awake with 5 skill
        // levels.
        Host.runUntil(awake, a -> a.isFinishing(), 5000);
        assertTrue(App.resourceManager.findHero(HeroType.GuanYu).isAwake());
        assertEquals(5, App.resourceManager.findHero(HeroType.GuanYu).getSkillLevels().length);
        assertTrue(HeroTest.hero("GuanYu").get("awake").getAsBoolean());
        assertNull(App.resourceManager.findThing(ThingType.CiKeHuFu));
    }

    @Test
    public void equipTheLastPieceThenRiseARank() throws Exception {
        Host.serve();
        give("BronzeHelmet", 1);
        Activity main = Host.enterGame();
        Host.tap(main.getWindow().getDecorView(), "武将");
        Host.tap(main.getWindow().getDecorView(), "关羽");
        Activity hero = Host.runUntil(main, a -> a instanceof HeroActivity, 10000);
        Host.tap(hero.getWindow().getDecorView(), "武将升阶");
        Host.click(hero.findViewById(R.id.upgrade));
        Host.tapDialog(R.id.submit);
        // The first upgrade, made without the full equipment set, is refused, and the rank stays
        // WhiteLevel.
        Host.runUntil(hero, a -> Host.dialogText().contains("装备未集齐"), 5000);
        assertTrue(Host.dialogText(), Host.dialogText().contains("装备未集齐"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("WhiteLevel", HeroTest.hero("GuanYu").get("jieLevel").getAsString());

        // Tapping the helmet slot shows the one owned BronzeHelmet, and equipping it fills index 1
        // of the equipments.
        Host.click(hero.findViewById(R.id.helmet));
        assertTrue(Host.dialogText(), Host.dialogText().contains("拥有 1件"));
        Host.tapDialog(R.id.submit);
        Host.runUntil(hero, a -> App.resourceManager.findHero(HeroType.GuanYu).getEquipments()[1] == ThingType.BronzeHelmet, 5000);
        assertEquals("BronzeHelmet", HeroTest.hero("GuanYu").getAsJsonArray("equipments").get(1).getAsString());

        Host.clickGuard();
        Host.click(hero.findViewById(R.id.upgrade));
        Host.tapDialog(R.id.submit);
        // With the set complete the rank rises to GreenLevel, and index 0 of the stored equipments
        // becomes JSON null.
        Host.runUntil(hero, a -> App.resourceManager.findHero(HeroType.GuanYu).getJieLevel() == HeroJieLevel.GreenLevel, 5000);
        assertEquals("GreenLevel", HeroTest.hero("GuanYu").get("jieLevel").getAsString());
        assertTrue(HeroTest.hero("GuanYu").getAsJsonArray("equipments").get(0).isJsonNull());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
