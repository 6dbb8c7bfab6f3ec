/*
 * Drives two purchases from the main screen's top bar against the server. In the first test grain
 * is bought until the VIP limit refuses. In the second the gold touch opens at level 12 and trades
 * yuanbao for copper, then the VIP tab is browsed. Balances are compared on both sides, the server
 * count through Host.count and the client copy through App.resourceManager, so a change that
 * updates only one side fails.
 */
package com.evlelix.sanguo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.charge.ChargeActivity;
import com.evlelix.sanguo.view.charge.CoinFragment;
import com.evlelix.sanguo.view.charge.VipFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class GrainAndCoinTest {

    /** Buying grain from the top bar spends yuanbao and counts the day's purchases until the VIP limit refuses. */
    @Test
    public void buyGrainUntilTheVipLimit() throws Exception {
        Host.serve();
        Host.player().addProperty("purchasedLiangcaoTimes", 2); // VIP 1 may buy 4 times a day; the 3rd and 4th cost 100 each
        // Yuanbao and grain are read after entering so that the later checks work as differences.
        Activity main = Host.enterGame();
        long yuanbao = Host.count("yuanbao");
        long grain = Host.count("liangcao");
        // Two rounds make purchases 3 and 4. Before each buy the dialog reports the count so far,
        // 2 and then 3.
        for (int i = 1; i <= 2; i++) {
            // The predicate is never true, so this only lets 1100 ms pass and the tap is not
            // swallowed.
            Host.runUntil(main, a -> false, 1100); // the top bar takes one tap a second
            Host.click(main.findViewById(R.id.power));
            assertTrue(Host.dialogText(), Host.dialogText().contains("今日已购买" + (1 + i) + "次"));
            Host.tapDialog(R.id.submit);
            Host.runUntil(main, a -> Host.dialogText().contains("购买成功"), 5000);
            assertTrue(Host.dialogText().contains("获得120粮草"));
            Host.tapDialog(R.id.submit);
        }
        // Two buys at 100 yuanbao and 120 grain each give minus 200 yuanbao and plus 240 grain.
        assertEquals(yuanbao - 2 * 100, Host.count("yuanbao"));
        assertEquals(grain + 2 * 120, Host.count("liangcao"));
        assertEquals(yuanbao - 2 * 100, App.resourceManager.getYuanbao());
        // The bar's label is checked only up to the "/" because the part after it is not fixed by
        // this test.
        assertTrue(((TextView) main.findViewById(R.id.power)).getText().toString().startsWith("粮草：" + (grain + 240) + "/"));

        // The fifth tap of the day hits the limit of 4, so the dialog refuses and the server count
        // stays 4.
        Host.runUntil(main, a -> false, 1100);
        Host.click(main.findViewById(R.id.power));
        assertTrue(Host.dialogText(), Host.dialogText().contains("今日购买粮草次数已用完"));
        assertEquals(4, Host.player().get("purchasedLiangcaoTimes").getAsInt());
    }

    /** Copper opens the gold touch only from level 12; one touch trades yuanbao for copper and logs the step; the VIP tab browses the table. */
    @Test
    public void goldTouchOnceFromLevelTwelve() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        long yuanbao = Host.count("yuanbao");
        long copper = Host.count("tongqian");
        Host.click(main.findViewById(R.id.coin));
        assertTrue(Host.dialogText().contains("点金手需要战队等级达到12级后开启"));
        Host.tapDialog(R.id.submit);

        // Only the client's level changes, and that alone is enough for the gold touch to open.
        App.resourceManager.setLevel(12);
        Host.runUntil(main, a -> false, 1100);
        Host.click(main.findViewById(R.id.coin));
        // The coin tab is ready once its info shows 0 touches so far.
        Activity charge = Host.runUntil(main, a -> a instanceof ChargeActivity
                && Host.text(a, CoinFragment.class, R.id.info).contains("已点金0次"), 5000);
        // One touch gives 25000 copper for 10 yuanbao, and the log line is waited for up to 8 s.
        Host.click(Host.view(charge, CoinFragment.class, R.id.use1));
        Host.runUntil(charge, a -> Host.text(a, CoinFragment.class, R.id.log).contains("获得25000铜钱"), 8000);
        assertEquals(copper + 25000, Host.count("tongqian"));
        assertEquals(yuanbao - 10, Host.count("yuanbao"));
        assertEquals(yuanbao - 10, App.resourceManager.getYuanbao());

        // The VIP page starts at the next level's requirement (300 for VIP2), and prev steps back
        // to VIP1's requirement of 60.
        Host.tap(charge.findViewById(R.id.bottom_nav), "VIP");
        assertEquals("累计充值300元宝即可成为VIP2", Host.text(charge, VipFragment.class, R.id.info));
        Host.click(Host.view(charge, VipFragment.class, R.id.prev));
        assertEquals("累计充值60元宝即可成为VIP1", Host.text(charge, VipFragment.class, R.id.info));
    }

    @After
    public void stop() {
        Host.stop();
    }
}
