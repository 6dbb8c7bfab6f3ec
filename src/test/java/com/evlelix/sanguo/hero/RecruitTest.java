/*
 * Drives the hero-recruit screen, opened from the 三顾茅庐 grid entry, under Robolectric. It checks
 * that paid draws charge the right currency and that refused draws leave the balance unchanged.
 * Each test calls Host.serve before it edits Host.player or StandIn data and before it enters the
 * game, and the After method calls Host.stop. Rows are tapped by position, so the indexes 0, 3 and
 * 4 depend on the list's order of five entries. The tests tap only after a MaoLuActivity has laid
 * out at least one row.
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
import com.evlelix.sanguo.view.maolu.MaoLuActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RecruitTest {

    private static RecyclerView list(Activity maolu) {
        return maolu.findViewById(R.id.recyclerView);
    }

    @Test
    public void drawOneWithCopperAndTenWithGold() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        JsonObject player = Host.player();
        // Both balances are read from the served player object before the screen opens. Later
        // asserts compare that object and App.resourceManager against them: for example, copper
        // minus 10000 after one copper draw.
        long copper = player.get("tongqian").getAsLong();
        long gold = player.get("yuanbao").getAsLong();
        Host.tapGrid(main, "三顾茅庐");
        Activity maolu = Host.runUntil(main, a -> a instanceof MaoLuActivity && list(a).getChildCount() > 0, 10000);
        assertEquals(5, list(maolu).getAdapter().getItemCount());
        // The joined row texts also serve as the failure message, so a mismatch prints what the
        // list actually showed.
        assertTrue(String.join("|", Host.texts(list(maolu))), String.join("|", Host.texts(list(maolu))).contains("铜钱抽取一次|铜钱抽取，今日剩余10次"));

        // Row 0 is the single copper draw, and its confirm dialog must quote the 10,000 price
        // before submit is pressed.
        Host.tapRow(list(maolu), 0);
        assertTrue(Host.dialogText(), Host.dialogText().contains("10,000"));
        Host.tapDialog(R.id.submit);
        Host.runUntil(maolu, a -> Host.dialogText().contains("获取物品:|关羽卡牌×1"), 10000);
        assertEquals(copper - 10000, player.get("tongqian").getAsLong());
        assertEquals(copper - 10000, App.resourceManager.getTongqian());

        // The result dialog is cancelled before the next draw, so the dialog text read afterwards
        // belongs to the gold draw.
        ShadowDialog.getLatestDialog().cancel();
        // Row 3 is the ten-draw for gold. It costs 900 yuanbao and is given up to 30000 ms, three
        // times the copper draw's wait.
        Host.tapRow(list(maolu), 3);
        Host.tapDialog(R.id.submit);
        Host.runUntil(maolu, a -> Host.dialogText().contains("获取武将:|马超"), 30000);
        assertEquals(gold - 900, player.get("yuanbao").getAsLong());
        assertEquals(gold - 900, App.resourceManager.getYuanbao());
        assertTrue(App.resourceManager.findHero(HeroType.MaChao) != null);
    }

    @Test
    public void closedSoulCasketAndLackOfGoldAreRefused() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        // Setting soulHours to [0,0] before the screen opens closes the soul-casket window. The 10
        // yuanbao set below is under the gold draw's 900, so both refusals can be tested in one
        // run.
        JsonObject maoluData = StandIn.data("heroPart").getAsJsonObject().getAsJsonObject("maolu");
        maoluData.add("soulHours", new com.google.gson.JsonParser().parse("[0,0]"));
        Host.player().addProperty("yuanbao", 10);
        Host.player().addProperty("vip", 10);
        Host.tapGrid(main, "三顾茅庐");
        Activity maolu = Host.runUntil(main, a -> a instanceof MaoLuActivity && list(a).getChildCount() > 0, 10000);

        // Row 4 is the soul casket, which is refused at once with no confirm dialog to submit.
        Host.tapRow(list(maolu), 4);
        Host.runUntil(maolu, a -> Host.dialogText().contains("当前不在魂匣抽取时段"), 5000);
        assertTrue(Host.dialogText(), Host.dialogText().contains("当前不在魂匣抽取时段"));
        ShadowDialog.getLatestDialog().cancel();

        Host.tapRow(list(maolu), 3);
        Host.tapDialog(R.id.submit);
        String lack = maolu.getString(R.string.prompt_lack_gold_charge);
        Host.runUntil(maolu, a -> Host.dialogText().contains(lack), 5000);
        assertTrue(Host.dialogText(), Host.dialogText().contains(lack));
        // The refused gold draw leaves the served balance at exactly the 10 set above.
        assertEquals(10, Host.player().get("yuanbao").getAsLong());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
