/*
 * Opens 排行榜 against the server and checks three rankings. In the arena ranking a team row opens
 * that team's dialog, the peak ranking hides the rank-1 team, and the star ranking orders players
 * by star sum. The rank is edited in the server data before entering the game so that the screen
 * loads it.
 */
package com.evlelix.sanguo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.dialog.FormationHeroListDialog;
import com.evlelix.sanguo.view.rank.RankActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class RankTest {

    /** 排行榜 opens the arena ranking, whose rows show each team; the peak tab keeps the leader's (rank 1) team private. */
    @Test
    public void arenaAndPeakRankings() throws Exception {
        Host.serve();
        // The first peak team is set to rank 1 before entering, since the rank-1 team's formation
        // is the one kept private.
        StandIn.data("arenaPart").getAsJsonObject().getAsJsonObject("arena").getAsJsonObject("peak")
                .getAsJsonArray("teamList").get(0).getAsJsonObject().addProperty("rank", 1);
        Activity main = Host.enterGame();
        Host.tap(main.findViewById(R.id.recyclerView), "排行榜");
        Activity rank = Host.runUntil(main, a -> a instanceof RankActivity
                && Host.texts(a).stream().anyMatch(t -> t.startsWith("吕布")), 8000);
        assertTrue(Host.texts(rank).contains("竞技场排名"));
        Host.tap(rank.findViewById(R.id.recyclerView), "袁绍");
        // In the arena ranking, tapping a team row opens FormationHeroListDialog.
        assertEquals(FormationHeroListDialog.class, Host.dialog().getClass());
        Host.dialog().dismiss();

        Host.tap(rank.findViewById(R.id.bottom_nav), "巅峰竞技场");
        Host.runUntil(rank, a -> Host.texts(a).contains("巅峰竞技场排名"), 5000);
        // The predicate is never true, so this waits 1 s before tapping the row.
        Host.runUntil(rank, a -> false, 1000);
        Host.tap(rank.findViewById(R.id.recyclerView), "袁绍");
        assertTrue(Host.dialogText().contains("玩家阵型不公开"));
    }

    /** 武将总星级 lists the player among the others, by star sum: 周公瑾 (23) before 曹孟德 (18), 孙仲谋 (11) and the player (4). */
    @Test
    public void starRankingIsInStarOrderWithThePlayer() throws Exception {
        Host.serve();
        Activity rank = Host.openGrid(Host.enterGame(), "排行榜", RankActivity.class);
        Host.tap(rank, "武将总星级");
        // The player's own total of 4 marks that the star list has loaded.
        Host.runUntil(rank, a -> Host.texts(a).contains("所有武将总星级:4"), 5000);
        List<String> rows = Host.texts(rank.findViewById(R.id.recyclerView));
        // Only rows ending in 级 are team rows, and they must appear in descending star order with
        // the player last.
        assertEquals(Arrays.asList("周公瑾25级", "曹孟德30级", "孙仲谋28级", "测试战队10级"),
                rows.stream().filter(t -> t.endsWith("级")).collect(Collectors.toList()));
        assertTrue(rows.toString(), rows.contains("所有武将总星级:4"));
    }

    @After
    public void stop() {
        Host.stop();
    }
}
