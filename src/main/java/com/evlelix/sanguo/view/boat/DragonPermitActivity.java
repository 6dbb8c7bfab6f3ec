/*
 * Shows a tiered reward permit with a free tab (0) and a premium tab (1), lets the player claim
 * level rewards, and lets them pay to unlock the premium tier. Data arrives as a
 * DragonPermitResponse, first from the BoatContext cache and then either from a response handed to
 * start() or from the presenter's server call. Each of these ends in showPermit, which fills the
 * grid adapter, the info text and the tab titles. Claims and payments go through the presenter and
 * an external pay activity, and both set rewardsClaimed so that finish() reports RESULT_OK to the
 * caller.
 */
package com.evlelix.sanguo.view.boat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.netcard.NetCardInstaller;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.ChargeOrder;
import com.evlelix.sanguo.model.entity.DragonActivitySetting;
import com.evlelix.sanguo.model.entity.DragonPermitResponse;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.PayType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.result.PayResult;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.boat.context.BoatContext;
import com.evlelix.sanguo.view.boat.permit.DragonPermitAdapter;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ChargeSelectorDialog;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragonPermitActivity extends BaseActivity<GamePresenter> {
    /**
     * Read once when the class loads. Its thing name replaces the type name of ZongZi rewards in
     * dialogs, and when it is non-null, tab switching depends on the activity status.
     */
    public static final DragonActivitySetting activitySetting = App.resourceManager.getDragonActivity();
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.info)
    TextView tvInfo;

    private DragonPermitAdapter adapter;

    // Experience required for each permit level
    private static final Map<Integer, Integer> levelExpMap = new HashMap<>();

    static {
        // Each level n from 1 to 30 maps to n*100. getNextExpText looks up currentLevel + 1, so a
        // current level of 30 or more finds no entry.
        levelExpMap.put(1, 100);
        levelExpMap.put(2, 200);
        levelExpMap.put(3, 300);
        levelExpMap.put(4, 400);
        levelExpMap.put(5, 500);
        levelExpMap.put(6, 600);
        levelExpMap.put(7, 700);
        levelExpMap.put(8, 800);
        levelExpMap.put(9, 900);
        levelExpMap.put(10, 1000);
        levelExpMap.put(11, 1100);
        levelExpMap.put(12, 1200);
        levelExpMap.put(13, 1300);
        levelExpMap.put(14, 1400);
        levelExpMap.put(15, 1500);
        levelExpMap.put(16, 1600);
        levelExpMap.put(17, 1700);
        levelExpMap.put(18, 1800);
        levelExpMap.put(19, 1900);
        levelExpMap.put(20, 2000);
        levelExpMap.put(21, 2100);
        levelExpMap.put(22, 2200);
        levelExpMap.put(23, 2300);
        levelExpMap.put(24, 2400);
        levelExpMap.put(25, 2500);
        levelExpMap.put(26, 2600);
        levelExpMap.put(27, 2700);
        levelExpMap.put(28, 2800);
        levelExpMap.put(29, 2900);
        levelExpMap.put(30, 3000);
    }

    /**
     * Mirrors the response's isPremium flag, where 1 means unlocked. It gates claims on tab 1, and
     * unlockPremium sets it before the server reload arrives.
     */
    private boolean isPremium = false;

    /**
     * A shared list that buildTabs refills in place and that each setTabData call hands to the tab
     * layout.
     */
    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    /**
     * Static hand-off from start() to the new instance, because the response is not put in the
     * Intent. refreshFromPending clears it after use, so a later launch without a response loads
     * from the server.
     */
    private static DragonPermitResponse pendingResponse;

    /**
     * Set after a successful claim or payment; finish() turns it into RESULT_OK.
     */
    private boolean rewardsClaimed = false;

    // The tab last applied by onTabChanged; a blocked switch moves the indicator back to it.
    private int shownTab = 0;

    private final TabSelectListener tabSelectListener = position -> onTabChanged(position);

    /**
     * The context is cast to Activity, so callers must pass one. The result comes back to that
     * activity under request code 1002.
     */
    public static void start(Context context, DragonPermitResponse response) {
        pendingResponse = response;
        Intent intent = new Intent(context, DragonPermitActivity.class);
        ((Activity) context).startActivityForResult(intent, 1002);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dragon_permit;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Tab titles start in the locked state; showPermit replaces them once a response reports
        // premium.
        buildTabs(false);

        setToolBar(toolbar, getString(R.string.dragon_permit_primary));
        tvInfo.setTypeface(App.getTypeface());

        adapter = new DragonPermitAdapter(R.layout.grid_dragon_permit_item, null);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(android.view.View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setAdapter(adapter);

        adapter.setClaimListener((level, tabType, status, rewards) -> onRewardClick(level, tabType, status, rewards));

        // Draws the cached response right away so the grid is not blank while a fresh one loads.
        DragonPermitResponse response = BoatContext.getInstance().getResponse();
        if (response == null || response.getLevels() == null || response.getLevels().isEmpty()) {
            tvInfo.setText(R.string.dragon_permit_loading);
            adapter.setNewData(null);
        } else {
            showPermit(response);
        }

        // A response passed to start() is shown instead of fetching from the server.
        if (pendingResponse != null) {
            runOnUiThread(this::refreshFromPending);
        } else {
            loadPermitFromServer();
        }

        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(tabSelectListener);
    }

    /**
     * Checks run in this order: no rewards gives a toast; a premium-tab item without premium opens
     * the upgrade prompt; status 2 does nothing; status 0 lists the rewards in a dialog; any other
     * status claims. For example, tabType 1 with isPremium false and status 1 prompts the upgrade
     * instead of claiming.
     */
    private void onRewardClick(int level, int tabType, int status, List rewards) {
        if (rewards == null || rewards.isEmpty()) {
            ToastUtils.showFail(getString(R.string.dragon_permit_no_claimable_reward));
            return;
        }
        if (tabType == 1 && !isPremium) {
            showUpgradeConfirm();
            return;
        }
        if (status == 2) {
            return;
        } else if (status == 0) {
            StringBuilder builder = new StringBuilder(getString(R.string.dragon_permit_reward_locked));
            for (Object r : rewards) {
                Things t = (Things) r;
                // ZongZi items are named with the activity's own thing name rather than the type's
                // name.
                if (t.getType() == ThingType.ZongZi) {
                    builder.append(activitySetting.getThingName());
                } else {
                    builder.append(t.getType().getName());
                }
                builder.append(" x").append(CurrencyUtil.formatCurrency(t.getCount()));
                builder.append("\n");
            }
            MessageDialog.newBuilder(this).setContent(builder.toString())
                    .setSubmitText(getString(R.string.action_ok)).build();
            return;
        }
        claimReward(level, tabType);
    }

    private void refreshFromPending() {
        DragonPermitResponse response = pendingResponse;
        // Cleared before showing so the static field does not carry this response into later
        // launches.
        pendingResponse = null;
        showPermit(response);
    }

    /**
     * When an activity setting exists and the activity status is not 1, the switch is refused and
     * the indicator goes back to shownTab. Otherwise the toolbar title and the adapter follow the
     * new position.
     */
    private void onTabChanged(int position) {
        if (activitySetting != null && App.resourceManager.getActivityStatus() != 1) {
            MessageDialog.newBuilder(this.getActivity())
                    .setContent(getString(R.string.dragon_permit_activity_finished))
                    .build();
            tabLayout.setCurrentTab(shownTab);
            return;
        }
        shownTab = position;
        if (position == 0) {
            setToolBar(toolbar, getString(R.string.dragon_permit_primary));
        } else {
            setToolBar(toolbar, getString(R.string.dragon_permit_premium));
        }
        adapter.setTabType(position, true);
        adapter.notifyDataSetChanged();
    }

    /**
     * The section id from the resource manager is passed on as the order level. Confirming opens
     * the pay method selector; cancelling runs alwaysTrue and does nothing else.
     */
    private void showUpgradeConfirm() {
        int sectionId = App.resourceManager.getSectionId();

        ConfirmDialog.create(this).titleRes(R.string.dragon_permit_upgrade_confirm_title)
                .content(getString(R.string.dragon_permit_upgrade_confirm_content, 30))
                .label0(getString(R.string.action_ok))
                .label1(getString(R.string.action_cancel))
                .func0(() -> showPayMethodSelector(sectionId))
                .func1(() -> alwaysTrue())
                .show();
    }

    private static Boolean alwaysTrue() {
        return true;
    }

    private Boolean showPayMethodSelector(int level){
        ChargeSelectorDialog.create(this).titleRes(R.string.dragon_permit_select_pay_method)
                .chargeFunc(type -> createOrder(level, type)).show();
        return true;
    }

    /**
     * Asks the presenter for an order; the callback hands the order, which may be null, to
     * startPayment.
     */
    private Boolean createOrder(int level, PayType payType){
        ((GamePresenter) presenter).createPayOrder(level, 30, 1, payType,
                order -> startPayment(payType, order));
        return true;
    }

    /**
     * A null order stops with a toast, and a missing app for the chosen pay type stops with an
     * install hint. Otherwise the order body goes to the pay activity under request code 9277,
     * which onActivityResult matches.
     */
    private void startPayment(PayType payType, ChargeOrder order) {
        if (order == null) {
            ToastUtils.showFail(getString(R.string.dragon_permit_payment_failed_no_order));
            return;
        }
        final String data = order.getBody();
        if (payType == PayType.ALIPAY && !isAlipayInstalled()) {
            MessageDialog.newBuilder(this).setContent(getString(R.string.dragon_permit_install_alipay))
                    .setSubmitText(getString(R.string.action_ok)).build();
            return;
        }
        if (payType == PayType.WEIXINPAY && !isWeixinInstalled()) {
            MessageDialog.newBuilder(this).setContent(getString(R.string.dragon_permit_install_weixin))
                    .setSubmitText(getString(R.string.action_ok)).build();
            return;
        }
        NetCardInstaller.startPay(this, payType, data, 9277);
    }

    private void loadPermitFromServer() {
        ((GamePresenter) presenter).getPermitInfo(this::onPermitLoaded);
    }

    /**
     * Only a non-null response replaces the BoatContext cache, but a null one is still shown, so
     * showPermit displays the no-reward text.
     */
    private void onPermitLoaded(DragonPermitResponse response) {
        if (response != null) {
            BoatContext.getInstance().setResponse(response);
        }
        runOnUiThread(() -> applyPermitOnUi(response));
    }

    private void applyPermitOnUi(DragonPermitResponse response) {
        showPermit(response);
    }

    /**
     * Null or empty input clears the grid and shows the no-reward text. Otherwise the method sets
     * the premium state, the info line, the grid data and the tab titles, then re-applies the
     * layout's current tab so the adapter matches it.
     */
    private void showPermit(DragonPermitResponse response){
        if (response == null || response.getLevels() == null || response.getLevels().isEmpty()) {
            tvInfo.setText(R.string.dragon_permit_no_reward);
            adapter.setNewData(null);
            return;
        }
        isPremium = response.getIsPremium() == 1;
        adapter.setUnlocked(isPremium);

        int totalExp = response.getTotalExp();
        int curLevel = response.getCurrentLevel();
        // The number of levels in the response is the max level. For example, level 3 of 10 shows
        // 400 as the next requirement.
        int maxLevel = response.getLevels().size();
        String expInfo = getString(R.string.dragon_permit_info,
                curLevel, totalExp,
                getNextExpText(curLevel, maxLevel));
        tvInfo.setText(expInfo);
        adapter.setNewData(response.getLevels());

        updateTabs(isPremium);

        int type = tabLayout.getCurrentTab();
        adapter.setTabType(type, true);
    }

    private void claimReward(int level, int tabType) {
        ((GamePresenter) presenter).claimPermitReward(level, tabType, this::onRewardsClaimed);
    }

    /**
     * Posts to the UI thread because showRewards touches views and dialogs.
     */
    private void onRewardsClaimed(List rewards) {
        runOnUiThread(() -> showRewards(rewards));
    }

    /**
     * A null or empty list counts as a failed claim. On success, each reward becomes a name, "x"
     * and raw count line, the permit is reloaded so claimed levels update, and the caller later
     * gets RESULT_OK.
     */
    private void showRewards(List rewards) {
        if (rewards == null || rewards.isEmpty()) {
            ToastUtils.showFail(getString(R.string.dragon_permit_claim_failed));
            return;
        }
        StringBuilder builder = new StringBuilder(getString(R.string.dragon_permit_rewards_gained));
        for (Object obj : rewards) {
            Things things = (com.evlelix.sanguo.model.entity.Things) obj;
            if(things.getType() == ThingType.ZongZi) {
                builder.append(activitySetting.getThingName());
            }else {
                builder.append(things.getType().getName());
            }
            builder.append("x").append(things.getCount());
            builder.append("\n");
        }
        rewardsClaimed = true;
        loadPermitFromServer();
        MessageDialog.newBuilder(this).setContent(builder.toString()).build();
    }

    /**
     * Returns the next level's requirement only below maxLevel and only when the map holds a
     * positive value for currentLevel + 1. For example, level 5 of 30 gives 600, while level 30 of
     * 31 finds no entry and gives the max-level text.
     */
    private String getNextExpText(int currentLevel, int maxLevel) {
        if (currentLevel < maxLevel) {
            Integer exp = levelExpMap.get(currentLevel + 1);
            if (exp == null) {
                exp = 0;
            }
            if (exp > 0) {
                return getString(R.string.dragon_permit_next_exp, exp);
            }
            return getString(R.string.dragon_permit_max_level);
        }
        return getString(R.string.dragon_permit_max_level);
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                onPaySuccess();
            } else {
                showError(0, getString(R.string.dragon_permit_payment_failed));
            }
        }
    };

    /**
     * Always builds two tabs, 0 for primary and 1 for premium; only the premium title changes with
     * the unlock state.
     */
    private void buildTabs(boolean premiumUnlocked) {
        tabEntities.clear();
        tabEntities.add(new TabEntity(0, getString(R.string.dragon_permit_primary)));
        tabEntities.add(new TabEntity(1, getString(premiumUnlocked ? R.string.dragon_permit_premium : R.string.dragon_permit_premium_locked)));
    }

    /**
     * The current tab is read before the rebuild and restored after it, with the adapter and
     * toolbar kept in step; any tab other than 1 falls back to 0.
     */
    private void updateTabs(boolean premiumUnlocked) {
        int currentTab = tabLayout.getCurrentTab();
        buildTabs(premiumUnlocked);
        tabLayout.setTabData(tabEntities);
        if (currentTab == 1) {
            tabLayout.setCurrentTab(1);
            adapter.setTabType(1, true);
            setToolBar(toolbar, getString(R.string.dragon_permit_premium));
        } else {
            tabLayout.setCurrentTab(0);
            adapter.setTabType(0, true);
            setToolBar(toolbar, getString(R.string.dragon_permit_primary));
        }
    }

    private boolean isAlipayInstalled() {
        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which maps
            // to false.
            pm.getPackageInfo("com.eg.android.AlipayGphone", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isWeixinInstalled() {
        PackageManager pm = getPackageManager();
        try {
            // A missing package throws NameNotFoundException and yields false.
            pm.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the pay launch in startPayment are handled, and only when an Intent is
        // present. An ALIPAY result whose RESULT_STATUS is not "9000" shows the unfinished dialog
        // and stops, even if PAY_RESULT is 0. Otherwise PAY_RESULT 0 unlocks premium, and a
        // missing extra defaults to -1, which does nothing.
        if (requestCode == 9277 && data != null) {
            int payResult = data.getIntExtra("PAY_RESULT", -1);
            data.getStringExtra("PAY_FAIL");
            if ("ALIPAY".equals(data.getStringExtra("PAY_TYPE")) && !"9000".equals(data.getStringExtra("RESULT_STATUS"))) {
                MessageDialog.newBuilder(this).setContent(getString(R.string.dragon_permit_payment_unfinished))
                        .setSubmitText(getString(R.string.action_ok)).build();
                return;
            }
            if (payResult == 0) {
                onPaySuccess();
            }
        }
    }

    private void onPaySuccess() {
        runOnUiThread(this::unlockPremium);
    }

    /**
     * Sets premium locally and selects tab 1 at once, then loadPermitFromServer redraws from the
     * server's data. Setting rewardsClaimed makes the caller see RESULT_OK.
     */
    private void unlockPremium() {
        isPremium = true;
        rewardsClaimed = true;
        loadPermitFromServer();
        tabLayout.setCurrentTab(1);
        adapter.setTabType(1, true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        if (rewardsClaimed) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }
}
