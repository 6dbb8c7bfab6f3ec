/*
 * Lists the items the player can put up for sale and hands the chosen item to
 * DivineWeaponExchangeListActivity. Blueprints and blueprint fragments with a positive count come
 * from App.resourceManager. Unequipped finished weapons come from the bag map that the presenter
 * fetches. Each entry becomes a DivineWeaponSummary whose shown minimum unit price comes from
 * DivineWeaponHelper. The child screen is started for a result with request code 1; when it
 * returns OK, this screen also returns OK and closes.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.EmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DivineWeaponExchangeSelectActivity extends BaseActivity<GamePresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Starts with an empty list; showItems replaces its data each time the bag loads.
     */
    private DisplayItemAdapter<DivineWeaponSummary> adapter;

    /**
     * The caller gets RESULT_OK only after a listing screen opened from here has itself returned
     * OK.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, DivineWeaponExchangeSelectActivity.class), requestCode);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, "\u9009\u62e9\u4e0a\u67b6\u5546\u54c1");
        banner.setActionText("");
        // The fee percentage is read from DivineWeaponConfig each time the screen is set up.
        banner.setInfo("\u53ef\u4e0a\u67b6\u56fe\u7eb8\u3001\u6b8b\u9875\u3001\u795e\u5175\uff0c\n\u5bc4\u552e\u6210\u529f\u9700\u8981\u6263\u9664" + DivineWeaponConfig.getTransactionFeePercent() + "%\u7684\u624b\u7eed\u8d39\uff0c\u6700\u4f4e\u6263\u96641\u5143\u5b9d\u3002");

        adapter = new DisplayItemAdapter<>(R.layout.recycle_list_item_divine_weapon, new ArrayList<>());
        adapter.setTitleTextSizeSp(13);
        adapter.setEmptyView(new EmptyView(getActivity(), "\u6ca1\u6709\u53ef\u4e0a\u67b6\u5546\u54c1"));
        // Request code 1 must match the check in onActivityResult.
        adapter.setListener((position, item) -> DivineWeaponExchangeListActivity.start(getActivity(), item, 1));
        recyclerView.setAdapter(adapter);
        loadItems();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves this list open so another item can be chosen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            safeFinish();
        }
    }

    private void loadItems() {
        presenter.getDivineWeaponBag(this::showItems);
    }

    /**
     * Entries are added in a fixed order: blueprints, then fragments, then weapons. Only the
     * weapons come from the bag map; blueprint counts come from the resource manager.
     */
    private void showItems(Map db) {
        ArrayList<DivineWeaponSummary> items = new ArrayList<>();
        addThings(items, App.resourceManager.getThingsByCategory(ThingCategory.DivineWeaponBlueprint));
        addThings(items, App.resourceManager.getThingsByCategory(ThingCategory.DivineWeaponBlueprintFragment));
        addWeapons(items, db);
        adapter.setNewData(items);
    }

    /**
     * Skips null things, counts of zero or less, and types DivineWeaponHelper does not treat as
     * blueprints. A count above int range is capped, so 3000000000 becomes 2147483647. sortOrder
     * holds the blueprint piece count, and the same number is shown as the minimum unit price.
     */
    private void addThings(List<DivineWeaponSummary> target, List<Things> source) {
        if (source == null) {
            return;
        }
        for (Things item : source) {
            if (item == null || item.getCount() <= 0L || !DivineWeaponHelper.isBlueprintType(item.getType())) {
                continue;
            }
            DivineWeaponSummary summary = new DivineWeaponSummary();
            summary.weaponId = DivineWeaponHelper.blueprintLabel(item.getType());
            summary.weaponType = item.getType().name();
            summary.name = DivineWeaponHelper.appendHeroName(item.getType().getName(), "", summary.weaponType);
            summary.starLevel = DivineWeaponHelper.parseLevel(summary.name);
            summary.count = (int) Math.min(Integer.MAX_VALUE, item.getCount());
            summary.sortOrder = DivineWeaponHelper.blueprintPieceCount(item.getType());
            summary.avatar = item.getAvatar();
            summary.content = "\u6700\u4f4e\u5bc4\u552e\u5355\u4ef7\uff1a" + summary.sortOrder + "\u5143\u5b9d";
            target.add(summary);
        }
    }

    /**
     * Adds nothing when the map is null or its "weapons" value is not a List. Elements that cannot
     * be read as a map and weapons that are equipped are skipped. Each weapon counts as one item.
     * The fixed weaponType "DivineWeaponFinished" sets these apart from blueprint entries, whose
     * weaponType is the enum name. The level field carries the weapon id rather than its level.
     */
    private void addWeapons(List<DivineWeaponSummary> target, Map<String, Object> db) {
        Object weapons = db == null ? null : db.get("weapons");
        if (!(weapons instanceof List)) {
            return;
        }
        for (Object object : (List) weapons) {
            Map<String, Object> item = DivineWeaponHelper.asMap(object);
            if (item == null) {
                continue;
            }
            DivineWeaponItem weapon = new DivineWeaponItem(item, "");
            if (weapon.isEquipped()) {
                continue;
            }
            DivineWeaponSummary summary = new DivineWeaponSummary();
            summary.weaponId = "DivineWeapon";
            summary.weaponType = "DivineWeaponFinished";
            summary.level = weapon.getId();
            summary.name = DivineWeaponHelper.appendHeroName(weapon.getTitle(), weapon.getType(), "");
            summary.starLevel = weapon.getLevel();
            summary.count = 1;
            summary.sortOrder = DivineWeaponHelper.levelPieceCount(weapon.getLevel());
            summary.avatar = weapon.getAvatar();
            summary.content = weapon.getTypeLabel() + "\n\u6700\u4f4e\u5bc4\u552e\u5355\u4ef7\uff1a" + summary.sortOrder + "\u5143\u5b9d\n" + weapon.getBaseDescription();
            target.add(summary);
        }
    }
}
