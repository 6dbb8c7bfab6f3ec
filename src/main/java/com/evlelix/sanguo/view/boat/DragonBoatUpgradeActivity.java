/*
 * Lets the player pick a carrier from a list and upgrade it, paying either from the in-game
 * balance or through an external payment flow. The caller hands the list over through the static
 * pendingBoats field in start, before the activity is created, and initViews gives that list to
 * the adapter. Selecting a row runs onBoatSelected and then confirmUpgrade. That method branches
 * on price type, either into a direct presenter upgrade or into pay method selection, order
 * creation and launchPayment. Each success path sets upgraded and re-fetches the boat list through
 * the presenter, and finish turns upgraded into RESULT_OK or RESULT_CANCELED for the caller.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;

import com.evlelix.netcard.NetCardInstaller;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.entity.ChargeOrder;
import com.evlelix.sanguo.model.entity.DragonActivitySetting;
import com.evlelix.sanguo.model.entity.DragonBoat;
import com.evlelix.sanguo.model.entity.DragonBoatActivity;
import com.evlelix.sanguo.model.enumrate.PayType;
import com.evlelix.sanguo.model.result.PayResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.boat.context.BoatContext;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.DividerItemDecoration;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ChargeSelectorDialog;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Fusion;

import java.util.List;
import java.util.Map;

public class DragonBoatUpgradeActivity extends BaseActivity<GamePresenter> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Read once when the class loads, so App.resourceManager must already be set up by then; only
     * its carrier name is used here, in titles and messages.
     */
    public static final DragonActivitySetting activitySetting = App.resourceManager.getDragonActivity();
    private DisplayItemAdapter<DragonBoat> adapter;
    /**
     * Static so that start can pass the list without putting it in the Intent; it outlives the
     * activity and is overwritten by setBoats after each refresh.
     */
    private static List<DragonBoat> pendingBoats;

    /**
     * The cast means context must be an Activity, since startActivityForResult is not on Context;
     * the caller gets request code 1001 back, with the result that finish sets.
     */
    public static void start(Context context, List<DragonBoat> boats) {
        Intent intent = new Intent(context, DragonBoatUpgradeActivity.class);
        pendingBoats = boats;
        ((Activity) context).startActivityForResult(intent, 1001);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_boat_setting;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, getString(R.string.boat_upgrade_title, activitySetting.getCarrierName()));
        initViews();
        // Runs after initViews, so the list is already wired up even when the presenter is missing
        // and the screen closes at once.
        checkPresenter();
    }

    private void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0));
        // pendingBoats is null if start was never called; the EmptyView set next covers an empty
        // list.
        adapter = new DisplayItemAdapter<>(R.layout.item_boatsetting_content, pendingBoats);
        adapter.setEmptyView(new EmptyView(this, getString(R.string.boat_upgrade_no_carrier, activitySetting.getCarrierName())));
        // The listener receives the row index and the item; the index is not used.
        adapter.setListener(this::onBoatSelected);

        recyclerView.setAdapter(adapter);
    }

    /**
     * In-use and discarded boats each get an explaining dialog and stop here; the in-use check
     * runs first, so a boat that is both shows the in-use message.
     */
    private void onBoatSelected(Integer index, DragonBoat boat) {
        if (boat.isInUse()) {
            MessageDialog.newBuilder(this)
                    .setContent(getString(R.string.boat_upgrade_in_use, activitySetting.getCarrierName()))
                    .setSubmitText(getString(R.string.action_ok))
                    .build();
            return;
        }
        if (boat.isDiscarded()) {
            MessageDialog.newBuilder(this)
                    .setContent(getString(R.string.boat_upgrade_discarded, activitySetting.getCarrierName()))
                    .setSubmitText(getString(R.string.action_ok))
                    .build();
            return;
        }
        confirmUpgrade(boat);
    }

    private void checkPresenter() {
        // Closing here reports RESULT_CANCELED through finish, because upgraded is still false.
        if (presenter == null) {
            ToastUtils.showFail(getString(R.string.boat_system_error_retry));
            finish();
            return;
        }
    }

    private void confirmUpgrade(DragonBoat boat) {
        if (presenter == null) {
            return;
        }
        // A price type value of 1 takes the direct path through upgradeWithYuanbao; any other
        // value goes through payment selection.
        if (boat.getPriceType().getValue() == 1) {
            ConfirmDialog.create(this)
                    .titleRes(R.string.boat_upgrade_confirm_title)
                    .content(getString(R.string.boat_upgrade_yuanbao_confirm, boat.getPrice(), boat.getBoatType()))
                    .label0(getString(R.string.action_ok))
                    .label1(getString(R.string.action_cancel))
                    .func0(() -> upgradeWithYuanbao(boat))
                    .func1(() -> true)
                    .show();
        } else {
            selectedBoat = boat;
            ConfirmDialog.create(this)
                    .titleRes(R.string.boat_upgrade_confirm_title)
                    .content(getString(R.string.boat_upgrade_money_confirm, boat.getPrice(), boat.getBoatType()))
                    .label0(getString(R.string.action_ok))
                    .label1(getString(R.string.action_cancel))
                    .func0(() -> showPayMethodSelector(boat))
                    .func1(() -> true)
                    .show();
        }
    }

    private DragonBoat selectedBoat;

    /**
     * Returns true to the dialog callback at once; the outcome of the upgrade arrives later
     * through onUpgradeSuccess.
     */
    private Boolean upgradeWithYuanbao(DragonBoat boat) {
        presenter.upgradeDragonBoat(boat.getId(), result -> onUpgradeSuccess(boat, result));
        return true;
    }

    /**
     * A null result changes nothing, and upgraded stays false. On success the boat price is taken
     * from the local balance, so a balance of 500 and a price of 120 leave 380, and then the list
     * is fetched again.
     */
    private void onUpgradeSuccess(DragonBoat boat, DragonBoatActivity result) {
        if (result != null) {
            BoatContext.getInstance().setBoatInfo(result);
            upgraded = true;
            //更新元宝
            App.resourceManager.setYuanbao(App.resourceManager.getYuanbao() - boat.getPrice());
            GameContext.postUpdate();
            // refreshBoats touches the adapter without runOnUiThread, so it relies on this
            // callback arriving on the main thread.
            presenter.getDragonBoatList(DragonBoatUpgradeActivity.this::refreshBoats);
        }
    }

    private void refreshBoats(List list) {
        setBoats(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    private Boolean showPayMethodSelector(DragonBoat boat) {
        ChargeSelectorDialog.create(this)
                .titleRes(R.string.dragon_permit_select_pay_method)
                .chargeFunc(type -> requestPayOrder(boat, type))
                .show();
        return true;
    }

    /**
     * sectionId comes from the resource manager, and the constant 1 and the pay type are passed
     * through unchanged; the created order goes to launchPayment.
     */
    private Boolean requestPayOrder(DragonBoat boat, PayType type) {
        int sectionId = App.resourceManager.getSectionId();
        presenter.createPayOrder(sectionId,
                boat.getPrice(),
                1,
                type,
                order -> launchPayment(type, order));
        return true;
    }

    private void launchPayment(PayType type, ChargeOrder order) {
        // A null order means no order was created, so payment is not started.
        if (order == null) {
            ToastUtils.showFail(getString(R.string.dragon_permit_payment_failed_no_order));
            return;
        }
        String body = order.getBody();
        // Before paying, each of these two pay types checks that its payment app is installed; if
        // it is missing, a dialog is shown and nothing starts. Other types skip both checks.
        if (type == PayType.ALIPAY && !isAlipayInstalled()) {
            MessageDialog.newBuilder(this)
                    .setContent(getString(R.string.dragon_permit_install_alipay))
                    .setSubmitText(getString(R.string.action_ok))
                    .build();
            return;
        }
        if (type == PayType.WEIXINPAY && !isWeixinInstalled()) {
            MessageDialog.newBuilder(this)
                    .setContent(getString(R.string.dragon_permit_install_weixin))
                    .setSubmitText(getString(R.string.action_ok))
                    .build();
            return;
        }
        // onActivityResult matches this request code to handle the payment outcome.
        NetCardInstaller.startPay(this, type, body, 9277);
    }

    @Override
    public void finish() {
        // Either success path sets upgraded, so the caller can tell whether its own data must be
        // reloaded.
        if (upgraded) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    /**
     * Keeps pendingBoats in step with what the adapter shows; the null check covers calls made
     * before initViews.
     */
    public void setBoats(List<DragonBoat> boats) {
        pendingBoats = boats;
        if (adapter != null) {
            adapter.setNewData(boats);
        }
    }

    private boolean upgraded = false;
    final DragonBoatActivity boatActivity = BoatContext.getInstance().getBoatInfo();
    @SuppressLint("HandlerLeak")
    private Handler paymentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a Map; only the status string decides success, and resultInfo is not
            // read.
            PayResult payResult = new PayResult((Map) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                //支付成功
                onPaymentSuccess();
            } else {
                showError(0, getString(R.string.dragon_permit_payment_failed));
            }
        }

    };

    /**
     * Unlike onUpgradeSuccess, this leaves the local balance unchanged; the list is re-fetched and
     * applied on the UI thread through postRefreshBoats.
     */
    private void onPaymentSuccess() {
        GameContext.postUpdate();
        upgraded = true;
        presenter.getDragonBoatList(DragonBoatUpgradeActivity.this::postRefreshBoats);
    }

    private void postRefreshBoats(List list) {
        // Hops to the main thread, so the presenter callback may run on any thread.
        runOnUiThread(() -> refreshBoatsOnUi(list));
    }

    private void refreshBoatsOnUi(List list) {
        setBoats(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for the package info and treats NameNotFoundException as not installed; the
     * GET_ACTIVITIES flag only shapes the returned info.
     */
    private boolean isAlipayInstalled() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.eg.android.AlipayGphone", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same installation test as isAlipayInstalled, for the package used by WEIXINPAY.
     */
    private boolean isWeixinInstalled() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded whenever this request code returns, even with null data, for
        // example when the user backs out of payment.
        if (requestCode == 9277) {
            presenter.getDragonBoatList(this::postReloadBoats);
            if (data != null) {
                // A missing extra yields the default -1, which counts as failure.
                int h5pay_result = data.getIntExtra("PAY_RESULT", -1);//0 支付成功
                String h5pay_msg = data.getStringExtra("PAY_FAIL");
                // Success also calls onPaymentSuccess, which starts a second list fetch on top of
                // the one above.
                if (h5pay_result == 0) {
                    // 支付成功
                    onPaymentSuccess();
                } else {
                    // When a failure reason is present, it is included in the message.
                    if (!Fusion.isEmpty(h5pay_msg)) {
                        showError(0, getString(R.string.boat_payment_failed_with_reason, h5pay_msg));
                    } else {
                        showError(0, getString(R.string.dragon_permit_payment_failed));
                    }
                }
            }
        }
    }

    /**
     * Same hop to the UI thread as postRefreshBoats, used for the reload after payment returns.
     */
    private void postReloadBoats(List list) {
        runOnUiThread(() -> reloadBoats(list));
    }

    private void reloadBoats(List list) {
        setBoats(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
