/*
 * Lists the divine weapons one hero can use, either to equip one or, in refine mode, to open
 * refining for the one that hero already wears. Loading is a two-step chain. First the available
 * weapon types are fetched to find the type exclusive to this hero, and only then is the weapon
 * bag fetched, filtered and sorted. weaponType stays empty until the first step succeeds. onResume
 * reloads the bag only once weaponType is set, so the first resume does nothing and later returns
 * to this screen refresh the list.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.support.Fusion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 神兵选择页，用于装备或洗炼。
 */
public class DivineWeaponSelectActivity extends BaseActivity<GamePresenter> {

    private static final String KEY_HERO = "hero";
    private static final String KEY_MODE = "mode";
    /**
     * Only this mode value changes behaviour; any other value, including null, means equip mode.
     */
    private static final String MODE_REFINE = "refine";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HeroType heroType;
    private String weaponType;
    private String mode;
    private DisplayItemAdapter<DivineWeaponItem> adapter;

    public static void start(Context context, HeroType heroType, String mode) {
        Intent intent = new Intent(context, DivineWeaponSelectActivity.class);
        intent.putExtra(KEY_HERO, heroType);
        intent.putExtra(KEY_MODE, mode);
        context.startActivity(intent);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        heroType = (HeroType) getIntent().getSerializableExtra(KEY_HERO);
        mode = getIntent().getStringExtra(KEY_MODE);
        // Without a hero nothing can be filtered, so the screen closes before the adapter is
        // built.
        if (heroType == null) {
            ToastUtils.showFail("没有此武将");
            finish();
            return;
        }
        setToolBar(toolbar, MODE_REFINE.equals(mode) ? "神兵洗炼" : "装备神兵");
        // The list starts empty and is filled only by the callbacks of the two-step load.
        adapter = new DisplayItemAdapter<>(R.layout.recycle_list_item_divine_weapon, new ArrayList());
        adapter.setTitleTextSizeSp(13.0F);
        adapter.setEmptyView(new EmptyView(this, "列表为空！"));
        adapter.setListener(this::onWeaponClick);
        recyclerView.setAdapter(adapter);
        loadWeaponTypes();
    }

    private void onWeaponClick(Integer position, DivineWeaponItem item) {
        // Refine mode hands the raw record to the refine screen and skips every equip check.
        if (MODE_REFINE.equals(mode)) {
            DivineWeaponRefineActivity.start(getActivity(), item.getData());
            return;
        }
        if (item.isEquippedBy(heroType)) {
            ToastUtils.showSuccess("该神兵已装备");
            return;
        }
        // A missing resource manager passes null to the unlock rule instead of failing here.
        if (!UnlockRules.canHeroUseDivineWeapon(App.resourceManager == null ? null : App.resourceManager.findHero(heroType))) {
            ToastUtils.showFail("装备神兵条件无法满足");
            return;
        }
        // The equip request is sent only after the item passes both checks above.
        presenter.equipDivineWeapon(heroType, item.getId(), this::onEquipSuccess);
    }

    private void onEquipSuccess(Map response) {
        ToastUtils.showSuccess("装备神兵成功");
        // Posts the update before closing so that other screens can reflect the new equipment.
        GameContext.postUpdate();
        safeFinish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the weapon types have loaded, so the initial load comes only from the
        // loadWeaponTypes chain.
        if (!Fusion.isEmpty(weaponType)) {
            loadWeapons();
        }
    }

    private void loadWeaponTypes() {
        presenter.getAvailableDivineWeaponTypes(this::onWeaponTypesLoaded);
    }

    @SuppressWarnings("unchecked")
    private void onWeaponTypesLoaded(Map response) {
        // A null response or no matching option leaves weaponType empty. The list is then cleared
        // and the bag is never requested.
        weaponType = DivineWeaponItem.findWeaponTypeFor(response == null ? null : (List<Map<String, Object>>) response.get("availableWeaponTypes"),
                heroType);
        if (Fusion.isEmpty(weaponType)) {
            adapter.setNewData(new ArrayList());
            return;
        }
        loadWeapons();
    }

    private void loadWeapons() {
        presenter.getDivineWeaponBag(this::onWeaponsLoaded);
    }

    @SuppressWarnings("unchecked")
    private void onWeaponsLoaded(Map response) {
        List<DivineWeaponItem> items = new ArrayList<>();
        Object weapons = response == null ? null : response.get("weapons");
        if (weapons instanceof List) {
            for (Object obj : (List<?>) weapons) {
                if (!(obj instanceof Map)) {
                    continue;
                }
                DivineWeaponItem item = new DivineWeaponItem((Map<String, Object>) obj,
                        MODE_REFINE.equals(mode) ? "点击洗炼属性" : "", !MODE_REFINE.equals(mode));
                // A weapon is kept only if it has this hero's weapon type and is exclusive to the
                // hero. In refine mode it must also be equipped by this hero.
                if (weaponType.equals(item.getType())
                        && item.isExclusiveTo(heroType)
                        && (!MODE_REFINE.equals(mode) || item.isEquippedBy(heroType))) {
                    items.add(item);
                }
            }
        }
        Collections.sort(items, DivineWeaponSelectActivity::compareWeapons);
        adapter.setNewData(items);
    }

    /**
     * Sorts in descending order by level, then star level, then total value, then id, so ties end
     * with the newest id first if ids grow over time.
     */
    private static int compareWeapons(DivineWeaponItem left, DivineWeaponItem right) {
        int result = Integer.compare(right.getLevel(), left.getLevel());
        if (result != 0) {
            return result;
        }
        result = Integer.compare(right.getStarLevel(), left.getStarLevel());
        if (result != 0) {
            return result;
        }
        result = Integer.compare(right.getTotalValue(), left.getTotalValue());
        if (result != 0) {
            return result;
        }
        return Integer.compare(right.getId(), left.getId());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_divine_weapon_select;
    }
}
