/*
 * Shows one list item per weapon attribute, then a refine item and, when unsaved refine results
 * exist, a save item. The weapon map arrives as an intent extra and is shown once. After that, the
 * presenter's refine-info, refine, save and lock calls all return through onResult, which shows
 * the page again from the returned weapon map. weapon and attributes are replaced each time the
 * page is shown, and onItemClick uses them to turn a clicked item back into a weapon id and an
 * attribute position.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.support.model.LabelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 神兵洗炼页：点击属性锁定或解锁，洗炼后可保存洗炼结果。
 * 洗炼接口返回的 weapon 中，attributes 为当前属性（locked 表示已锁定），refineAttributes 为未保存的洗炼结果。
 */
public class DivineWeaponRefineActivity extends BaseActivity<GamePresenter> {

    private static final String KEY_WEAPON = "weapon";
    /**
     * Item ids below attributes.size() are attribute positions, so these two ids must stay above
     * any attribute count; with 100 or more attributes they would clash.
     */
    private static final int ID_REFINE = 100;
    private static final int ID_SAVE = 101;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private DisplayItemAdapter<LabelItem> adapter;
    private DivineWeaponItem weapon;
    /**
     * Replaced each time the page is shown; onItemClick reads it to map an item id back to an
     * attribute.
     */
    private List<Map<?, ?>> attributes = new ArrayList<>();

    public static void start(Activity activity, Map<String, Object> weaponData) {
        Intent intent = new Intent(activity, DivineWeaponRefineActivity.class);
        // Copied into a HashMap because the extra must be Serializable; the values inside must be
        // serializable too.
        intent.putExtra(KEY_WEAPON, new HashMap<>(weaponData));
        activity.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_divine_weapon_select;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initEventAndData(Bundle savedInstanceState) {
        Map<String, Object> data = (Map<String, Object>) getIntent().getSerializableExtra(KEY_WEAPON);
        // A missing extra ends the page before any view is set up.
        if (data == null) {
            ToastUtils.showFail("没有此神兵");
            finish();
            return;
        }
        setToolBar(toolbar, "神兵洗炼");
        adapter = new DisplayItemAdapter<>();
        adapter.setListener(this::onItemClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        showWeapon(data);
        // weapon is only set by the showWeapon call just above, so this order is required.
        presenter.getDivineWeaponRefineInfo(weapon.getId(), this::onResult);
    }

    @SuppressWarnings("unchecked")
    private void onResult(Map<String, Object> result) {
        // The instanceof check also rejects null; any other result leaves the page as it was.
        if (result != null && result.get("weapon") instanceof Map) {
            showWeapon((Map<String, Object>) result.get("weapon"));
        }
    }

    private void showWeapon(Map<String, Object> data) {
        weapon = new DivineWeaponItem(data, null);
        // A missing or malformed value gives an empty list, and no attribute items are shown.
        attributes = asMapList(data.get("attributes"));
        List<Map<?, ?>> refined = asMapList(data.get("refineAttributes"));
        List<LabelItem> items = new ArrayList<>();
        for (int i = 0; i < attributes.size(); i++) {
            Map<?, ?> attr = attributes.get(i);
            String content = DivineWeaponItem.formatAttribute(attr, weapon.getLevel());
            // Only attributes with a refine result at the same index get the second line: with 3
            // attributes and 2 results, the third shows only its current value.
            if (i < refined.size()) {
                content += "\n洗炼结果：" + DivineWeaponItem.formatAttribute(refined.get(i), weapon.getLevel());
            }
            // The item id equals the attribute's position, which onItemClick sends back as the
            // attribute index.
            items.add(new LabelItem(i, "属性" + (i + 1) + (isLocked(attr) ? "（已锁定）" : "（点击锁定）"), content));
        }
        items.add(new LabelItem(ID_REFINE, "洗炼", "消耗洗炼石" + DivineWeaponConfig.getRefineStoneCost(weapon.getLevel())
                + "个，铜钱" + DivineWeaponConfig.getRefineTongqianCost(weapon.getLevel())));
        // The save item appears only while unsaved refine results exist.
        if (!refined.isEmpty()) {
            items.add(new LabelItem(ID_SAVE, "保存", "用洗炼结果替换当前属性"));
        }
        setWindowTitle(weapon.getTitle());
        adapter.setNewData(items);
    }

    private void onItemClick(Integer position, LabelItem item) {
        if (item.getId() == ID_REFINE) {
            presenter.refineDivineWeapon(weapon.getId(), this::onResult);
        } else if (item.getId() == ID_SAVE) {
            presenter.saveDivineWeaponRefine(weapon.getId(), this::onResult);
        } else if (item.getId() < attributes.size()) {
            boolean locked = isLocked(attributes.get(item.getId()));
            presenter.lockDivineWeaponAttribute(weapon.getId(), item.getId(), !locked, this::onResult);
        }
    }

    private static boolean isLocked(Map<?, ?> attr) {
        // Only Boolean.TRUE counts as locked; a missing key, null or the string "true" all read as
        // unlocked.
        return Boolean.TRUE.equals(attr.get("locked"));
    }

    /**
     * A non-list value gives an empty list, and elements that are not maps are dropped.
     */
    private static List<Map<?, ?>> asMapList(Object value) {
        List<Map<?, ?>> result = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item instanceof Map) {
                    result.add((Map<?, ?>) item);
                }
            }
        }
        return result;
    }
}
