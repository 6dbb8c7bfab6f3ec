package com.evlelix.sanguo.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.hero.HeroActivity;
import com.evlelix.sanguo.view.hero.ImproveFragment;
import com.evlelix.sanguo.view.skill.SkillActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class HeroTest {

    /** The list of HeroActivity's ImproveFragment (提升武将): rows 经验, 升星, 技能, 五行. */
    static RecyclerView improveList(Activity hero) {
        return (RecyclerView) Host.view(hero, ImproveFragment.class, R.id.recyclerView);
    }

    /** From MainActivity's 武将 tab, opens a hero's 提升武将 tab. */
    static Activity improve(Activity main, String name) throws Exception {
        Host.tap(main.getWindow().getDecorView(), "武将");
        Host.tap(main.getWindow().getDecorView(), name);
        Activity hero = Host.runUntil(main, a -> a instanceof HeroActivity, 10000);
        Host.tap(hero.getWindow().getDecorView(), "提升武将");
        // The wait ends only once the list has rows, so callers can tap a row straight away.
        return Host.runUntil(hero, a -> improveList(a).getChildCount() > 0, 5000);
    }

    @Test
    public void composeAHeroThenStarUpFeedAndSkillUp() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        Host.tap(main.getWindow().getDecorView(), "武将");
        Host.tap(main.getWindow().getDecorView(), "黄忠");
        Activity composed = Host.runUntil(main, a -> a instanceof HeroActivity, 10000);
        assertEquals("恭喜您获得新的武将!", ShadowToast.getTextOfLatestToast());
        assertEquals(HeroType.HuangZhong, ((HeroActivity) composed).getHeroType());
        assertTrue(StandIn.data("heroes").toString().contains("HuangZhong"));

        Activity hero = improve(main, "关羽");
        Host.tapRow(improveList(hero), 1);
        // Star-up costs 35000 copper; 关羽 reaches star 2, and 5 GuanYuCard remain.
        assertTrue(Host.dialogText(), Host.dialogText().contains("确定花费35000铜钱进行武将升星吗?"));
        Host.tapDialog(R.id.submit);
        Host.runUntil(hero, a -> "关羽成功升级到2星".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(2, App.resourceManager.findHero(HeroType.GuanYu).getStar());
        assertEquals(5, App.resourceManager.findThing(ThingType.GuanYuCard).getCount());
        Host.tapRow(improveList(hero), 1);
        // The remaining cards are not enough for the next star.
        assertTrue(Host.dialogText(), Host.dialogText().contains("武将卡牌不足!"));
        ShadowDialog.getLatestDialog().cancel();

        Host.tapRow(improveList(hero), 0);
        Host.tapRow((RecyclerView) Host.dialog().findViewById(R.id.recyclerView), 0);
        // Picking the first experience item fills the count field with 2.
        assertEquals("2", ((TextView) Host.dialog().findViewById(R.id.editText)).getText().toString());
        Host.tapDialog(R.id.submit);
        Host.runUntil(hero, a -> App.resourceManager.findHero(HeroType.GuanYu).getLevel() == 11, 5000);
        assertEquals(11, App.resourceManager.findHero(HeroType.GuanYu).getLevel());
        assertEquals(11, hero("GuanYu").get("level").getAsInt());

        Host.tapRow(improveList(hero), 2);
        Activity skills = Host.runUntil(hero, a -> a instanceof SkillActivity, 5000);
        skills = Host.runUntil(skills, a -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildCount() > 0, 5000);
        Host.tapRow(skills.findViewById(R.id.recyclerView), 0);
        Host.runUntil(skills, a -> App.resourceManager.findHero(HeroType.GuanYu).getSkillLevels()[0] == 2, 5000);
        assertEquals(2, App.resourceManager.findHero(HeroType.GuanYu).getSkillLevels()[0]);
        assertEquals(2, hero("GuanYu").getAsJsonArray("skillLevels").get(0).getAsInt());
    }

    @Test
    public void skillPastTheHerosLevelIsRefused() throws Exception {
        Host.serve();
        // At level 1 the skill raise is refused, and the 10 skill points stay.
        hero("GuanYu").addProperty("level", 1);
        Activity hero = improve(Host.enterGame(), "关羽");
        Host.tapRow(improveList(hero), 2);
        Activity skills = Host.runUntil(hero, a -> a instanceof SkillActivity
                && ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildCount() > 0, 5000);
        Host.tapRow(skills.findViewById(R.id.recyclerView), 0);
        assertEquals("技能等级不能超过武将等级!", ShadowToast.getTextOfLatestToast());
        assertEquals(10, Host.player().get("skillPoint").getAsLong());
    }

    /** 经验: a count past int and past what is owned uses all that is owned. */
    @Test
    public void expCountPastWhatIsOwnedUsesAll() throws Exception {
        Host.serve();
        Activity hero = improve(Host.enterGame(), "关羽");
        Host.tapRow(improveList(hero), 0);
        Host.tapRow((RecyclerView) Host.dialog().findViewById(R.id.recyclerView), 0);
        ((TextView) Host.dialog().findViewById(R.id.editText)).setText("99999999999");
        Host.tapDialog(R.id.submit);
        Host.until(hero, a -> App.resourceManager.findHero(HeroType.GuanYu).getLevel() > 10, 5000);
        assertEquals(0, Host.count("SmallLingZhi"));
    }

    /** The stand-in's record of a hero. */
    static JsonObject hero(String type) {
        for (JsonElement e : StandIn.data("heroes").getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @After
    public void stop() {
        Host.stop();
    }
}
