/*
 * Checks the main screen in three ways. It taps the grid against the server, runs the 10-second
 * timer on grain and the black market, and runs a serverless sweep of every MainGridItem's level
 * gate. The sweep needs no server; it only sets levels on a fresh GameContext. Robolectric's
 * shadowOf is used to see which activity a tap started.
 */
package com.evlelix.sanguo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.model.enumrate.MainGridItem;
import com.evlelix.sanguo.view.arena.ArenaActivity;
import com.evlelix.sanguo.view.mail.MailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MainScreenTest {

    /** A new player at level 10 sees the grid; a locked item shows its own hint, open ones start their screens. */
    @Test
    public void gridShowsItemsAndOpensWhatIsUnlocked() throws Exception {
        Host.serve();
        // The predicate is never true, so this waits 500 ms for the grid to fill.
        Activity main = Host.runUntil(Host.enterGame(), a -> false, 500);
        View grid = main.findViewById(R.id.recyclerView);
        // The failure message lists the grid's and the screen's texts.
        assertTrue(Host.texts(grid) + " " + Host.texts(main), Host.texts(grid).containsAll(java.util.List.of("三顾茅庐", "竞技场", "邮箱", "消息")));
        assertFalse(Host.texts(grid).contains("黑市"));

        Host.tap(grid, "巅峰竞技场");
        // Only the hint's first line is compared. peekNextStartedActivity returning null shows
        // that the locked item started nothing.
        assertTrue(Host.dialogText(), Host.dialogText().contains(UnlockRules.peakArenaHint.split("\n")[0]));
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        Host.tapDialog(R.id.submit);

        Host.tap(grid, "竞技场");
        // getNextStartedActivity consumes the started intent, so the 邮箱 tap that follows reads its
        // own intent, not this one.
        assertEquals(ArenaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Host.tap(grid, "邮箱");
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(MailActivity.class.getName(), mail.getComponent().getClassName());

        main.onBackPressed();
        // The main looper is idled so that the exit dialog posted by back is shown before it is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Host.dialogText().contains("确定退出游戏吗?"));
    }

    /** The 10 s timer grows one grain once its time has come and counts the black market down by 10 s a tick. */
    @Test
    public void timerGrowsGrainAndCountsDownTheBlackMarket() throws Exception {
        Host.serve();
        JsonObject player = Host.player();
        // Grain at 50 with 0 seconds left to grow means the first tick adds one grain, and the
        // black market is set 15 s away.
        player.addProperty("liangcao", 50);
        player.addProperty("remainSecondsToGrowLiangcao", 0);
        player.addProperty("remainBlackMarketAppearSeconds", 15);
        Activity main = Host.enterGame();
        // One tick takes grain from 50 to 51 and the black market from 15 to at most 5, as the
        // tick counts down 10 s.
        Host.runUntil(main, a -> App.resourceManager.getLiangcao() == 51, 8000);
        assertEquals(51, App.resourceManager.getLiangcao());
        assertTrue(App.resourceManager.getRemainBlackMarketAppearSeconds() <= 5);
    }

    /** Each grid item's enter check opens at the level its own hint names, not before. */
    @Test
    public void eachItemOpensAtTheLevelOfItsHint() {
        // Only client state is used here, so a fresh GameContext is enough.
        App.resourceManager = new GameContext();
        Pattern level = Pattern.compile("战队等级达到(\\d+)级");
        int checked = 0;
        for (MainGridItem item : MainGridItem.values()) {
            // Items with no prompt, or with a prompt lacking the "战队等级达到N级" pattern, are skipped.
            Matcher m = item.getEnterPrompt() == null ? null : level.matcher(item.getEnterPrompt());
            if (m == null || !m.find()) {
                continue;
            }
            int needed = Integer.parseInt(m.group(1));
            // The predicate is tested with null at level N-1, where it must refuse, and at N,
            // where it must allow.
            App.resourceManager.setLevel(needed - 1);
            assertFalse(item.name(), item.getEnterPredicate().test(null));
            App.resourceManager.setLevel(needed);
            assertTrue(item.name(), item.getEnterPredicate().test(null));
            checked++;
        }
        // Exactly 22 items name a level in their hint, so adding or removing such an item changes
        // this count.
        assertEquals(22, checked);
    }

    @After
    public void stop() {
        Host.stop();
    }
}
