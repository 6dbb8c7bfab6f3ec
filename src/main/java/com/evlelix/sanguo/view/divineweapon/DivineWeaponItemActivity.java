/*
 * Shows one divine weapon, passed in as a JSON-encoded map, and lets the user recycle it, sell it
 * or open the refine screen. initEventAndData parses the intent extra into a DivineWeaponItem and
 * fills the views through refreshView. onResume looks the same id up again in
 * App.resourceManager's bag list, so returning from another screen, such as refine, shows the
 * bag's current copy. Recycle and sell refuse an equipped weapon, ask for confirmation in a
 * dialog, call the presenter and close the screen on success.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.CurrencyUtil;

import java.util.List;
import java.util.Map;

public class DivineWeaponItemActivity extends BaseActivity<GamePresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.avator)
    ImageView ivAvatar;
    @BindView(R.id.recycle)
    Button btnRecycle;
    @BindView(R.id.refine)
    Button btnRefine;
    @BindView(R.id.sell)
    Button btnSell;
    @BindView(R.id.intro)
    TextView tvIntro;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.subtitle)
    TextView tvSubtitle;

    private DivineWeaponItem weapon;

    /**
     * The map is serialized with fastjson into a String extra under the key "weapon", which
     * initEventAndData reads back, so both sides must use the same key.
     */
    public static void start(Context context, Map<String, Object> weapon) {
        Intent starter = new Intent(context, DivineWeaponItemActivity.class);
        starter.putExtra("weapon", JSON.toJSONString(weapon));
        context.startActivity(starter);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Leaves before any view or resourceManager access when game data is absent.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }

        String weaponJson = getIntent().getStringExtra("weapon");
        Map<String, Object> data = JSON.parseObject(weaponJson, Map.class);
        // A null result from parsing closes the screen, so weapon is non-null everywhere after
        // this point.
        if (data == null) {
            finish();
            return;
        }

        this.weapon = new DivineWeaponItem(data, "");
        tvName.setTypeface(App.getBoldTypeface());
        tvSubtitle.setTypeface(App.getTypeface());

        refreshView();

        btnRecycle.setOnClickListener(this::onRecycleClick);
        btnRefine.setText("洗炼");
        btnRefine.setOnClickListener(this::onRefineClick);
        btnSell.setOnClickListener(this::onSellClick);
    }

    private void onRecycleClick(View view) {
        showRecycleConfirm();
    }

    private void onRefineClick(View view) {
        DivineWeaponRefineActivity.start(getActivity(), weapon.getData());
    }

    private void onSellClick(View view) {
        showSellConfirm();
    }

    /**
     * Also runs right after initEventAndData on first launch, so the bag copy, when found,
     * replaces the intent copy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshWeapon();
    }

    /**
     * Keeps the current weapon and view unchanged if the bag no longer holds this id or
     * resourceManager is null.
     */
    private void refreshWeapon() {
        if (weapon == null || App.resourceManager == null) {
            return;
        }
        Map<String, Object> refreshed = findWeaponById(weapon.getId());
        if (refreshed == null) {
            return;
        }
        this.weapon = new DivineWeaponItem(refreshed, "");
        refreshView();
    }

    private void refreshView() {
        if (weapon == null) {
            return;
        }
        setToolBar(toolbar, weapon.getTitle());
        tvName.setText(weapon.getTitle() + "×1");
        tvSubtitle.setText(weapon.getTypeLabel());
        tvIntro.setText(buildIntroText());
        Bitmap avatar = Resource.loadBitmap(getActivity(), weapon.getAvatar());
        if (avatar != null) {
            ivAvatar.setImageBitmap(avatar);
        }
    }

    /**
     * Scans the bag linearly and returns the first entry whose id matches; an id of zero or less
     * returns null at once. The id is compared through Number.intValue, so an Integer 7 or Long 7
     * matches id 7, but a String "7" does not.
     */
    private Map<String, Object> findWeaponById(int id) {
        if (id <= 0 || App.resourceManager == null) {
            return null;
        }
        List<Map<String, Object>> weapons = App.resourceManager.getDivineWeaponBagWeapons();
        if (weapons == null) {
            return null;
        }
        for (Map<String, Object> item : weapons) {
            if (item == null) {
                continue;
            }
            Object value = item.get("id");
            if (value instanceof Number && ((Number) value).intValue() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Builds the description, the recycle price, the sell price formatted by CurrencyUtil, and an
     * equipped notice; for example, recycleDivineIron 30 puts 30 in the recycle line.
     */
    private String buildIntroText() {
        StringBuilder builder = new StringBuilder();
        builder.append(weapon.getFullDescription());
        builder.append("\n回收单价：").append(getRecycleDivineIron()).append("神铁,");
        builder.append("\n出售单价：").append(CurrencyUtil.formatCurrency(getSellTongqian())).append("铜钱。");
        // Any non-empty equippedHeroType counts as equipped; a missing key becomes "" through
        // toStringSafe and counts as not equipped.
        if (!Fusion.isEmpty(toStringSafe(weapon.getData().get("equippedHeroType")))) {
            builder.append("\n当前已装备，回收前需要先卸下。");
        }
        return builder.toString();
    }

    /**
     * The same equipped check as in buildIntroText blocks the dialog and shows an error instead.
     */
    private void showRecycleConfirm() {
        if (!Fusion.isEmpty(toStringSafe(weapon.getData().get("equippedHeroType")))) {
            showError(0, "已装备神兵需要先卸下才能回收");
            return;
        }
        ConfirmDialog.create(getActivity())
                .title("回收" + weapon.getTitle())
                .content("确定回收这件神兵并获得" + getRecycleDivineIron() + "神铁吗？")
                .func0(this::recycleWeapon).show();
    }

    /**
     * Sends the recycle request for this id with onRecycleSuccess as the success callback; the
     * dialog receives true.
     */
    private Boolean recycleWeapon() {
        presenter.recycleDivineWeapon(weapon.getId(), this::onRecycleSuccess);
        return true;
    }

    /**
     * The returned map is ignored; the screen just reports success and closes.
     */
    private void onRecycleSuccess(Map data) {
        ToastUtils.showSuccess("回收神兵成功");
        safeFinish();
    }

    private void showSellConfirm() {
        if (!Fusion.isEmpty(toStringSafe(weapon.getData().get("equippedHeroType")))) {
            showError(0, "已装备神兵需要先卸下才能出售");
            return;
        }
        ConfirmDialog.create(getActivity())
                .title("出售" + weapon.getTitle())
                .content("确定出售这件神兵并获得" + CurrencyUtil.formatCurrency(getSellTongqian()) + "铜钱吗？")
                .func0(this::sellWeapon).show();
    }

    private Boolean sellWeapon() {
        presenter.sellDivineWeapon(weapon.getId(), this::onSellSuccess);
        return true;
    }

    private void onSellSuccess(Map data) {
        ToastUtils.showSuccess("出售神兵成功");
        safeFinish();
    }

    /**
     * Prices are read leniently from the weapon map; a missing or unparsable value shows as 0.
     */
    private int getRecycleDivineIron() {
        return toInt(weapon.getData().get("recycleDivineIron"));
    }

    private int getSellTongqian() {
        return toInt(weapon.getData().get("sellTongqian"));
    }

    /**
     * Numbers are truncated, strings parsed, everything else yields 0: Double 12.9 gives 12, "45"
     * gives 45, while "4.5", "abc" and null all give 0.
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
        }
        catch (NumberFormatException ignored) {
            return 0;
        }
    }

    private String toStringSafe(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_divine_weapon_item;
    }
}
