package com.evlelix.sanguo.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.shop.AuctionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AuctionTest {

    private static RecyclerView lots(Activity hall) {
        return hall.findViewById(R.id.recyclerView);
    }

    /** Opens the lot, presses the dialog's button and confirms. */
    private static void offer(Activity hall, String lot, int button) throws Exception {
        Host.click(Items.row(lots(hall), lot));
        Host.click(Host.dialogView(button));
        Host.click(Host.dialogView(R.id.submit));
    }

    @Test
    public void bidsOnOneLotAndBuysAnotherOut() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        // The auction hall opens at level 50.
        App.resourceManager.setLevel(50);
        Host.click(Items.row(main.findViewById(R.id.recyclerView), "竞拍大厅"));
        Activity hall = Host.runUntil(main, a -> a instanceof AuctionActivity && lots(a).getChildCount() == 2, 8000);
        long yuanbao = Items.server("yuanbao");

        offer(hall, "扫荡券", R.id.submit);
        Host.runUntil(hall, a -> Items.dialogText().equals("出价成功!") && Items.shows(lots(a), "已拍"), 8000);
        assertEquals(yuanbao - 30, Items.server("yuanbao"));
        assertEquals(yuanbao - 30, App.resourceManager.getYuanbao());
        // The holder of the highest bid may not bid against itself.
        Host.click(Items.row(lots(hall), "扫荡券"));
        assertFalse(Host.dialogView(R.id.submit).isEnabled());
        ShadowDialog.getLatestDialog().dismiss();

        long cards = Items.server("ZhangFeiCard");
        offer(hall, "张飞卡牌", R.id.cancel);
        Host.runUntil(hall, a -> Items.dialogText().startsWith("一口价购买成功") && lots(a).getChildCount() == 1, 8000);
        assertEquals(yuanbao - 330, Items.server("yuanbao"));
        assertEquals(cards + 1, Items.server("ZhangFeiCard"));
        assertEquals(1, lots(hall).getAdapter().getItemCount());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
