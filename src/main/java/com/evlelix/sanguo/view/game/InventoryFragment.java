/*
 * Shows the player's bag in a four-column grid under a seven-tab main bar. A four-tab sub bar
 * appears only on the last main tab, index 6. selectMainTab loads things for a category id equal
 * to the tab index, and selectSubTab loads divine weapons, blueprints, blueprint fragments or
 * materials. Divine weapons come from a cache in App.resourceManager, or from the presenter when
 * that cache is null; onDivineWeaponsLoaded redraws only if that sub-tab is still shown. refresh
 * and onResume reapply the current tab and recompute the red-dot badges, and taps open an item or
 * divine weapon detail screen.
 */
package com.evlelix.sanguo.view.game;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.ItemSection;
import com.evlelix.sanguo.model.Section;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.SectionAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponItem;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponItemActivity;
import com.evlelix.sanguo.view.item.ItemActivity;
import com.evlelix.sanguo.PriceTable;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InventoryFragment extends GameContextFragment<GamePresenter> {

    @BindView(R.id.top_nav)
    CommonTabLayout tabLayout;

    @BindView(R.id.sub_nav)
    CommonTabLayout subTabLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SectionAdapter<Section> itemAdapter;

    /**
     * Main tab order matters: updateTabBadges puts dots on indexes 3, 4 and 6, and selectMainTab
     * treats index 6 as the divine weapon tab.
     */
    final ArrayList<CustomTabEntity> mainTabs = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity("全部"));
        add(new TabEntity("装备"));
        add(new TabEntity("道具"));
        add(new TabEntity("碎片"));
        add(new TabEntity("卡牌"));
        add(new TabEntity("五行"));
        add(new TabEntity("神兵"));
    }};

    final ArrayList<CustomTabEntity> subTabs = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity("神兵"));
        add(new TabEntity("图纸"));
        add(new TabEntity("残页"));
        add(new TabEntity("材料"));
    }};

    /**
     * Maps tab index to the category id passed to getThingsByCategoryId, one-to-one. The value 6
     * switches to sub-tab mode instead of a category lookup.
     */
    final int[] mainTabTypes = new int[]{0, 1, 2, 3, 4, 5, 6};

    /**
     * Indexed like subTabs. Index 0 is never looked up, because selectSubTab loads divine weapons
     * from their own cache.
     */
    final ThingCategory[] subTabCategories = new ThingCategory[]{
            ThingCategory.DivineWeapon,
            ThingCategory.DivineWeaponBlueprint,
            ThingCategory.DivineWeaponBlueprintFragment,
            ThingCategory.DivineWeaponMaterial
    };

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        //主选项卡
        this.tabLayout.setTabData(this.mainTabs);
        this.tabLayout.setOnTabSelectListener((TabSelectListener) this::onMainTabSelected);
        // Runs after setTabData, so getTabCount covers all seven tabs. Each title gets the app
        // typeface and centering.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            this.tabLayout.getTitleView(i).setTypeface(App.getTypeface());
            this.tabLayout.getTitleView(i).setGravity(Gravity.CENTER);
        }
        //神兵选项卡
        this.subTabLayout.setTabData(this.subTabs);
        this.subTabLayout.setOnTabSelectListener((TabSelectListener) this::onSubTabSelected);
        for (int i = 0; i < this.subTabLayout.getTabCount(); i++) {
            this.subTabLayout.getTitleView(i).setTypeface(App.getTypeface());
            this.subTabLayout.getTitleView(i).setGravity(Gravity.CENTER);
        }
        // The sub bar starts hidden; selectMainTab shows it only for tab 6.
        this.subTabLayout.setVisibility(View.GONE);
        // When game data is missing, the host activity is closed before the adapter exists, which
        // is why onResume checks itemAdapter for null.
        if (App.isGameDataMissing()) {
            this.getActivity().finish();
            return;
        }
        // The first grid holds every thing. The refresh call right after narrows it to the current
        // tab and sets the badges.
        this.itemAdapter = new SectionAdapter(
                R.layout.item_section_innventory,
                this.toSections(ItemSection.listFrom(App.resourceManager.getThingList()))
        );
        this.itemAdapter.setListener(this::onSectionClick);
        this.itemAdapter.setEmptyView(new EmptyView(getActivity(), "背包里空空如也"));
        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        this.recyclerView.setAdapter(this.itemAdapter);
        this.refresh();
    }

    private void onMainTabSelected(int position) {
        this.selectMainTab(position);
    }

    private void onSubTabSelected(int position) {
        this.selectSubTab(position);
    }

    /**
     * Things open the item screen and DivineWeaponItem objects open the divine weapon screen;
     * other objects are ignored.
     */
    private void onSectionClick(Integer viewType, Section section) {
        Object object = section.getObject();
        if (object instanceof Things) {
            //查看装备或五行信息
            ItemActivity.start(getActivity(), ((Things) object).getType());
        } else if (object instanceof DivineWeaponItem) {
            //查看神兵信息
            DivineWeaponItemActivity.start(getActivity(), ((DivineWeaponItem) object).getData());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again, the current tab is reloaded so counts changed
        // elsewhere appear.
        if (!hidden) {
            this.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.itemAdapter != null) {
            this.selectMainTab(this.tabLayout.getCurrentTab());
            this.updateTabBadges();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_inventory;
    }

    @Override
    public void refresh() {
        this.selectMainTab(this.tabLayout.getCurrentTab());
        this.updateTabBadges();
    }

    private void selectMainTab(int position) {
        // Indexes outside 0 to 6 are ignored, so a -1 or stale current tab cannot index
        // mainTabTypes.
        if (position >= this.mainTabs.size()) {
            return;
        }
        if (position < 0) {
            return;
        }
        this.tabLayout.setCurrentTab(position);
        // For tab 6, the grid shows the sub bar's current selection instead. For example, with
        // sub-tab 2 selected, it lists sorted blueprint fragments.
        if (this.mainTabTypes[position] == 6) {
            this.subTabLayout.setVisibility(View.VISIBLE);
            this.selectSubTab(this.subTabLayout.getCurrentTab());
            return;
        }

        this.subTabLayout.setVisibility(View.GONE);
        List<Things> items = App.resourceManager.getThingsByCategoryId(this.mainTabTypes[position]);
        this.itemAdapter.setNewData(this.toSections(ItemSection.listFrom(items)));
    }

    private void selectSubTab(int position) {
        if (position >= this.subTabCategories.length) {
            return;
        }
        if (position < 0) {
            return;
        }
        this.subTabLayout.setCurrentTab(position);
        // Sub-tab 0 lists divine weapons, which come from a separate source and may load
        // asynchronously.
        if (position == 0) {
            this.loadDivineWeapons();
            return;
        }
        List<Things> items = App.resourceManager.getThingsByCategory(this.subTabCategories[position]);
        // Only blueprints and blueprint fragments are sorted; materials keep the order the
        // resource manager returns.
        if (position == 1 || position == 2) {
            items = this.sortThings(items);
        }
        this.itemAdapter.setNewData(this.toSections(ItemSection.listFrom(items)));
    }

    // Shows the cached divine weapons, else asks the presenter to load them
    private void loadDivineWeapons() {
        // A null list means the bag is not loaded yet. An empty list is a loaded bag with nothing
        // in it and is shown as is.
        List<Map<String, Object>> weaponList = App.resourceManager.getDivineWeaponBagWeapons();
        if (weaponList != null) {
            this.itemAdapter.setNewData(this.toDivineWeaponSections(weaponList));
            return;
        }
        // Clears the grid, which shows the empty view, while the presenter fetches the bag.
        this.itemAdapter.setNewData(new ArrayList<>());
        this.presenter.getDivineWeaponBag(this::onDivineWeaponsLoaded);
    }

    // Called once the divine weapon list has been loaded
    private void onDivineWeaponsLoaded(Map ignored) {
        // Skips the update if the fragment was detached or its adapter never created, since the
        // callback can arrive after either.
        if (!this.isAdded() || this.itemAdapter == null) {
            return;
        }
        // Also skips if the user has moved off main tab 6 or sub-tab 0 meanwhile, so weapons never
        // replace another tab's list.
        if (this.tabLayout.getCurrentTab() != 6 || this.subTabLayout.getCurrentTab() != 0) {
            return;
        }
        this.itemAdapter.setNewData(this.toDivineWeaponSections(App.resourceManager.getDivineWeaponBagWeapons()));
    }

    private List<Things> sortThings(List<Things> items) {
        // Sorts a copy, so the resource manager's list is not reordered. A null input gives an
        // empty list.
        List<Things> sorted = new ArrayList<>();
        if (items != null) {
            sorted.addAll(items);
        }
        Collections.sort(sorted, (a, b) -> compareThings(a, b));
        return sorted;
    }

    /**
     * Sort order: items that can be synthesized now come first, then higher priorityOf, then type
     * name descending. Example: two unsynthesizable blueprints at levels 3 and 1 give 1 - 3 = -2,
     * so level 3 comes first. Null items count as not synthesizable, with priority 0 and an empty
     * name.
     */
    private static int compareThings(Things a, Things b) {
        boolean aSynthesizable = a != null && a.canSynthesizeNow();
        boolean bSynthesizable = b != null && b.canSynthesizeNow();
        if (aSynthesizable != bSynthesizable) {
            return aSynthesizable ? -1 : 1;
        }
        int levelCompare = priorityOf(b) - priorityOf(a);
        if (levelCompare != 0) {
            return levelCompare;
        }
        String aType = a != null && a.getType() != null ? a.getType().name() : "";
        String bType = b != null && b.getType() != null ? b.getType().name() : "";
        return bType.compareTo(aType);
    }

    /**
     * Returns the blueprint level from PriceTable. Fragments all get 0, so they are ordered only
     * by synthesizability and type name.
     */
    private static int priorityOf(Things item) {
        if (item == null || item.getType() == null) {
            return 0;
        }
        if (item.getType().getCategory() == ThingCategory.DivineWeaponBlueprintFragment) {
            return 0;
        }
        return PriceTable.getBlueprintLevel(item.getType());
    }

    /**
     * Widens ItemSection lists to Section for the adapter, turning null into an empty list.
     */
    private List<Section> toSections(List<ItemSection> items) {
        List<Section> sections = new ArrayList<>();
        if (items != null) {
            sections.addAll(items);
        }
        return sections;
    }

    /**
     * Red dots: main tab 4 when getCompleteHeroCount is positive, and main tab 3 when
     * getCompleteItemCount is positive. Main tab 6 gets one when either divine weapon sub-category
     * has something ready, and sub-tabs 1 and 2 show blueprints and fragments separately.
     */
    private void updateTabBadges() {
        if (App.resourceManager.getCompleteHeroCount() > 0) {
            this.tabLayout.showDot(4);
        } else {
            this.tabLayout.hideMsg(4);
        }
        if (App.resourceManager.getCompleteItemCount() > 0) {
            this.tabLayout.showDot(3);
        } else {
            this.tabLayout.hideMsg(3);
        }

        boolean divineWeaponBlueprintReady = this.hasSynthesizable(ThingCategory.DivineWeaponBlueprint);
        boolean divineWeaponFragmentReady = this.hasSynthesizable(ThingCategory.DivineWeaponBlueprintFragment);

        if (divineWeaponBlueprintReady || divineWeaponFragmentReady) {
            this.tabLayout.showDot(6);
        } else {
            this.tabLayout.hideMsg(6);
        }
        if (divineWeaponBlueprintReady) {
            this.subTabLayout.showDot(1);
        } else {
            this.subTabLayout.hideMsg(1);
        }
        if (divineWeaponFragmentReady) {
            this.subTabLayout.showDot(2);
        } else {
            this.subTabLayout.hideMsg(2);
        }
    }

    /**
     * Returns true as soon as one owned item (count above zero) can be synthesized now. Null
     * lists, null items and zero counts give false.
     */
    private boolean hasSynthesizable(ThingCategory category) {
        List<Things> items = App.resourceManager.getThingsByCategory(category);
        if (items == null) {
            return false;
        }
        for (Things item : items) {
            if (item == null || item.getCount() <= 0) {
                continue;
            }
            if (item.canSynthesizeNow()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops null maps and equipped weapons, so only unequipped weapons are listed, then sorts them
     * by level and id, both descending.
     */
    private List<Section> toDivineWeaponSections(List<Map<String, Object>> dataList) {
        List<DivineWeaponItem> items = new ArrayList<>();
        if (dataList != null) {
            for (Map<String, Object> data : dataList) {
                if (data == null) {
                    continue;
                }
                DivineWeaponItem item = new DivineWeaponItem(data, "");
                if (!item.isEquipped()) {
                    items.add(item);
                }
            }
        }
        Collections.sort(items, InventoryFragment::compareDivineWeapons);
        List<Section> sections = new ArrayList<>();
        for (DivineWeaponItem item : items) {
            sections.add(new DivineWeaponSection(item));
        }
        return sections;
    }

    /**
     * Higher level comes first. For equal levels the larger id comes first: ids 12 and 30 give 30
     * - 12 = 18, so id 30 leads.
     */
    private static int compareDivineWeapons(DivineWeaponItem a, DivineWeaponItem b) {
        int levelCompare = b.getLevel() - a.getLevel();
        if (levelCompare != 0) {
            return levelCompare;
        }
        return b.getId() - a.getId();
    }

    /**
     * Adapts a DivineWeaponItem to the Section fields the grid shows: its title, its type label as
     * content, its avatar, and the constant gadget text "1".
     */
    private static final class DivineWeaponSection extends Section<DivineWeaponItem> {

        DivineWeaponSection(DivineWeaponItem data) {
            super(data);
        }

        @Override
        public String getTitle() {
            return this.getObject().getTitle();
        }

        @Override
        public String getContent() {
            return this.getObject().getTypeLabel();
        }

        @Override
        public String getAvatar() {
            return this.getObject().getAvatar();
        }

        @Override
        public String getGadget() {
            return "1";
        }
    }
}
