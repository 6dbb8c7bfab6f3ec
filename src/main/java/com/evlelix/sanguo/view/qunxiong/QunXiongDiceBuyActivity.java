/*
 * Shows a three-row shop for buying dice packs and handles each purchase end to end. loadBuyInfo
 * asks the presenter for stock and daily quotas, and applyBuyInfo copies them into fields that
 * refreshItemList turns into rows. A tap goes through handleItem to a confirm flow chosen by the
 * row's kind. Kinds 1 and 3 buy directly through the presenter and close the screen with
 * RESULT_OK. Kind 2 creates a pay order and starts external payment, whose result returns through
 * onActivityResult. The shared requesting flag lets only one presenter call run at a time, and it
 * is cleared only by the callbacks.
 */
package com.evlelix.sanguo.view.qunxiong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.evlelix.netcard.NetCardInstaller;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.entity.ChargeOrder;
import com.evlelix.sanguo.model.entity.QunXiongPlayerData;
import com.evlelix.sanguo.model.enumrate.PayType;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.charge.ChargeActivity;
import com.evlelix.sanguo.view.charge.VipFragment;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ChargeSelectorDialog;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 群雄骰子购买页
 */
public class QunXiongDiceBuyActivity extends BaseActivity<GamePresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.banner)
    Banner banner;

    private DisplayItemAdapter<DiceItem> adapter;
    private String rules;

    /**
     * Quota fields start at 1 so that, before the first reply arrives, every row still reads as
     * purchasable.
     */
    private int dailyDiceBuyLimit = 1;
    private int vipLevel;
    private int normalDiceBuyTimesLeft = 1;
    private int controlDiceBuyTimesLeft = 1;
    private int rerollBuyTimesLeft = 1;
    private int normalDiceCount;
    private int controlDiceCount;
    private int rerollCount;
    /**
     * Set before each presenter request and cleared in its callback, so repeated taps cannot send
     * duplicate buy or order requests.
     */
    private boolean requesting;
    /**
     * Set when the user leaves for the VIP charge screen, so that onResume reloads the quotas once
     * on return.
     */
    private boolean needRefresh;

    /**
     * An Activity context gets startActivityForResult, so the caller can see RESULT_OK after a
     * purchase; any other context only starts the screen, and no result can come back.
     */
    public static void launch(Context context, int requestCode) {
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(new Intent(context, QunXiongDiceBuyActivity.class), requestCode);
        }
        else {
            context.startActivity(new Intent(context, QunXiongDiceBuyActivity.class));
        }
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, "购买骰子");
        // The screen reuses the shop layout but has no use for its banner.
        banner.setVisibility(View.GONE);

        this.adapter = new DisplayItemAdapter<>();
        this.recyclerView.setAdapter(this.adapter);

        this.adapter.setListener((position, item) -> onItemSelected(position, item));

        // The list stays empty until the presenter answers, because rows are built only in
        // applyBuyInfo.
        loadBuyInfo();
    }

    private void onItemSelected(Integer position, DiceItem item) {
        handleItem(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.needRefresh) {
            this.needRefresh = false;
            loadBuyInfo();
        }
    }

    private void loadBuyInfo() {
        if (this.requesting) {
            return;
        }

        // The callback's applyBuyInfo is what releases this flag.
        this.requesting = true;
        ((GamePresenter)this.presenter).getQunXiongChargeInfo(info -> applyBuyInfo(info));
    }

    /**
     * A null map makes every toInt read return 0. So all quotas become 0 and all rows show the
     * used-up label, while the daily limit is forced up to 1 for the VIP tier check.
     */
    private void applyBuyInfo(Map info) {
        this.requesting = false;
        this.dailyDiceBuyLimit = toInt(info == null ? null : info.get("dailyDiceBuyLimit"));
        // A limit of 0 or less is raised to 1, so getRequiredVipLevel always starts from at least
        // the first tier.
        if (this.dailyDiceBuyLimit <= 0) {
            this.dailyDiceBuyLimit = 1;
        }

        this.normalDiceBuyTimesLeft = toInt(info == null ? null : info.get("normalDiceBuyTimesLeft"));
        this.controlDiceBuyTimesLeft = toInt(info == null ? null : info.get("controlDiceBuyTimesLeft"));
        this.rerollBuyTimesLeft = toInt(info == null ? null : info.get("rerollBuyTimesLeft"));
        this.normalDiceCount = toInt(info == null ? null : info.get("normalDiceCount"));
        this.controlDiceCount = toInt(info == null ? null : info.get("controlDiceCount"));
        this.rerollCount = toInt(info == null ? null : info.get("rerollCount"));
        // The VIP level comes from the global resource manager, not from the server reply.
        this.vipLevel = getVipLevel();
        this.rules = toText(info == null ? null : info.get("rules"));

        refreshItemList();
    }

    /**
     * Rebuilds all three rows from the current fields and replaces the adapter data, so it must
     * run after every change to counts or quotas. Kinds 1, 2 and 3 are the keys handleItem
     * dispatches on.
     */
    private void refreshItemList() {
        List<DiceItem> items = new ArrayList<>();
        String vipTip = getVipUpgradeTip();

        DiceItem normalItem = new DiceItem(
                "行军骰×8，500元宝",
                buildTipText("当前持有" + this.normalDiceCount + "个，今日剩余购买次数" + this.normalDiceBuyTimesLeft + "次", vipTip),
                Resource.getImage("行军骰"),
                this.normalDiceBuyTimesLeft > 0 ? "购买" : "已用完", 1);
        items.add(normalItem);

        DiceItem controlItem = new DiceItem(
                "天命骰×8，6元",
                buildTipText("当前持有" + this.controlDiceCount + "个，今日剩余购买次数" + this.controlDiceBuyTimesLeft + "次", vipTip),
                Resource.getImage("天命骰"),
                this.controlDiceBuyTimesLeft > 0 ? "购买" : "已用完", 2);
        items.add(controlItem);

        DiceItem rerollItem = new DiceItem(
                "回策骰×8，300元宝",
                buildTipText("当前剩余" + this.rerollCount + "个，今日剩余购买次数" + this.rerollBuyTimesLeft + "次", vipTip),
                Resource.getImage("回策骰"),
                this.rerollBuyTimesLeft > 0 ? "购买" : "已用完", 3);
        items.add(rerollItem);

        this.adapter.setNewData(items);
    }

    /**
     * A kind outside 1 to 3 is ignored.
     */
    private void handleItem(DiceItem item) {
        if (item == null) {
            return;
        }

        if (item.kind == 1) {
            confirmBuyNormalDice();
        }
        else if (item.kind == 2) {
            confirmBuyControlDice();
        }
        else if (item.kind == 3) {
            confirmBuyRerollDice();
        }
    }

    /**
     * The quota is checked before holdings. An exhausted quota leads to the VIP upgrade prompt
     * even if dice are still held; otherwise any held dice block the purchase.
     */
    private void confirmBuyNormalDice() {
        if (this.normalDiceBuyTimesLeft <= 0) {
            promptVipUpgrade();
            return;
        }

        if (this.normalDiceCount > 0) {
            MessageDialog.newBuilder(this).setContent("请先使用完已持有的行军骰，再进行购买").build();
            return;
        }

        ConfirmDialog.create(this).title("行军骰")
                .content("您确定要花费500元宝购买8件行军骰吗？\n当前还可购买" + this.normalDiceBuyTimesLeft + "次")
                .label0("确认购买").label1("取消").func0(() -> onNormalConfirmed())
                .show();
    }

    private Boolean onNormalConfirmed() {
        requestBuyNormalDice();
        return true;
    }

    private void requestBuyNormalDice() {
        if (this.requesting) {
            return;
        }

        this.requesting = true;
        ((GamePresenter)this.presenter).buyQunXiongNormalDice(createBuyRequestId(), data -> onNormalDiceBought(data));
    }

    /**
     * The local quota is decremented and never goes below 0. Without player data the count is
     * guessed as the old count plus 8, for example 0 becomes 8; otherwise the server's count wins.
     */
    private void onNormalDiceBought(QunXiongPlayerData data) {
        this.requesting = false;
        this.normalDiceBuyTimesLeft = Math.max(0, this.normalDiceBuyTimesLeft - 1);
        this.normalDiceCount = (data == null) ? (this.normalDiceCount + 8) : data.getNormalDiceCount();
        updateYuanbao(data);
        refreshItemList();

        // Closing the success dialog ends the screen with RESULT_OK.
        MessageDialog.newBuilder(this).setSubmitText("购买成功").setContent("获得行军骰×8。")
                .setConfirmCallback(() -> closeAfterNormalPurchase())
                .build();
    }

    private Boolean closeAfterNormalPurchase() {
        setResult(RESULT_OK);
        finish();
        return true;
    }

    /**
     * Follows the same checks as the normal dice, in the same order, applied to the reroll quota
     * and holdings.
     */
    private void confirmBuyRerollDice() {
        if (this.rerollBuyTimesLeft <= 0) {
            promptVipUpgrade();
            return;
        }

        if (this.rerollCount > 0) {
            MessageDialog.newBuilder(this).setContent("请先使用完已持有的回策骰，再进行购买").build();
            return;
        }

        ConfirmDialog.create(this).title("回策骰")
                .content("您确定要花费300元宝购买8件回策骰吗？\n当前还可购买" + this.rerollBuyTimesLeft + "次")
                .label0("确认购买").label1("取消").func0(() -> onRerollConfirmed())
                .show();
    }

    private Boolean onRerollConfirmed() {
        requestBuyRerollDice();
        return true;
    }

    private void requestBuyRerollDice() {
        if (this.requesting) {
            return;
        }

        this.requesting = true;
        ((GamePresenter)this.presenter).buyQunXiongReroll(createBuyRequestId(), data -> onRerollDiceBought(data));
    }

    /**
     * Same as onNormalDiceBought, except the count is read from the player data's free reroll
     * field.
     */
    private void onRerollDiceBought(QunXiongPlayerData data) {
        this.requesting = false;
        this.rerollBuyTimesLeft = Math.max(0, this.rerollBuyTimesLeft - 1);
        this.rerollCount = (data == null) ? (this.rerollCount + 8) : data.getFreeRerollCount();
        updateYuanbao(data);
        refreshItemList();

        MessageDialog.newBuilder(this).setSubmitText("购买成功").setContent("获得回策骰×8。")
                .setConfirmCallback(() -> closeAfterRerollPurchase())
                .build();
    }

    private Boolean closeAfterRerollPurchase() {
        setResult(RESULT_OK);
        finish();
        return true;
    }

    /**
     * Only a non-null remaining balance is copied into the global resource manager; any missing
     * piece leaves the stored balance as it was.
     */
    private void updateYuanbao(QunXiongPlayerData data) {
        if (data == null || data.getRemainYuanbao() == null || App.resourceManager == null) {
            return;
        }

        App.resourceManager.setYuanbao(data.getRemainYuanbao());
    }

    /**
     * This kind is paid for with real money, so confirming opens the payment method picker instead
     * of buying directly.
     */
    private void confirmBuyControlDice() {
        if (this.controlDiceBuyTimesLeft <= 0) {
            promptVipUpgrade();
            return;
        }

        if (this.controlDiceCount > 0) {
            MessageDialog.newBuilder(this).setContent("请先使用完已持有的天命骰，再进行购买").build();
            return;
        }

        ConfirmDialog.create(this).title("天命骰")
                .content("您确定要花费6元人民币购买8件天命骰吗？\n当前还可购买" + this.controlDiceBuyTimesLeft + "次")
                .label0("确认购买").label1("取消").func0(() -> onControlConfirmed())
                .show();
    }

    private Boolean onControlConfirmed() {
        choosePaymentForControl();
        return true;
    }

    private void choosePaymentForControl() {
        ChargeSelectorDialog.create(this).title("选择支付方式")
                .chargeFunc(payType -> onPayTypeSelected(payType))
                .show();
    }

    private Boolean onPayTypeSelected(PayType payType) {
        createControlOrder(payType);
        return true;
    }

    /**
     * Creates a one-unit order under a fixed charge type; startPayment clears the requesting flag.
     */
    private void createControlOrder(PayType payType) {
        if (this.requesting) {
            return;
        }

        this.requesting = true;
        ((GamePresenter)this.presenter).createPayOrderByChargeType(App.resourceManager.getSectionId(), "QunXiongR28ControlDice", 1, payType, order -> startPayment(payType, order));
    }

    /**
     * A missing order or order body shows a failure toast and stops, with requesting already
     * cleared so the user can try again.
     */
    private void startPayment(PayType payType, ChargeOrder order) {
        this.requesting = false;
        if (order == null || order.getBody() == null) {
            ToastUtils.showFail("获取订单失败");
            return;
        }

        // 9361: request code checked in onActivityResult
        NetCardInstaller.startPay(this, payType, order.getBody(), 9361);
    }

    /**
     * The confirm button leads to the VIP charge screen; the text comes from getUpgradeHint.
     */
    private void promptVipUpgrade() {
        ConfirmDialog.create(this).content(getUpgradeHint()).label0("确定").label1("取消").func0(() -> goToCharge())
                .show();
    }

    private Boolean goToCharge() {
        this.needRefresh = true;
        ChargeActivity.start(this, VipFragment.class.getName());
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the payment request code reloads the info and closes the screen with
        // RESULT_OK, whatever resultCode the payment returned.
        if (requestCode == 9361) {
            loadBuyInfo();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * For example, with VIP 3 and a non-empty tip, the second line becomes the VIP label with 3, a
     * comma, the tip and a full stop; with an empty tip only the level is shown.
     */
    private String buildTipText(String prefix, String vipTip) {
        return prefix + "\n当前贵宾" + this.vipLevel + ((vipTip.length() > 0) ? ("，" + vipTip + "。") : "");
    }

    private String getVipUpgradeTip() {
        int requiredVip = getRequiredVipLevel(this.vipLevel, this.dailyDiceBuyLimit);
        return requiredVip > 0 ? ("提升到贵宾" + requiredVip + "可以增加一次购买机会") : "";
    }

    private String getUpgradeHint() {
        String vipTip = getVipUpgradeTip();
        return vipTip.length() > 0 ? (vipTip + "，是否前往提升？") : "当前贵宾等级已达到最高购买档次";
    }

    /**
     * Tiers are checked from low to high, and the first unmet one wins. With VIP 3 and limit 2,
     * the first test fails because the limit is not below 2, and the second returns 6. With VIP 11
     * or more, or a limit of 4 or more, all tests fail and 0 means no higher tier.
     */
    private int getRequiredVipLevel(int currentVip, int currentLimit) {
        if (currentLimit < 2 && currentVip < 1) {
            return 1;
        }
        if (currentLimit < 3 && currentVip < 6) {
            return 6;
        }
        if (currentLimit < 4 && currentVip < 11) {
            return 11;
        }
        return 0;
    }

    private int getVipLevel() {
        return App.resourceManager == null ? 0 : App.resourceManager.getVip();
    }

    /**
     * A Number is truncated, so 2.7 gives 2. Text is parsed, so "5" gives 5. Null or unparsable
     * text such as "abc" gives 0.
     */
    private int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number)value).intValue();
        }

        if (value == null) {
            return 0;
        }

        try {
            return Integer.parseInt(String.valueOf(value));
        }
        catch (Exception ex) {
            return 0;
        }
    }

    private String toText(Object value) {
        return (value == null) ? "" : String.valueOf(value);
    }

    /**
     * The player id and the current millisecond time together tag each buy request; two requests
     * by the same player in the same millisecond would share a tag.
     */
    private String createBuyRequestId() {
        return "QX_BUY_DICE_" + App.resourceManager.getId() + "_" + System.currentTimeMillis();
    }

    /**
     * An immutable list row. The display getters serve the adapter, and kind is not part of the
     * interface, so handleItem reads it directly.
     */
    private static class DiceItem implements IDisplayItem {
        private final String title;
        private final String content;
        private final String avatar;
        private final String gadget;
        private final int kind;

        DiceItem(String title, String content, String avatar, String gadget, int kind) {
            this.title = title;
            this.content = content;
            this.avatar = avatar;
            this.gadget = gadget;
            this.kind = kind;
        }

        @Override
        public String getTitle() {
            return this.title;
        }

        @Override
        public String getContent() {
            return this.content;
        }

        @Override
        public String getAvatar() {
            return this.avatar;
        }

        @Override
        public String getGadget() {
            return this.gadget;
        }
    }
}
