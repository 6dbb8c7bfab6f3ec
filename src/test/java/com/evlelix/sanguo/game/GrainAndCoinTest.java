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
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class GrainAndCoinTest {

    private static JsonObject player() {
        return StandIn.data("player").getAsJsonObject();
    }

    /** Buying grain from the top bar spends yuanbao and counts the day's purchases until the VIP limit refuses. */
    @Test
    public void buyGrainUntilTheVipLimit() throws Exception {
        Host.serve();
        player().addProperty("purchasedLiangcaoTimes", 2); // VIP 1 may buy 4 times a day
        Activity main = Host.enterGame();
        int yuanbao = Ui.num("yuanbao");
        int grain = Ui.num("liangcao");
        for (int i = 1; i <= 2; i++) {
            Host.runUntil(main, a -> false, 1100); // the top bar takes one tap a second
            Host.click(main.findViewById(R.id.power));
            assertTrue(Ui.dialogText(), Ui.dialogText().contains("今日已购买" + (1 + i) + "次"));
            Ui.tapDialog(R.id.submit);
            Host.runUntil(main, a -> Ui.dialogText().contains("购买成功"), 5000);
            assertTrue(Ui.dialogText().contains("获得120粮草"));
            Ui.tapDialog(R.id.submit);
        }
        assertEquals(yuanbao - 2 * 50, Ui.num("yuanbao"));
        assertEquals(grain + 2 * 120, Ui.num("liangcao"));
        assertEquals(yuanbao - 2 * 50, App.resourceManager.getYuanbao());
        assertTrue(((TextView) main.findViewById(R.id.power)).getText().toString().startsWith("粮草：" + (grain + 240) + "/"));

        Host.runUntil(main, a -> false, 1100);
        Host.click(main.findViewById(R.id.power));
        assertTrue(Ui.dialogText(), Ui.dialogText().contains("今日购买粮草次数已用完"));
        assertEquals(4, player().get("purchasedLiangcaoTimes").getAsInt());
    }

    /** Copper opens the gold touch only from level 12; one touch trades yuanbao for copper and logs the step; the VIP tab browses the table. */
    @Test
    public void goldTouchOnceFromLevelTwelve() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        int yuanbao = Ui.num("yuanbao");
        int copper = Ui.num("tongqian");
        Host.click(main.findViewById(R.id.coin));
        assertTrue(Ui.dialogText().contains("点金手需要战队等级达到12级后开启"));
        Ui.tapDialog(R.id.submit);

        App.resourceManager.setLevel(12);
        Host.runUntil(main, a -> false, 1100);
        Host.click(main.findViewById(R.id.coin));
        Activity charge = Host.runUntil(main, a -> a instanceof ChargeActivity
                && Ui.text(a, CoinFragment.class, R.id.info).contains("已点金0次"), 5000);
        Host.click(Ui.view(charge, CoinFragment.class, R.id.use1));
        Host.runUntil(charge, a -> Ui.text(a, CoinFragment.class, R.id.log).contains("获得25000铜钱"), 8000);
        assertEquals(copper + 25000, Ui.num("tongqian"));
        assertEquals(yuanbao - 10, Ui.num("yuanbao"));
        assertEquals(yuanbao - 10, App.resourceManager.getYuanbao());

        Ui.tapText(charge.findViewById(R.id.bottom_nav), "VIP");
        assertEquals("累计充值300元宝即可成为VIP2", Ui.text(charge, VipFragment.class, R.id.info));
        Host.click(Ui.view(charge, VipFragment.class, R.id.prev));
        assertEquals("累计充值60元宝即可成为VIP1", Ui.text(charge, VipFragment.class, R.id.info));
    }

    @After
    public void stop() {
        Host.stop();
    }
}
