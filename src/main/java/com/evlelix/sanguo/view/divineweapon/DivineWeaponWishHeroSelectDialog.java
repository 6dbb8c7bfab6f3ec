/*
 * Shows a full-screen dialog that lists candidate heroes in a two-column staggered grid, filtered
 * by four tabs: all heroes and three hero categories. The caller supplies HeroEntry objects and an
 * optional filter through the Builder. initEventAndData sets up the adapter and tabs, then calls
 * refreshList, which rebuilds the rows from the stored entries each time a tab is selected. Each
 * HeroEntry resolves the player's Hero when it is constructed, and HeroItem turns an entry into
 * the title, content, avatar and star texts the SectionAdapter shows. Picking a hero closes the
 * dialog unless the filter rejects it.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.Section;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.enumrate.HeroCategory;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.WuXingType;
import com.evlelix.sanguo.view.adapter.SectionAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.AbstractBaseDialog;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class DivineWeaponWishHeroSelectDialog extends AbstractBaseDialog {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.top_nav)
    CommonTabLayout tabLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SectionAdapter<HeroItem> adapter;
    /**
     * The tab order must match the switch in refreshList: index 0 means all heroes, and 1 to 3 map
     * to the power, swiftness and intelligence categories.
     */
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity("全部"));
        add(new TabEntity("力量型"));
        add(new TabEntity("敏捷型"));
        add(new TabEntity("智力型"));
    }};
    /**
     * Never null after withHeroes. The caller's list itself is held, so changes to it appear at
     * the next refreshList.
     */
    private List<HeroEntry> heroes = new ArrayList<>();
    /**
     * Optional check on a picked entry; returning false keeps the dialog open.
     */
    private Func1<HeroEntry, Boolean> heroFilter;

    public DivineWeaponWishHeroSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_divine_weapon_wish_hero;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setFullScreen(true);

        this.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        this.toolbar.setTitle(Fusion.isEmpty(getTitle()) ? "选择许愿武将" : getTitle());
        this.toolbar.setNavigationContentDescription("返回");

        // Starts empty; refreshList at the end of this method supplies the first rows.
        this.adapter = new SectionAdapter<>(new ArrayList<>(0));
        this.adapter.setEmptyView(new EmptyView(getContext(), "暂无可许愿的神兵武将"));
        this.adapter.setListener(this::onHeroPicked);

        this.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.recyclerView.setAdapter(this.adapter);

        this.tabLayout.setTabData(this.tabEntities);
        this.tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);

        refreshList();
    }

    private void onNavigationClick(View v) {
        this.cancel();
    }

    /**
     * Without a filter, any pick just cancels the dialog.
     */
    private void onHeroPicked(Integer position, HeroItem item) {
        if (!(item instanceof HeroItem)) {
            return;
        }

        HeroEntry entry = item.getObject();
        if (heroFilter != null && !heroFilter.call(entry)) {
            return;
        }

        this.cancel();
    }

    private void onTabSelected(int pos) {
        refreshList();
    }

    /**
     * Rebuilds the rows from scratch on every call. For example, tab 2 selects SWIFTNESS and keeps
     * only entries whose hero type has that category. Tab 0, or any index outside the switch,
     * leaves the category null so every valid entry passes, and entries that are null or have no
     * hero type are always skipped.
     */
    private void refreshList() {
        HeroCategory category = null;
        switch (tabLayout.getCurrentTab()) {
            case 1:
                category = HeroCategory.POWER;
                break;
            case 2:
                category = HeroCategory.SWIFTNESS;
                break;
            case 3:
                category = HeroCategory.INTELLIGENCE;
                break;
        }

        List<HeroItem> items = new ArrayList<>();
        if (!Fusion.isEmpty(heroes)) {
            for (HeroEntry entry : heroes) {
                if (entry == null || entry.getHeroType() == null) {
                    continue;
                }
                if (category != null && category != entry.getHeroType().getCategory()) {
                    continue;
                }
                items.add(new HeroItem(entry));
            }
        }

        adapter.setNewData(items);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final DivineWeaponWishHeroSelectDialog dialog;

        public Builder(Context context) {
            this.dialog = new DivineWeaponWishHeroSelectDialog(context);
        }

        public Builder withTitle(String title) {
            this.dialog.setTitle(title);
            return this;
        }

        public Builder withHeroes(List<HeroEntry> heroes) {
            // A null list becomes an empty one, so refreshList can iterate without a null check.
            this.dialog.heroes = heroes == null ? new ArrayList<>() : heroes;
            return this;
        }

        public Builder withFilter(Func1<HeroEntry, Boolean> filter) {
            this.dialog.heroFilter = filter;
            return this;
        }

        public DivineWeaponWishHeroSelectDialog show() {
            this.dialog.show();
            return this.dialog;
        }
    }

    /**
     * The owned Hero is looked up once, here. A null source, a null hero type or a missing
     * resourceManager leaves hero null, and isOwned then returns false for the life of the entry.
     */
    public static final class HeroEntry {
        private final DivineWeaponWishOptions.HeroSource source;
        private final Hero hero;

        public HeroEntry(DivineWeaponWishOptions.HeroSource source) {
            this.source = source;
            HeroType heroType = source == null ? null : source.getHeroType();
            this.hero = heroType == null || App.resourceManager == null ? null : App.resourceManager.findHero(heroType);
        }

        public DivineWeaponWishOptions.HeroSource getSource() {
            return source;
        }

        public HeroType getHeroType() {
            return source == null ? null : source.getHeroType();
        }

        public boolean isOwned() {
            return hero != null;
        }

        public Hero getHero() {
            return hero;
        }
    }

    private static final class HeroItem extends Section<HeroEntry> {
        HeroItem(HeroEntry entry) {
            super(entry);
        }

        @Override
        public String getTitle() {
            HeroEntry entry = getObject();
            if (entry == null || entry.getHeroType() == null) {
                return "";
            }
            // Owned heroes show their own title; unowned ones fall back to the hero type's name.
            return entry.isOwned() ? entry.getHero().getTitle() : entry.getHeroType().getName();
        }

        @Override
        public String getContent() {
            HeroEntry entry = getObject();
            if (entry == null) {
                return "";
            }

            if (entry.isOwned()) {
                Hero hero = entry.getHero();
                StringBuilder builder = new StringBuilder();
                // MessageFormat formats the level with the default locale, so level 30 with a rank
                // named R gives "30级R", while 1000 would come out grouped as "1,000". A missing
                // rank leaves only the level.
                builder.append(MessageFormat.format("{0}级{1}",
                        hero.getLevel(),
                        hero.getJieLevel() == null ? "" : hero.getJieLevel().getName()
                ));
                // The element line is added only when an element other than NONE is set, giving
                // for example a second line of name, "属性", level and "级".
                if (hero.getWuXingType() != null && hero.getWuXingType() != WuXingType.NONE) {
                    builder.append("\n");
                    builder.append(hero.getWuXingType().getName());
                    builder.append("属性");
                    builder.append(hero.getWuXingLevel());
                    builder.append("级");
                }
                return builder.toString();
            }

            // Unowned entries name the source they can be wished from, or use the fixed fallback
            // text when the source or its name is empty.
            String sourceName = entry.getSource() == null ? "" : entry.getSource().getName();
            if (Fusion.isEmpty(sourceName)) {
                return "未拥有\n可许愿对应神兵残页";
            }
            return "未拥有\n可许愿" + sourceName;
        }

        @Override
        public String getAvatar() {
            HeroEntry entry = getObject();
            // The avatar is looked up by hero type name, with the "default" avatar used when the
            // entry or its type is missing.
            return entry == null || entry.getHeroType() == null
                    ? Resource.getAvatar("default")
                    : Resource.getAvatar(entry.getHeroType().getName());
        }

        @Override
        public String getGadget() {
            HeroEntry entry = getObject();
            // Unowned or missing entries get no gadget text; an owned hero with 5 stars shows
            // "5星".
            return entry == null || !entry.isOwned() ? null : entry.getHero().getStar() + "星";
        }
    }
}
