/*
 * Lists the charge packages and a VIP progress line, and drives a purchase through a chain of
 * callbacks. Tapping a package opens the pay-method dialog and then a count dialog. The presenter
 * is then asked for an order, and payment starts through NetCardInstaller with request code 9277.
 * ChargeActivity forwards that result over RxBus, and onRxData turns it into a success or failure
 * message; success also refreshes the yuanbao balance. refresh rebuilds the package list and VIP
 * text from the resource and session managers.
 */
package com.evlelix.sanguo.view.charge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.netcard.NetCardInstaller;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.ChargeOrder;
import com.evlelix.sanguo.model.enumrate.PayType;
import com.evlelix.sanguo.model.persist.VipInfo;
import com.evlelix.sanguo.model.result.PayResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.dialog.ChargeSelectorDialog;
import com.evlelix.sanguo.view.dialog.EditDialog;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.model.LabelItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChargeFragment extends GameContextFragment<GamePresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.info)
    TextView tvInfo;

    @BindView(R.id.refresh)
    Button btnRefresh;

    private DisplayItemAdapter<LabelItem> labelAdapter;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {

        tvInfo.setTypeface(App.getTypeface());
        btnRefresh.setTypeface(App.getTypeface());

        // The refresh button asks the presenter for a post-charge refresh rather than calling
        // refresh directly.
        Rxv.clicks(btnRefresh, this::onRefreshClick);

        labelAdapter = new DisplayItemAdapter<>();
        recyclerView.setAdapter(labelAdapter);

        labelAdapter.setListener(this::showPayMethodDialog);
        refresh();
    }

    private void onRefreshClick(View view) {
        presenter.refreshAfterCharge();
    }

    private void showPayMethodDialog(Integer amount, LabelItem labelItem) {
        ChargeSelectorDialog.create(getActivity())
                .title(getString(R.string.charge_select_pay_method))
                .chargeFunc(paytype -> showCountDialog(labelItem, paytype))
                .show();
    }

    private Boolean showCountDialog(LabelItem labelItem, PayType paytype) {
        // The count starts at 1 and input is limited to two characters, so a numeric count is at
        // most 99.
        EditDialog.create(getActivity())
                .setTitle(getString(R.string.charge_input_count))
                .setContent("1")
                .setMaxLength(2)
                .setCallback(it -> onCountEntered(labelItem, paytype, it))
                .show();
        return true;
    }

    private Boolean onCountEntered(LabelItem labelItem, PayType paytype, String it) {
        requestCharge(labelItem.getId(), paytype, it);
        return true;
    }

    /**
     * cardValue is the LabelItem id, which buildLabelItems sets to the package amount (50, 8, 28,
     * 98 or 198).
     */
    private void requestCharge(int cardValue, PayType payType, String s) {
        int sectionId = App.resourceManager.getSectionId();
        // Fusion.parseInteger is given 1 as its default for the entered count text.
        int count = Fusion.parseInteger(s, 1);
        ((GamePresenter) presenter).createPayOrder(sectionId, cardValue, count, payType,
                order -> startPay(payType, order));
    }

    /**
     * A null order from the presenter ends the flow with an error instead of starting payment.
     */
    private void startPay(PayType payType, ChargeOrder order) {
        if(order == null) {
            showError(0, getString(R.string.charge_pay_failed_no_order));
            return;
        }
        // 9277 must match a request code ChargeActivity forwards to this fragment, or the result
        // never reaches onRxData.
        NetCardInstaller.startPay(this, payType, order.getBody(), 9277);
    }

    /**
     * Each item's id doubles as its amount; the 198 package's extra text depends on whether it has
     * been charged before (getCharge198Times greater than 0).
     */
    public List<LabelItem> buildLabelItems() {
        List<LabelItem> labelItems = new ArrayList<>();
        labelItems.add(new LabelItem(50, getString(R.string.charge_month_card_title),
                getString(R.string.charge_month_card_desc), Resource.getImage("c4")));
        String chargeExtra = getString(App.resourceManager.getCharge198Times() > 0 ?
                R.string.charge_198_extra_normal : R.string.charge_198_extra_first);
        labelItems.add(new LabelItem(8, getString(R.string.charge_item_8), null, Resource.getImage("c3")));
        labelItems.add(new LabelItem(28, getString(R.string.charge_item_28), getString(R.string.charge_item_28_extra), Resource.getImage("c5")));
        labelItems.add(new LabelItem(98, getString(R.string.charge_item_98), getString(R.string.charge_item_98_extra), Resource.getImage("c6")));
        labelItems.add(new LabelItem(198, getString(R.string.charge_item_198), MessageFormat.format(getString(R.string.charge_item_198_extra), chargeExtra), Resource.getImage("c7")));
        return labelItems;
    }

    @Override
    public void refresh() {
        List<LabelItem> labelItems = buildLabelItems();
        labelAdapter.setNewData(labelItems);
        VipInfo currentVip = App.resourceManager.getVipInfo();
        // The next VIP level sits at index currentLevel + 1 of the session list; at the last index
        // there is no next level and the max-level text is shown.
        VipInfo nextVip = currentVip.getVipLevel()+1 < App.sessionManager.getVipInfoList().size() ?
                App.sessionManager.getVipInfoList().get(currentVip.getVipLevel()+1) : null;
        String info = "";
        if(nextVip != null) {
            // For example, a next level requiring 500 with 320 already charged shows 180 still
            // needed.
            int needCount = nextVip.getYuanbaoRequired() - App.resourceManager.getAllYuanbaoCountCharged();
            info = MessageFormat.format(getString(R.string.charge_vip_next_info),
                    currentVip.getVipLevel(), needCount, nextVip.getVipLevel());
        } else {
            info = MessageFormat.format(getString(R.string.charge_vip_max_info),
                    currentVip.getVipLevel(), App.resourceManager.getAllYuanbaoCountCharged());
        }
        tvInfo.setText(info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charge_main;
    }

    @Override
    protected void onRxData(Object event) {
        super.onRxData(event);
        // Only Intent events are handled, so null result data posted by ChargeActivity is ignored;
        // PAY_RESULT defaults to 0, so an intent lacking it counts as success.
        if(event instanceof Intent) {
            Intent intent = (Intent) event;
            int payResult = intent.getIntExtra("PAY_RESULT", 0);
            String payFail = intent.getStringExtra("PAY_FAIL");
            if(payResult == 0) {
                onPaySuccess();
            } else if(!Fusion.isEmpty(payFail)) {
                showError(0, MessageFormat.format(getString(R.string.charge_pay_failed_with_reason), payFail));
            } else {
                showError(0, getString(R.string.charge_pay_failed_exclamation));
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // resultStatus 为”9000”代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                onPaySuccess();
            } else {
                showError(0, getString(R.string.charge_pay_failed));
            }
        }
    };

    private void onPaySuccess() {
        // The success message is shown through showError, then the presenter refreshes the yuanbao
        // count.
        showError(0, getString(R.string.charge_pay_success));
        presenter.refreshYuanbao();
    }
}
