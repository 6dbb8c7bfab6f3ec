package com.evlelix.sanguo.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponItemActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponRefineActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class DivineWeaponTest {

    private static Activity open(String thing) throws Exception {
        Host.serve();
        Ev.data("player").addProperty("level", 90);
        Ev.data("player").addProperty("tongqian", 200000);
        StandIn.data("things").getAsJsonArray().add(new JsonParser().parse(thing));
        return Host.enterGame();
    }

    /** 神兵铸台: a level-1 blueprint forged in slot one (two hours), sped up for 120 yuanbao and the weapon claimed. */
    @Test
    public void forgeSpeedUpAndClaim() throws Exception {
        Activity main = open("{\"type\": \"ShenQiXingBaoDaoBlueprint1\", \"count\": 1}");
        long copper = Ev.player("tongqian");
        long yuanbao = Ev.player("yuanbao");
        Ev.tapGrid(main, "神兵铸台");
        Activity forge = Host.runUntil(main, a -> a instanceof DivineWeaponActivity && Ev.shows(a, "空闲，点击开始锻造"), 10000);
        Ev.tap(forge, "锻造台一");
        Host.runUntil(forge, a -> Host.dialogView(R.id.blueprintContainer) != null, 5000);
        Host.click(Host.dialogView(R.id.blueprintContainer));
        Host.click(Host.dialogRow(forge, 0));
        Ev.tapDialog(R.id.actionButton);
        Host.runUntil(forge, a -> Ev.dialogText().contains("进行锻造吗？"), 5000);
        Ev.tapDialog(R.id.submit);
        Host.runUntil(forge, a -> Ev.shows(a, "锻造剩余时长：1小时59分"), 5000);
        assertEquals(copper - 10000, Ev.player("tongqian"));

        Ev.tap(forge, "锻造台一");
        Host.runUntil(forge, a -> Ev.dialogText().contains("确定要花费120元宝进行加速锻造吗？"), 5000);
        Ev.tapDialog(R.id.submit);
        Host.runUntil(forge, a -> Ev.shows(a, "锻造完成，点击领取"), 5000);
        assertEquals(yuanbao - 120, Ev.player("yuanbao"));
        Ev.tap(forge, "锻造台一");
        Host.runUntil(forge, a -> Ev.dialogText().contains("神兵已放入背包") || Ev.dialogText().contains("七星宝刀"), 5000);
        Host.runUntil(forge, a -> Ev.shows(a, "空闲，点击开始锻造"), 5000);
        JsonArray weapons = Ev.data("event").getAsJsonArray("weapons");
        assertEquals(1, weapons.size());
        assertEquals("ShenQiXingBaoDao", weapons.get(0).getAsJsonObject().get("type").getAsString());
    }

    /** 仓库's 神兵 list opens a weapon; 洗炼 locks the first attribute, refines once (the second gains a tenth) and saves. */
    @Test
    public void refineOnceAndSave() throws Exception {
        Activity main = open("{\"type\": \"RefiningStone\", \"count\": 3}");
        JsonObject weapon = new JsonParser().parse("{\"id\": 7, \"type\": \"ShenQiXingBaoDao\", \"level\": 1, \"attributes\":"
                + " [{\"type\": \"Attack\", \"name\": \"攻击\", \"value\": 100}, {\"type\": \"Defense\", \"name\": \"防御\", \"value\": 80}]}").getAsJsonObject();
        Ev.data("event").getAsJsonArray("weapons").add(weapon);
        long copper = Ev.player("tongqian");
        Ev.tap(main.findViewById(R.id.bottom_nav), "仓库");
        Ev.tap(main, "神兵");
        Host.runUntil(main, a -> Ev.shows(a, "七星宝刀"), 5000);
        Ev.tap(main, "七星宝刀");
        Activity item = Host.runUntil(main, a -> a instanceof DivineWeaponItemActivity, 5000);
        Ev.tap(item, "洗炼");
        Activity refine = Host.runUntil(item, a -> a instanceof DivineWeaponRefineActivity && Ev.shows(a, "属性1（点击锁定）"), 5000);
        Ev.tap(refine, "属性1（点击锁定）");
        Host.runUntil(refine, a -> Ev.shows(a, "属性1（已锁定）"), 5000);
        Ev.tap(refine, "消耗洗炼石1个");
        Host.runUntil(refine, a -> Ev.shows(a, "洗炼结果"), 5000);
        assertEquals(copper - 100000, Ev.player("tongqian"));
        Ev.tap(refine, "用洗炼结果替换当前属性");
        Host.runUntil(refine, a -> !Ev.shows(a, "洗炼结果"), 5000);
        JsonArray attributes = weapon.getAsJsonArray("attributes");
        assertEquals(100, attributes.get(0).getAsJsonObject().get("value").getAsInt());
        assertEquals(88, attributes.get(1).getAsJsonObject().get("value").getAsInt());
        assertTrue(Ev.shows(refine, "88"));
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }
}
