/*
 * Screen where the player spends yuanbao on DianJin draws for tongqian, either once or as a
 * continuous batch after a confirm dialog. initEventAndData wires both buttons, asks the presenter
 * for a cost percentage and fills the status text through refresh, which the base class also calls
 * on each GameContext event. startDraw disables both buttons until playDianJinSteps reports
 * completion or handleError runs, so a second draw cannot start while steps are still playing.
 * Each step result plays a sound and appends a log line, and costPercent scales every price that
 * is shown or checked.
 */
package com.evlelix.sanguo.view.charge;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.analytics.sdk.event.Analytics;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.enumrate.Purchase;
import com.evlelix.sanguo.model.persist.DianJinDesc;
import com.evlelix.sanguo.model.result.DianJinResult;
import com.evlelix.sanguo.model.result.DianjinStepResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.support.Resource;

import java.text.MessageFormat;

public class CoinFragment extends GameContextFragment<GamePresenter> {

    @BindView(R.id.info)
    TextView tvInfo;
    @BindView(R.id.log)
    TextView tvLog;
    @BindView(R.id.use1)
    Button btnUse1;
    @BindView(R.id.use2)
    Button btnUse2;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Percentage applied to the base yuanbao prices, where 100 leaves them unchanged; integer math
     * truncates, e.g. a base of 25 at 90 gives 25*90/100 = 22.
     */
    private int costPercent = 100;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        tvInfo.setTypeface(App.getTypeface());

        Rxv.clicks(btnUse1, this::onUseOnceClick);
        Rxv.clicks(btnUse2, this::onContinueClick);

        // The ratio arrives asynchronously, so the refresh below first runs with the default 100
        // and runs again when setCostPercent receives a value.
        presenter.getDianJinRatio(this::setCostPercent);

        refresh();
    }

    private void onUseOnceClick(View view) {
        startDraw(0);
    }

    private void onContinueClick(View view) {
        final DianJinDesc desc = App.sessionManager.getDianJinDesc();
        if (desc == null) {
            return;
        }
        // Today's draw count plus one selects the upcoming draw, so every desc lookup below is
        // priced for that draw.
        final int id = App.resourceManager.getDianJinTimes() + 1;

        final int times = desc.getNextContinuousCount(id);
        final int min = desc.getNextContinuousAcquired(id);
        // Multiplying before dividing keeps precision, e.g. 50*90/100 = 45, whereas 90/100 alone
        // would be 0.
        final int needed = desc.getNextContinuousNeeded(id) * costPercent / 100;
        final int own = App.resourceManager.getYuanbao();
        // The balance is checked before any dialog, so a player who cannot pay sees the lack-gold
        // dialog instead of a confirm.
        if (needed > own) {
            /* 元宝不足*/
            CommonDialogs.showLackGoldDialog(getActivity());
            return;
        }

        String countText = MessageFormat.format(getString(R.string.coin_continue_count), times);
        String costText = MessageFormat.format(getString(R.string.coin_continue_gold_cost), needed);
        String minText = MessageFormat.format(getString(R.string.coin_continue_coin_min), min);

        final String text = countText + costText + minText;

        ConfirmDialog.create(getActivity())
                .title(getString(R.string.coin_continue_confirm_title))
                .content(text)
                .func0(this::confirmContinue)
                .show();
    }

    private Boolean confirmContinue() {
        startDraw(1);
        return true;
    }

    /**
     * Null, zero or negative ratios are ignored, keeping the previous percentage and skipping the
     * refresh.
     */
    private void setCostPercent(Integer cost) {
        if (cost != null && cost > 0) {
            this.costPercent = cost;
            this.refresh();
        }
    }

    @Override
    public void refresh() {
        tvInfo.setText(
                MessageFormat.format(getString(R.string.coin_status),
                        App.resourceManager.getVipInfo().getDianjinTimesEveryDay(),
                        App.resourceManager.getDianJinTimes()));

        final DianJinDesc desc = App.sessionManager.getDianJinDesc();
        final int id = App.resourceManager.getDianJinTimes() + 1;
        // Without a desc only the status line changes, and the single-use button keeps whatever
        // text it had.
        if (desc != null) {
            int min = desc.getCoinAcquired(id);
            int needed = desc.getYuanbaoNeeded(id) * costPercent / 100;
            btnUse1.setText(MessageFormat.format(getString(R.string.coin_single_use), needed, min));
        }
    }

    /**
     * Receives 0 from the single button and 1 from the confirmed continuous draw, and passes the
     * value unchanged to the presenter and to analytics.
     */
    protected void startDraw(int times) {
        btnUse1.setEnabled(false);
        btnUse2.setEnabled(false);

        // Only onDrawFinished or handleError re-enable the buttons, so one of them has to follow
        // every purchase.
        presenter.buyTongqianWithYuanbao(times, result -> this.onDrawResult(times, result));
    }

    private void onDrawResult(int times, DianJinResult result) {
        tvLog.setText("");
        // Per-draw cost is the server's total divided by its draw count, e.g. 100 yuanbao over 5
        // draws gives 20.
        int costEach = result.getYuanbaoNeeded() / result.getTimes();
        Analytics.onPurchase(Purchase.BUY_COIN.name(), times, costEach);
        // costEach is passed into onStepResult's parameter named times, so it fills the first
        // placeholder of every log line.
        presenter.playDianJinSteps(result.getDianJinDetails(),
                r -> onStepResult(costEach, r),
                this::onDrawFinished);
    }

    private void onStepResult(int times, DianjinStepResult s) {
        // Sound and log branch on different tests: a value of exactly 1 gets the plain sound,
        // while only values above 1 get the crit log line.
        if (s.getBaojiValue() == 1) {
            SoundEffects.playEffect(Resource.getEffect("铜钱"));
        } else {
            SoundEffects.playEffect(Resource.getEffect("铜钱暴击"));
        }

        if (s.getBaojiValue() > 1) {
            tvLog.append(MessageFormat.format(getString(R.string.coin_log_item_crit),
                    times,
                    s.getBaojiValue(),
                    s.getTongqian()));
        } else {
            tvLog.append(MessageFormat.format(getString(R.string.coin_log_item),
                    times,
                    s.getTongqian()));
        }
        // Scrolling after each append keeps the newest entry visible as the log grows.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void onDrawFinished(Void v) {
        btnUse1.setEnabled(true);
        btnUse2.setEnabled(true);
    }

    /**
     * Re-enables both buttons so a failed purchase does not leave the screen stuck with disabled
     * buttons.
     */
    @Override
    public boolean handleError(int code, String message) {
        btnUse1.setEnabled(true);
        btnUse2.setEnabled(true);
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charge_coin;
    }
}
