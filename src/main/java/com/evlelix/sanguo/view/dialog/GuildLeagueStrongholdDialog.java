/*
 * Shows a full-screen list of heroes, each as a label row with formation name, description and
 * avatar. Above the list sits a two-tab strip that acts as a pair of actions rather than page
 * switches. The Builder sets the title, the hero list and the two callbacks, then shows the
 * dialog. initEventAndData builds the tabs and fills the list from the hero list once. Selecting a
 * tab runs its callback and closes the dialog when the callback is unset or returns true.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.DividerItemDecoration;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.support.model.LabelItem;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import rx.functions.Func0;

@Data
public class GuildLeagueStrongholdDialog extends AbstractBaseDialog {

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private DisplayItemAdapter<LabelItem> adapter;
    /**
     * Read once by loadHeroes in initEventAndData, so setting it after the rows are filled does
     * not refresh them. Null entries are skipped.
     */
    private List<Hero> heroList;
    /**
     * Runs when the first tab is selected. Returning false keeps the dialog open, while returning
     * true, or leaving the callback unset, closes it.
     */
    private Func0<Boolean> formationFunc;
    /**
     * Follows the same contract as formationFunc, for the second tab.
     */
    private Func0<Boolean> battleFunc;


    public GuildLeagueStrongholdDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_formation_hero_detail;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setFullScreen(true);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationContentDescription("返回");
        toolbar.inflateMenu(R.menu.formation_menu);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        adapter = new DisplayItemAdapter<>();
        adapter.setListener(GuildLeagueStrongholdDialog::onItemClick);
        adapter.setEmptyView(new EmptyView(getContext(), "没有找到武将信息"));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        recyclerView.setAdapter(adapter);

        initTabs();
        loadHeroes();
    }

    private void onNavigationClick(View view) {
        cancel();
    }

    private boolean onMenuItemClick(MenuItem item) {
        cancel();
        return true;
    }

    private void initTabs() {
        final ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
        tabItems.add(new TabEntity("武将阵型"));
        tabItems.add(new TabEntity("武将出战"));
        tabLayout.setTabData(tabItems);

        // Selected and unselected tabs share one text color, so neither tab looks selected.
        int color = getContext().getResources().getColor(R.color.master_text_color);
        tabLayout.setTextSelectColor(color);
        tabLayout.setTextUnselectColor(color);

        tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);
    }

    /**
     * Positions other than 0 and 1 fall through without any action.
     */
    private void onTabSelected(int i) {
        switch (i) {
            case 0: //武将阵型
                if (formationFunc == null || formationFunc.call()) {
                    cancel();
                }
                break;
            case 1: //武将出战
                if (battleFunc == null || battleFunc.call()) {
                    cancel();
                }
                break;
        }
    }

    private void loadHeroes() {
        List<LabelItem> labelItems = new ArrayList<>();
        // A null list leaves labelItems empty, so the adapter shows its empty view text.
        if (heroList != null) {
            Stream.of(heroList)
                    .filter(GuildLeagueStrongholdDialog::isValidHero)
                    .forEach(hero -> addHeroLabel(labelItems, hero));
        }
        adapter.setNewData(labelItems);
    }

    private static void onItemClick(Integer position, LabelItem labelItem) {
    }

    private static boolean isValidHero(Hero hero) {
        return hero != null;
    }

    /**
     * Copies the hero's formation name, description and avatar into a label row, in that order.
     */
    private static void addHeroLabel(List<LabelItem> labelItems, Hero hero) {
        labelItems.add(new LabelItem(0, hero.getFormationName(), hero.getDesc(), hero.getAvatar()));
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final GuildLeagueStrongholdDialog dialog;

        public Builder(Context context) {
            dialog = new GuildLeagueStrongholdDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setHeroList(List<Hero> heroList) {
            dialog.setHeroList(heroList);
            return this;
        }

        public Builder setFormationFunc(Func0<Boolean> formationFunc) {
            dialog.setFormationFunc(formationFunc);
            return this;
        }

        public Builder setBattleFunc(Func0<Boolean> battleFunc) {
            dialog.setBattleFunc(battleFunc);
            return this;
        }

        /**
         * Shows the dialog right away, so set the title, heroes and callbacks before this call,
         * since the toolbar title and rows are filled once when the dialog initializes.
         */
        public GuildLeagueStrongholdDialog build() {
            dialog.show();
            return this.dialog;
        }
    }
}
