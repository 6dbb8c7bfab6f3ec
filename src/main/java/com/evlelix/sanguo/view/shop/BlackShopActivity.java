/*
 * A shop screen that also counts down the black market merchant's stay, shows the time left in the
 * banner, and closes itself when the time runs out.
 */
package com.evlelix.sanguo.view.shop;

import android.os.Bundle;

import com.evlelix.sanguo.App;
import com.evlelix.support.commonutils.TimeUtil;

import java.text.MessageFormat;

public class BlackShopActivity extends ShopActivity {

    private long remainingSeconds;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        super.initEventAndData(savedInstanceState);
        // Read once at start. After that, each tick only decrements this local copy.
        this.remainingSeconds = App.resourceManager.getRemainBlackMarketAppearSeconds();
        presenter.interval(1000, 1000, aLong -> onTick(aLong));
    }

    private void onTick(Long aLong) {
        //刷新时间
        refreshBanner();
        remainingSeconds--;
        // The banner is redrawn before the decrement. Starting at 2, the ticks show 2, 1 and 0,
        // and the third tick takes the value to -1 and finishes the screen.
        if (remainingSeconds < 0) {
            safeFinish();
        }
    }

    @Override
    protected void refreshBanner() {
        String refreshInfo = shopType.getRefreshInfo();
        // Adds a line with the merchant's time left to the shop type's refresh text.
        refreshInfo += MessageFormat.format("\n黑市商人将在{0}后离开", TimeUtil.getFriendlyDuration(this.remainingSeconds));
        banner.setInfo(refreshInfo);
    }
}
