/*
 * Walks a star from the star tower's search through pick-up to a hero's equipped slot. The test
 * checks each step in the StandIn heroPart data, where stars move from compass to pocket and then
 * into the hero's stars array. The hero screen is reached from the main activity's 武将 tab. Player
 * and hero levels are set before Host.enterGame so the game loads them.
 */
package com.evlelix.sanguo.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.view.hero.HeroActivity;
import com.evlelix.sanguo.view.hero.HeroStarFragment;
import com.evlelix.sanguo.view.star.StarActivity;
import com.evlelix.sanguo.view.star.StarSearchFragment;
import com.evlelix.sanguo.view.star.model.StarType;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class StarTest {

    @Test
    public void searchPickAndEquipAStar() throws Exception {
        Host.serve();
        // Player level 90 opens the star tower. GuanYu's level of 50 is below the 60 that slot
        // star2 needs, while slot star1 is open.
        Host.player().addProperty("level", 90);
        HeroTest.hero("GuanYu").addProperty("level", 50);
        Activity main = Host.enterGame();
        Host.tapGrid(main, "星宿塔");
        Activity star = Host.runUntil(main, a -> a instanceof StarActivity, 10000);
        Host.tap(star.getWindow().getDecorView(), "寻星");
        Host.runUntil(star, a -> String.join("|", Host.texts(a.getWindow().getDecorView())).contains("天寿|1级绿色"), 5000);
        JsonObject tower = StandIn.data("heroPart").getAsJsonObject().getAsJsonObject("starTower");
        // One search leaves exactly one star, 天寿 at level 1 green, on the starTower compass.
        assertEquals(1, tower.getAsJsonArray("compass").size());

        Host.tapRow((RecyclerView) Host.view(star, StarSearchFragment.class, R.id.recyclerView), 0);
        // Picking moves the star from compass to pocket, seen here as a pocket size of 1 and then
        // a compass size of 0.
        Host.tapDialog(R.id.pick);
        Host.runUntil(star, a -> tower.getAsJsonArray("pocket").size() == 1, 5000);
        assertEquals(0, tower.getAsJsonArray("compass").size());

        Host.tap(main.getWindow().getDecorView(), "武将");
        Host.tap(main.getWindow().getDecorView(), "关羽");
        Activity hero = Host.runUntil(main, a -> a instanceof HeroActivity, 10000);
        Host.tap(hero.getWindow().getDecorView(), "星宿");
        Host.click(Host.view(hero, HeroStarFragment.class, R.id.star2));
        // Slot star2 is refused with a level message because GuanYu is at 50.
        assertTrue(Host.dialogText(), Host.dialogText().contains("需要60级开启"));
        ShadowDialog.getLatestDialog().cancel();
        Host.click(Host.view(hero, HeroStarFragment.class, R.id.star1));
        Host.runUntil(hero, a -> Host.dialogText().contains("请选择星宿"), 5000);
        // Star1 opens a 请选择星宿 dialog whose first row is the only pocket star, TianShou.
        Host.tapRow((RecyclerView) Host.dialog().findViewById(R.id.recyclerView), 0);
        Host.runUntil(hero, a -> App.resourceManager.findHero(HeroType.GuanYu).getEquippedStar(0) != null, 5000);
        assertEquals(StarType.TianShou, App.resourceManager.findHero(HeroType.GuanYu).getEquippedStar(0).getStarType());
        // Equipping is checked on both sides: the client hero model and the served hero's stars
        // array. The last check shows the pocket is emptied.
        assertEquals("TianShou", HeroTest.hero("GuanYu").getAsJsonArray("stars").get(0).getAsJsonObject().get("starType").getAsString());
        assertEquals(0, tower.getAsJsonArray("pocket").size());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
