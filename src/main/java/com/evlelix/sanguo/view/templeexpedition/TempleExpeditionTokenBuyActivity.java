/*
 * Shows two offers for buying the expedition token, one paid in yuanbao and one as a 6-yuan
 * real-money charge, and walks the user through each purchase's checks and dialogs. loadInfo asks
 * the presenter for a map; applyInfo copies it into the counters below, and buildOptions rebuilds
 * the two list rows from them. A click goes through handleOption to the yuanbao flow or the money
 * flow. The shared loading flag drops a new request while one is pending. Visits to the VIP or
 * top-up screens set pendingRefresh so that onResume reloads, and a payment return reloads and
 * reports RESULT_OK to the caller.
 */
package com.evlelix.sanguo.view.templeexpedition;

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
import com.evlelix.sanguo.presenter.TempleExpeditionPresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.entity.ChargeOrder;
import com.evlelix.sanguo.model.enumrate.PayType;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.charge.ChargeActivity;
import com.evlelix.sanguo.view.charge.VipFragment;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ChargeSelectorDialog;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TempleExpeditionTokenBuyActivity extends BaseActivity<TempleExpeditionPresenter> {

    /**
     * Passed to NetCardInstaller.startPay; onActivityResult matches it to reload after the payment
     * screen closes.
     */
    private static final int REQ_PAY_ORDER = 9602;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private DisplayItemAdapter<PurchaseOption> adapter;

    /**
     * Shown as the tokens currently held; any value above zero blocks both kinds of purchase.
     */
    private int remainChallengeTimes;
    private int remainBuyTimes;
    private int remainYuanbaoBuyTimes;
    /**
     * Only displayed; 10 is also restored when the server sends zero or less.
     */
    private int buyLimit = 10;
    /**
     * Zero or less sends the yuanbao flow to the VIP-required dialog; it also feeds
     * requiredVipLevel.
     */
    private int yuanbaoBuyLimit;
    /**
     * Compared against the cached yuanbao balance before confirming; 100 is the fallback for
     * missing or non-positive values.
     */
    private int yuanbaoPrice = 100;
    private int tokensPerPurchase = 5;
    private int vipLevel;
    private String tokenName = "远征令牌";

    /**
     * Set before each presenter call and cleared in both its success and failure callbacks.
     */
    private boolean loading;
    /**
     * Set before leaving for a charge screen so that the next onResume reloads once.
     */
    private boolean pendingRefresh;

    /**
     * Uses startActivityForResult only for an Activity context, so only then can the caller
     * receive the RESULT_OK set after a purchase.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, TempleExpeditionTokenBuyActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Initial name; applyInfo replaces it when the server sends a non-blank one.
        tokenName = App.resourceManager.getTempleTokenName();
        setToolBar(toolbar, "购买" + tokenName);

        // The shop layout is reused, and its banner is not needed here.
        banner.setVisibility(View.GONE);

        adapter = new DisplayItemAdapter<>();
        recyclerView.setAdapter(adapter);
        // The adapter's first argument is ignored; only the option decides the flow.
        adapter.setListener((item, option) -> onOptionClick(item, option));

        loadInfo();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_shop;
    }

    private void onOptionClick(Integer integer, PurchaseOption option) {
        handleOption(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so that a single return triggers only one reload.
        if (pendingRefresh) {
            pendingRefresh = false;
            loadInfo();
        }
    }

    private void loadInfo() {
        if (loading) {
            return;
        }
        loading = true;
        presenter.loadTokenInfo(this::onInfoLoaded, this::onInfoLoadFailed);
    }

    /**
     * The raw map goes to applyInfo's typed parameter unchecked.
     */
    private void onInfoLoaded(Map info) {
        loading = false;
        applyInfo(info);
        buildOptions();
    }

    /**
     * Counters keep their previous values and the list is not rebuilt.
     */
    private void onInfoLoadFailed() {
        loading = false;
    }

    /**
     * Missing keys read as 0 through toInt, so absent counts become 0. buyLimit, yuanbaoPrice and
     * tokensPerPurchase instead fall back to 10, 100 and 5; for example "yuanbaoPrice":"0" gives 0
     * and then 100.
     */
    private void applyInfo(Map<String, Object> info) {
        if (info == null) {
            return;
        }
        Object tokenValue = info.get("tokenName");
        // A blank or whitespace-only name keeps the current one.
        if (tokenValue != null && String.valueOf(tokenValue).trim().length() > 0) {
            tokenName = String.valueOf(tokenValue).trim();
            setToolBar(toolbar, "购买" + tokenName);
        }
        remainChallengeTimes = toInt(info.get("remainChallengeTimes"));
        remainBuyTimes = toInt(info.get("remainBuyTimes"));
        remainYuanbaoBuyTimes = toInt(info.get("remainYuanbaoBuyTimes"));
        buyLimit = toInt(info.get("buyLimit"));
        if (buyLimit <= 0) {
            buyLimit = 10;
        }
        yuanbaoBuyLimit = toInt(info.get("yuanbaoBuyLimit"));
        yuanbaoPrice = toInt(info.get("yuanbaoPrice"));
        if (yuanbaoPrice <= 0) {
            yuanbaoPrice = 100;
        }
        tokensPerPurchase = toInt(info.get("tokensPerPurchase"));
        if (tokensPerPurchase <= 0) {
            tokensPerPurchase = 5;
        }
        // vipLevel comes from the map when the key exists, otherwise from the resource manager,
        // and otherwise stays unchanged.
        if (info.containsKey("vipLevel")) {
            vipLevel = toInt(info.get("vipLevel"));
        } else if (App.resourceManager != null) {
            vipLevel = App.resourceManager.getVip();
        }
        // Updates the cached balance so that tryBuyWithYuanbao's affordability check uses the
        // server's figure.
        if (info.containsKey("remainYuanbao") && App.resourceManager != null) {
            App.resourceManager.setYuanbao(toInt(info.get("remainYuanbao")));
        }
    }

    private void buildOptions() {
        List<PurchaseOption> options = new ArrayList<>();
        String upgradeHint = buildVipUpgradeHint();
        String yuanbaoContent = "当前持有" + remainChallengeTimes + "个，今日剩余购买次数"
                + remainYuanbaoBuyTimes + "次\n当前贵宾" + vipLevel
                + (upgradeHint.length() > 0 ? "，" + upgradeHint : "");
        // Type 1 is the yuanbao row and type 2 the money row; handleOption dispatches on these
        // numbers.
        options.add(new PurchaseOption(1,
                tokenName + "×" + tokensPerPurchase + "，" + yuanbaoPrice + "元宝",
                yuanbaoContent,
                Resource.getImage("active"),
                remainYuanbaoBuyTimes > 0 || vipLevel <= 0 ? "购买" : "已用完"));

        String coinContent = "当前持有" + remainChallengeTimes + "个，今日剩余购买次数"
                + remainBuyTimes + "次\n每日最多购买" + buyLimit + "次";
        options.add(new PurchaseOption(2,
                tokenName + "×" + tokensPerPurchase + "，6元",
                coinContent,
                Resource.getImage("active"),
                remainBuyTimes > 0 ? "购买" : "已用完"));
        adapter.setNewData(options);
    }

    // Next VIP level that unlocks one more yuanbao purchase, or 0 if none
    private int requiredVipLevel(int currentVipLevel, int currentYuanbaoLimit) {
        // The thresholds pair limits 1, 2 and 3 with VIP 1, 6 and 11. For example, VIP 3 with
        // limit 1 fails the first test and passes the second (1<2, 3<6), giving 6.
        if (currentYuanbaoLimit < 1 && currentVipLevel < 1) {
            return 1;
        }
        if (currentYuanbaoLimit < 2 && currentVipLevel < 6) {
            return 6;
        }
        if (currentYuanbaoLimit < 3 && currentVipLevel < 11) {
            return 11;
        }
        return 0;
    }

    private void handleOption(PurchaseOption option) {
        if (option == null) {
            return;
        }
        if (option.type == 1) {
            tryBuyWithYuanbao();
        } else if (option.type == 2) {
            tryBuyWithCoins();
        }
    }

    /**
     * Checks run in order: VIP and limit, daily count, held tokens, balance; only when all pass is
     * confirmation shown.
     */
    private void tryBuyWithYuanbao() {
        if (vipLevel <= 0 || yuanbaoBuyLimit <= 0) {
            showVipRequired();
            return;
        }
        if (remainYuanbaoBuyTimes <= 0) {
            showYuanbaoLimitReached();
            return;
        }
        if (remainChallengeTimes > 0) {
            showRemainTokensNotice();
            return;
        }
        // Without a resource manager the balance check is skipped and the server decides.
        if (App.resourceManager != null && App.resourceManager.getYuanbao() < yuanbaoPrice) {
            // The lack-of-gold dialog may lead to a top-up, after which the counters must be
            // reloaded.
            pendingRefresh = true;
            CommonDialogs.showLackGoldDialog(this);
            return;
        }
        ConfirmDialog.create(this).title("购买" + tokenName)
                .content("您确定要花费" + yuanbaoPrice + "元宝购买" + tokensPerPurchase + "个" + tokenName
                        + "吗？\n当前还可购买" + remainYuanbaoBuyTimes + "次")
                .label0("确认购买")
                .label1("取消")
                .func0(this::confirmYuanbaoBuy)
                .show();
    }

    private Boolean confirmYuanbaoBuy() {
        requestYuanbaoBuy();
        return true;
    }

    private void requestYuanbaoBuy() {
        if (loading) {
            return;
        }
        loading = true;
        presenter.buyTokensWithYuanbao(this::onYuanbaoBuyResult, this::onYuanbaoBuyFailed);
    }

    private void onYuanbaoBuyResult(Map result) {
        loading = false;
        // The purchase response doubles as an info map; a null result leaves the counters as they
        // were and redraws them.
        applyInfo(result);
        buildOptions();
        // A missing or non-positive tokensGranted falls back to tokensPerPurchase; with no key and
        // the default, the message shows ×5.
        int granted = toInt(result == null ? null : result.get("tokensGranted"));
        int count = granted > 0 ? granted : tokensPerPurchase;
        // Lets a caller that used start with an Activity know that tokens changed.
        setResult(Activity.RESULT_OK);
        MessageDialog.newBuilder(this).setTitle("购买成功")
                .setContent("获得" + tokenName + "×" + count + "。")
                .setSubmitText("确定")
                .build();
    }

    private void onYuanbaoBuyFailed() {
        loading = false;
    }

    /**
     * Unlike the yuanbao flow, there is no VIP or balance check. Confirmation leads to the
     * pay-method chooser, then an order request, then payment.
     */
    private void tryBuyWithCoins() {
        if (remainBuyTimes <= 0) {
            MessageDialog.newBuilder(this).setContent("今日人民币购买次数已用完")
                    .setSubmitText("确定")
                    .build();
            return;
        }
        if (remainChallengeTimes > 0) {
            showRemainTokensNotice();
            return;
        }
        ConfirmDialog.create(this).title("购买" + tokenName)
                .content("您确定要花费6元人民币购买" + tokensPerPurchase + "个" + tokenName
                        + "吗？\n当前还可购买" + remainBuyTimes + "次")
                .label0("确认购买")
                .label1("取消")
                .func0(this::confirmCoinBuy)
                .show();
    }

    private Boolean confirmCoinBuy() {
        showPayChooser();
        return true;
    }

    private void showPayChooser() {
        ChargeSelectorDialog.create(this)
                .title("选择支付方式")
                .chargeFunc(this::onPayTypeSelected)
                .show();
    }

    private Boolean onPayTypeSelected(PayType payType) {
        requestPayOrder(payType);
        return true;
    }

    private void requestPayOrder(PayType payType) {
        if (loading) {
            return;
        }
        loading = true;
        // Requests one unit of the fixed product key for the current section; the callback carries
        // the chosen pay type into launchPayment.
        presenter.createChargeOrder(App.resourceManager.getSectionId(), "TempleExpeditionR6Ticket", 1, payType,
                order -> launchPayment(payType, order), this::onPayOrderFailed);
    }

    private void launchPayment(PayType payType, ChargeOrder order) {
        // Cleared before payment starts so that the reload in onActivityResult is not dropped.
        loading = false;
        // An order without a body cannot be handed to the payment installer.
        if (order == null || order.getBody() == null) {
            ToastUtils.showFail("获取订单失败");
            return;
        }
        NetCardInstaller.startPay(this, payType, order.getBody(), REQ_PAY_ORDER);
    }

    private void onPayOrderFailed() {
        loading = false;
    }

    private void showVipRequired() {
        ConfirmDialog.create(this)
                .content("您的贵宾等级不足，请先提升贵宾等级")
                .label0("确定")
                .label1("取消")
                .func0(this::openVipCharge)
                .show();
    }



    /**
     * Reload on return, since a higher VIP level may raise the yuanbao limit.
     */
    private Boolean openVipCharge() {
        pendingRefresh = true;
        ChargeActivity.start(this, VipFragment.class.getName());
        return true;
    }

    /**
     * An empty hint means requiredVipLevel found no higher tier (limit at least 3 or VIP at least
     * 11), so only a message is shown.
     */
    private void showYuanbaoLimitReached() {
        String upgradeHint = buildVipUpgradeHint();
        if (upgradeHint.length() > 0) {
            ConfirmDialog.create(this)
                    .content("今日元宝购买次数已用完，" + upgradeHint + "，是否前往提升？"
                            + "（当前贵宾" + vipLevel + "）")
                    .label0("前往提升")
                    .label1("取消")
                    .func0(this::openVipChargeAfterLimit)
                    .show();
        } else {
            MessageDialog.newBuilder(this)
                    .setContent("今日元宝购买次数已用完，当前贵宾等级已达到最高购买档次（当前贵宾" + vipLevel + "）")
                    .setSubmitText("确定")
                    .build();
        }
    }

    /**
     * Same path as openVipCharge, reached from the limit-reached dialog.
     */
    private Boolean openVipChargeAfterLimit() {
        pendingRefresh = true;
        ChargeActivity.start(this, VipFragment.class.getName());
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from payment reloads the counters from the
        // server and reports RESULT_OK.
        if (requestCode == REQ_PAY_ORDER) {
            setResult(Activity.RESULT_OK);
            loadInfo();
        }
    }

    /**
     * Shared by both flows: buying is refused while any token remains.
     */
    private void showRemainTokensNotice() {
        MessageDialog.newBuilder(this)
                .setContent("您当前还剩" + remainChallengeTimes + "个" + tokenName + "，请全部用完后再来购买。")
                .setSubmitText("确定")
                .build();
    }

    private String buildVipUpgradeHint() {
        // An empty string means no further tier, which both buildOptions and
        // showYuanbaoLimitReached test by length.
        int targetLevel = requiredVipLevel(vipLevel, yuanbaoBuyLimit);
        return targetLevel > 0 ? "提升到贵宾" + targetLevel + "可以增加一次购买次数" : "";
    }

    /**
     * Numbers are truncated by intValue (2.9 gives 2). Other values are parsed as decimal text:
     * "12" gives 12, while "1.5", "abc" and null give 0.
     */
    private int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * One list row. type picks the purchase flow, and the other fields feed DisplayItemAdapter,
     * with gadget as the button label.
     */
    private static class PurchaseOption implements IDisplayItem {
        private final int type;
        private final String title;
        private final String content;
        private final String avatar;
        private final String gadget;

        PurchaseOption(int type, String title, String content, String avatar, String gadget) {
            this.type = type;
            this.title = title;
            this.content = content;
            this.avatar = avatar;
            this.gadget = gadget;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public String getGadget() {
            return gadget;
        }
    }
}
