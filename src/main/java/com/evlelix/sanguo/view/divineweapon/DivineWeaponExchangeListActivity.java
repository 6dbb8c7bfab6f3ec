/*
 * Drives the screen for putting a divine weapon up for sale in the exchange. start passes a
 * DivineWeaponSummary as JSON, and initEventAndData decodes it into option, fills the name, a
 * quantity of 1 and a unit price at the floor, and wires the listeners. Either currency button
 * goes through submitListing, which checks quantity, price and total and then asks for
 * confirmation. requestListing sends the listing through the presenter, and on success the screen
 * returns RESULT_OK and closes. Every handler reads option, which is set once before any listener
 * is attached.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.CurrencyUtil;

import java.util.Map;

public class DivineWeaponExchangeListActivity extends BaseActivity<GamePresenter> {
    /**
     * Decoded from the launching intent in initEventAndData; the click handlers read it without a
     * null check, which holds because the screen finishes before wiring listeners when decoding
     * fails.
     */
    private DivineWeaponSummary option;

    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.quantity)
    EditText etQuantity;
    @BindView(R.id.max_quantity)
    Button btnMaxQuantity;
    @BindView(R.id.unit_price)
    EditText etUnitPrice;
    @BindView(R.id.duration_group)
    RadioGroup durationGroup;
    @BindView(R.id.duration_24)
    RadioButton duration24;
    @BindView(R.id.duration_48)
    RadioButton duration48;
    @BindView(R.id.public_notice)
    CheckBox cbPublicNotice;
    @BindView(R.id.list_yuanbao)
    Button btnListYuanbao;
    @BindView(R.id.list_tongqian)
    Button btnListTongqian;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Serializes the summary under the "option" extra, the key initEventAndData parses back; the
     * launcher receives this screen's result under requestCode.
     */
    public static void start(Activity target, DivineWeaponSummary option, int requestCode) {
        Intent intent = new Intent(target, DivineWeaponExchangeListActivity.class);
        intent.putExtra("option", JSON.toJSONString(option));
        target.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // When game data is missing, the screen closes before reading the intent or touching any
        // view.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }
        option = JSON.parseObject(getIntent().getStringExtra("option"), DivineWeaponSummary.class);
        // A missing or unparseable extra leaves option null, so the screen closes rather than fail
        // later in a handler.
        if (option == null) {
            finish();
            return;
        }
        setToolBar(toolbar, option.name);
        tvName.setText(option.name);
        etQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        etUnitPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Quantity starts at 1; when weaponId equals "DivineWeapon" the field is disabled so the
        // user cannot type another number.
        etQuantity.setText("1");
        if ("DivineWeapon".equals(option.weaponId)) {
            etQuantity.setEnabled(false);
        }
        // The price field starts at sortOrder, the same value submitListing uses as the lowest
        // unit price it accepts.
        etUnitPrice.setText(String.valueOf(option.sortOrder));
        bindSelectAllOnFocus(etQuantity);
        bindSelectAllOnFocus(etUnitPrice);
        postMoveCursorToEnd(etQuantity);
        postMoveCursorToEnd(etUnitPrice);

        // The 24-hour option is the default, and the public-notice box is forced off and hidden.
        duration24.setChecked(true);
        updateDurationLabels();
        cbPublicNotice.setChecked(false);
        cbPublicNotice.setVisibility(View.GONE);

        durationGroup.setOnCheckedChangeListener(this::onDurationChanged);
        btnMaxQuantity.setOnClickListener(this::onMaxQuantityClick);
        btnListYuanbao.setOnClickListener(this::onListYuanbaoClick);
        btnListTongqian.setOnClickListener(this::onListTongqianClick);
    }

    private void onDurationChanged(RadioGroup group, int checkedId) {
        updateDurationLabels();
    }

    private void onMaxQuantityClick(View view) {
        // Fills in the whole owned count, which is the largest quantity submitListing accepts.
        etQuantity.setText(String.valueOf(option.count));
        postMoveCursorToEnd(etQuantity);
    }

    private void onListYuanbaoClick(View view) {
        submitListing("YuanBao");
    }

    private void onListTongqianClick(View view) {
        submitListing("TongQian");
    }

    private void bindSelectAllOnFocus(EditText editText) {
        if (editText == null) {
            return;
        }
        // Both gaining focus and tapping push the cursor to the end, so typing continues after the
        // existing digits.
        editText.setOnFocusChangeListener((view, hasFocus) -> onEditFocusChanged(editText, view, hasFocus));
        editText.setOnClickListener(view -> onEditClicked(editText, view));
    }

    private void onEditFocusChanged(EditText editText, View view, boolean hasFocus) {
        if (hasFocus) {
            postMoveCursorToEnd(editText);
        }
    }

    private void onEditClicked(EditText editText, View view) {
        postMoveCursorToEnd(editText);
    }

    /**
     * This only moves the cursor to the end of the text. It is posted so it runs
     * after the current focus or click event has been handled.
     */
    private void postMoveCursorToEnd(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return;
        }
        editText.post(() -> moveCursorToEnd(editText));
    }

    private static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /**
     * Both duration labels are rebuilt from the DivineWeaponHelper fees for 24 and 48 hours, shown
     * in YuanBao and, formatted by CurrencyUtil, in TongQian; the two button captions are reset as
     * well.
     */
    private void updateDurationLabels() {
        duration24.setText("24小时，上架费用：" + DivineWeaponHelper.levelCost(24) + "元宝或" +
                CurrencyUtil.formatCurrency(DivineWeaponHelper.levelLongCost(24)) + "铜钱");
        duration48.setText("48小时，上架费用：" + DivineWeaponHelper.levelCost(48) + "元宝或" +
                CurrencyUtil.formatCurrency(DivineWeaponHelper.levelLongCost(48)) + "铜钱");
        btnListYuanbao.setText("使用元宝上架");
        btnListTongqian.setText("使用铜钱上架");
    }

    private void submitListing(String currencyType) {
        // Text that does not parse becomes 0 through parseIntSafe, so an empty quantity fails the
        // range check below.
        int quantity = parseIntSafe(etQuantity.getText().toString());
        int price = parseIntSafe(etUnitPrice.getText().toString());
        // Quantity must lie in 1..option.count; with a count of 5, entries of 0 or 6 show a
        // message and nothing is sent.
        if (quantity <= 0 || quantity > option.count) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("上架数量必须在1到" + option.count + "之间")
                    .build();
            return;
        }
        if (price < option.sortOrder) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("上架单价不能低于交易底价" + option.sortOrder + "元宝")
                    .build();
            return;
        }
        final int duration = getSelectedDuration();
        // The product is computed as a long so it cannot wrap: 100000 × 30000 = 3,000,000,000
        // exceeds Integer.MAX_VALUE (2,147,483,647) and is refused, whereas an int multiply would
        // have produced a negative total.
        final long total = (long) quantity * price;
        if (total > Integer.MAX_VALUE) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("出售总价过高")
                    .build();
            return;
        }
        // The fee shown follows the button that was pressed; the same currencyType string goes on
        // to the presenter unchanged.
        String cost = "YuanBao".equals(currencyType) ?
                (DivineWeaponHelper.levelCost(duration) + "元宝") :
                (CurrencyUtil.formatCurrency(DivineWeaponHelper.levelLongCost(duration)) + "铜钱");
        // Nothing is sent until the user confirms; the first button calls requestListing with the
        // values already validated here.
        ConfirmDialog.create(getActivity())
                .title("上架确认")
                .content("确定要花费" + cost + "上架" + option.name + "×" + quantity +
                        "吗？\n出售总价为：" + total + "元宝。")
                .label0("确定")
                .label1("取消")
                .func0(() -> requestListing(quantity, price, duration, currencyType))
                .show();
    }

    /**
     * An empty weaponType and a level of 0 or less are sent as null rather than as empty or zero
     * values; success is handled by onListingSuccess.
     */
    private Boolean requestListing(int quantity, int price, int duration, String currencyType) {
        presenter.listDivineWeaponExchangeItem(
                Fusion.isEmpty(option.weaponType) ? null : option.weaponType,
                option.level > 0 ? Integer.valueOf(option.level) : null,
                quantity, price, duration, currencyType, false,
                this::onListingSuccess);
        return true;
    }

    private void onListingSuccess(Map map) {
        ToastUtils.showSuccess("上架成功");
        // RESULT_OK lets the launching activity know it should refresh before this screen closes.
        setResult(Activity.RESULT_OK);
        safeFinish();
    }

    private int getSelectedDuration() {
        // Any state other than the 48-hour button being checked, including no selection at all,
        // gives 24.
        return durationGroup.getCheckedRadioButtonId() == R.id.duration_48 ? 48 : 24;
    }

    /**
     * Surrounding whitespace is trimmed; any parse failure, such as empty text or a number beyond
     * int range, returns 0.
     */
    private int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_divine_weapon_exchange_list;
    }
}
