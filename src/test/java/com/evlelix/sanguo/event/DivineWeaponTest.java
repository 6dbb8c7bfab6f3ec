/*
 * Drives the divine-weapon screens under Robolectric from three places: the main grid, the 仓库 tab
 * and a hero's 提升武将 page. After the server calls, it checks the JSON that StandIn holds. The
 * helper open gives a level-90 player 200000 tongqian and one extra thing before entering the
 * game, so every cost asserted below fits within that balance. Each step waits with Host.until for
 * the text or activity it produces before the next tap. tearDown stops Host after every test.
 */
package com.evlelix.sanguo.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponItemActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponRefineActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponSelectActivity;
import com.evlelix.sanguo.view.hero.HeroActivity;
import com.evlelix.sanguo.view.hero.ImproveFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class DivineWeaponTest {

    /**
     * Weapon seed with two attributes, Attack 100 and Defense 80. refineOnceAndSave expects the
     * locked first one to stay at 100 and the second to gain a tenth: 80 + 8 = 88. Tests add this
     * same parsed object to the weapons array and read it back later, so the asserts see the
     * server's changes in it.
     */
    static final String WEAPON = "{\"id\": 7, \"type\": \"ShenQiXingBaoDao\", \"level\": 1, \"attributes\":"
            + " [{\"type\": \"Attack\", \"name\": \"攻击\", \"value\": 100}, {\"type\": \"Defense\", \"name\": \"防御\", \"value\": 80}]}";

    /**
     * Player fields and the thing are set after Host.serve and before Host.enterGame, so the game
     * starts with them. thing is a JSON object with type and count, appended to the player's
     * things.
     */
    private static Activity open(String thing) throws Exception {
        Host.serve();
        Host.player().addProperty("level", 90);
        Host.player().addProperty("tongqian", 200000);
        StandIn.data("things").getAsJsonArray().add(new JsonParser().parse(thing));
        return Host.enterGame();
    }

    /** 神兵铸台: a level-1 blueprint forged in slot one (two hours), sped up for 120 yuanbao and the weapon claimed. */
    @Test
    public void forgeSpeedUpAndClaim() throws Exception {
        Activity main = open("{\"type\": \"ShenQiXingBaoDaoBlueprint1\", \"count\": 1}");
        long copper = Host.count("tongqian");
        long yuanbao = Host.count("yuanbao");
        Host.tapGrid(main, "神兵铸台");
        // Waiting for the idle text, not just the activity, means slot one's state has loaded
        // before it is tapped.
        Activity forge = Host.until(main, a -> a instanceof DivineWeaponActivity && Host.shows(a, "空闲，点击开始锻造"), 10000);
        Host.tap(forge.getWindow().getDecorView(), "锻造台一");
        Host.until(forge, a -> Host.dialogView(R.id.ll_blueprint_container, "锻造台一") != null, 5000);
        Host.click(Host.dialogView(R.id.ll_blueprint_container, "锻造台一"));
        // Picks the first blueprint row, the only one because open gave a single blueprint.
        Host.click(Host.dialogRow(forge, 0));
        Host.tapDialog(R.id.btn_action, "锻造台一");
        Host.until(forge, a -> Host.dialogText().contains("进行锻造吗？"), 5000);
        Host.tapDialog(R.id.submit, "进行锻造吗？");
        Host.until(forge, a -> Host.shows(a, "锻造剩余时长："), 5000);
        // Starting the forge costs 10000 tongqian.
        assertEquals(copper - 10000, Host.count("tongqian"));

        Host.tap(forge.getWindow().getDecorView(), "锻造台一");
        // Tapping the slot while it is still forging offers to finish it at once for yuanbao.
        Host.until(forge, a -> Host.dialogText().contains("确定要花费120元宝进行加速锻造吗？"), 5000);
        Host.tapDialog(R.id.submit, "确定要花费120元宝进行加速锻造吗？");
        Host.until(forge, a -> Host.shows(a, "锻造完成，点击领取"), 5000);
        assertEquals(yuanbao - 120, Host.count("yuanbao"));
        Host.tap(forge.getWindow().getDecorView(), "锻造台一");
        // Either message counts as the result of the claim, whichever the dialog shows.
        Host.until(forge, a -> Host.dialogText().contains("神兵已放入背包") || Host.dialogText().contains("七星宝刀"), 5000);
        Host.until(forge, a -> Host.shows(a, "空闲，点击开始锻造"), 5000);
        // The weapons list starts empty here, so after the claim it should hold exactly one
        // weapon, of the forged type.
        JsonArray weapons = StandIn.data("eventPart").getAsJsonObject().getAsJsonArray("weapons");
        assertEquals(1, weapons.size());
        assertEquals("ShenQiXingBaoDao", weapons.get(0).getAsJsonObject().get("type").getAsString());
    }

    /** 仓库's 神兵 list opens a weapon; 洗炼 locks the first attribute, refines once (the second gains a tenth) and saves. */
    @Test
    public void refineOnceAndSave() throws Exception {
        // Three 洗炼石 are seeded; the single refine uses one.
        Activity main = open("{\"type\": \"RefiningStone\", \"count\": 3}");
        JsonObject weapon = new JsonParser().parse(WEAPON).getAsJsonObject();
        // Added before entering 仓库, so the 神兵 list has this weapon to show.
        StandIn.data("eventPart").getAsJsonObject().getAsJsonArray("weapons").add(weapon);
        long copper = Host.count("tongqian");
        Host.tap(main.findViewById(R.id.bottom_nav), "仓库");
        Host.tap(main.getWindow().getDecorView(), "神兵");
        Host.until(main, a -> Host.shows(a, "七星宝刀"), 5000);
        Host.tap(main.getWindow().getDecorView(), "七星宝刀");
        Activity item = Host.until(main, a -> a instanceof DivineWeaponItemActivity, 5000);
        Host.tap(item.getWindow().getDecorView(), "洗炼");
        Activity refine = Host.until(item, a -> a instanceof DivineWeaponRefineActivity && Host.shows(a, "属性1（点击锁定）"), 5000);
        // Locking attribute 1 keeps Attack at 100 through the refine.
        Host.tap(refine.getWindow().getDecorView(), "属性1（点击锁定）");
        Host.until(refine, a -> Host.shows(a, "属性1（已锁定）"), 5000);
        Host.tap(refine.getWindow().getDecorView(), "消耗洗炼石1个");
        Host.until(refine, a -> Host.shows(a, "洗炼结果"), 5000);
        // One refine costs 100000 tongqian, half of the 200000 that open gives.
        assertEquals(copper - 100000, Host.count("tongqian"));
        Host.tap(refine.getWindow().getDecorView(), "用洗炼结果替换当前属性");
        // The result panel disappearing means the replacement has been saved.
        Host.until(refine, a -> !Host.shows(a, "洗炼结果"), 5000);
        JsonArray attributes = weapon.getAsJsonArray("attributes");
        assertEquals(100, attributes.get(0).getAsJsonObject().get("value").getAsInt());
        assertEquals(88, attributes.get(1).getAsJsonObject().get("value").getAsInt());
        // The refine page now shows the new Defense value.
        assertTrue(Host.shows(refine, "88"));
    }

    /** A level-90 orange hero's 提升武将 row 神兵 lists his exclusive weapon; tapping it equips it. */
    @Test
    public void equipOnHero() throws Exception {
        Host.serve();
        // The level-90 orange DongZhuo hero is seeded directly, because this test needs no extra
        // thing and so skips open.
        StandIn.data("heroes").getAsJsonArray().add(new JsonParser().parse(
                "{\"type\": \"DongZhuo\", \"star\": 1, \"level\": 90, \"experience\": 0, \"jieLevel\": \"OrangeLevel\"}"));
        JsonObject weapon = new JsonParser().parse(WEAPON).getAsJsonObject();
        // Binding the weapon to DongZhuo is what makes it appear in his selection list.
        weapon.addProperty("exclusiveHeroType", "DongZhuo");
        StandIn.data("eventPart").getAsJsonObject().getAsJsonArray("weapons").add(weapon);
        Activity main = Host.enterGame();
        Host.tap(main.findViewById(R.id.bottom_nav), "武将");
        Host.tap(main.getWindow().getDecorView(), "董卓");
        Activity hero = Host.until(main, a -> a instanceof HeroActivity, 10000);
        Host.tap(hero.getWindow().getDecorView(), "提升武将");
        RecyclerView rows = (RecyclerView) Host.view(hero, ImproveFragment.class, R.id.recyclerView);
        // Waits for all six improve rows before scrolling, so the scroll can reach the last one.
        Host.until(hero, a -> rows.getAdapter().getItemCount() == 6, 5000);
        // Row 5 is the last row. RecyclerView binds only rows near the visible range, so it must
        // be scrolled into view before its text can be found.
        rows.scrollToPosition(5);
        Host.until(hero, a -> Host.shows(a, "点击装备神兵"), 5000);
        Host.tap(hero.getWindow().getDecorView(), "点击装备神兵");
        Activity select = Host.until(hero, a -> a instanceof DivineWeaponSelectActivity && Host.shows(a, "宝刀1级"), 5000);
        Host.tap(select.getWindow().getDecorView(), "宝刀1级");
        // Success is reported by a toast rather than a dialog, so ShadowToast is polled.
        Host.until(select, a -> "装备神兵成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The server writes equippedHeroType onto the same weapon object added above.
        assertEquals("DongZhuo", weapon.get("equippedHeroType").getAsString());
    }

    /** 许愿台: without a 许愿石 the stone is refused locally; the fragment is wished for with 25 yuanbao instead. */
    @Test
    public void wishForAFragment() throws Exception {
        // DivineIron is seeded instead of a 许愿石, so paying with the stone has to be refused.
        Activity main = open("{\"type\": \"DivineIron\", \"count\": 1}");
        long yuanbao = Host.count("yuanbao");
        Host.tapGrid(main, "神兵铸台");
        Activity forge = Host.until(main, a -> a instanceof DivineWeaponActivity && Host.shows(a, "空闲，点击开始锻造"), 10000);
        Host.tap(forge.getWindow().getDecorView(), "许愿台");
        Host.click(Host.dialogRow(forge, 0));
        Host.until(forge, a -> Host.dialogText().contains("许愿神兵：神七星宝刀图纸残页（董卓）"), 5000);
        Host.tapDialog(R.id.submit, "许愿神兵");
        Host.until(forge, a -> Host.dialogText().contains("许愿石不足"), 5000);
        Host.tapDialog(R.id.submit, "许愿石不足");
        // After the refusal is dismissed, cancel on the wish dialog switches to paying with
        // yuanbao.
        Host.tapDialog(R.id.cancel, "许愿神兵");
        Host.until(forge, a -> Host.dialogText().contains("确定要花费25元宝进行许愿吗？"), 5000);
        Host.tapDialog(R.id.submit, "确定要花费25元宝进行许愿吗？");
        Host.until(forge, a -> Host.dialogText().contains("神兵残页许愿成功"), 5000);
        assertEquals(yuanbao - 25, Host.count("yuanbao"));
        // The wished-for fragment is recorded in weaponWish under the weapon's type.
        assertEquals("ShenQiXingBaoDao", StandIn.data("eventPart").getAsJsonObject().getAsJsonObject("weaponWish").get("weaponType").getAsString());
    }

    /**
     * Runs after each test, pass or fail, so the next test starts again from Host.serve.
     */
    @After
    public void tearDown() {
        Host.stop();
    }
}
