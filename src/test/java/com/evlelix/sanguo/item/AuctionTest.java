/*
 * Runs the auction hall under Robolectric: one lot is bid on and another is bought outright,
 * tracking yuanbao, the bag and the mail count. The offer helper opens a lot by its row text,
 * presses a dialog button and confirms. R.id.submit leads to a bid and R.id.cancel to a
 * fixed-price buy, as the success messages waited on show. The hall must show exactly two lots
 * before the test starts.
 */
package com.evlelix.sanguo.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class AuctionTest {

    private static RecyclerView lots(Activity hall) {
        return hall.findViewById(R.id.recyclerView);
    }

    /** Opens the lot, presses the dialog's button and confirms. */
    private static void offer(Activity hall, String lot, int button) throws Exception {
        Host.click(Host.row(lots(hall), lot));
        // Which button is pressed picks the kind of offer; both paths then go through the same
        // submit confirmation.
        Host.click(Host.dialogView(button));
        Host.click(Host.dialogView(R.id.submit));
    }

    @Test
    public void bidsOnOneLotAndBuysAnotherOut() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        // The auction hall opens at level 50.
        App.resourceManager.setLevel(50);
        Host.click(Host.row(main.findViewById(R.id.recyclerView), "竞拍大厅"));
        // Waits for exactly two lots, which the final check of one remaining lot depends on.
        Activity hall = Host.runUntil(main, a -> a instanceof AuctionActivity && lots(a).getChildCount() == 2, 8000);
        long yuanbao = Host.count("yuanbao");

        offer(hall, "扫荡券", R.id.submit);
        Host.runUntil(hall, a -> Host.message().equals("出价成功!") && Host.shows(lots(a), "已拍"), 8000);
        // The next bid is a step higher.
        assertTrue(Host.shows(Host.row(lots(hall), "扫荡券"), "竞拍价: 40元宝"));
        // The bid takes 30 yuanbao at once. After the buy-out the total is 330, so the card's
        // fixed price is 300.
        assertEquals(yuanbao - 30, Host.count("yuanbao"));
        assertEquals(yuanbao - 30, App.resourceManager.getYuanbao());
        // The holder of the highest bid may not bid against itself.
        Host.click(Host.row(lots(hall), "扫荡券"));
        // The submit button is disabled while the player holds the lot's top bid.
        assertFalse(Host.dialogView(R.id.submit).isEnabled());
        // Dismissing this dialog lets the next row click open a fresh one.
        ShadowDialog.getLatestDialog().dismiss();

        long cards = Host.count("ZhangFeiCard");
        // Card and mail baselines are taken just before the buy-out, to show the card arrives by
        // mail and not in the bag.
        int mails = App.resourceManager.getNewMailCount();
        offer(hall, "张飞卡牌", R.id.cancel);
        Host.runUntil(hall, a -> Host.message().startsWith("一口价购买成功") && lots(a).getChildCount() == 1, 8000);
        assertEquals(yuanbao - 330, Host.count("yuanbao"));
        // The lot comes as an unread mail, not into the bag.
        assertEquals(cards, Host.count("ZhangFeiCard"));
        assertEquals(mails + 1, App.resourceManager.getNewMailCount());
        assertEquals(1, lots(hall).getAdapter().getItemCount());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
