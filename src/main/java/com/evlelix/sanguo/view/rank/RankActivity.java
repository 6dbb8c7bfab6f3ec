/*
 * Shows leaderboards in three modes chosen by the "rankType" extra that the static starters set (0
 * arena, 1 dark temple, 2 contract temple). initEventAndData builds the tab list for the mode and
 * loads the first RankType through the presenter, whose callback fills the list in showRankList. A
 * tab tap maps the tab title back to a RankType by name and reloads. Temple results put the
 * player's own row first, and that row goes to the banner instead of the list. Tapping an arena
 * row opens that team's defensive formation.
 */
package com.evlelix.sanguo.view.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.TeamRankInfo;
import com.evlelix.sanguo.model.enumrate.RankType;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.FormationHeroListDialog;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.TimeUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RankActivity extends BaseActivity<GamePresenter> {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Its contents are replaced on every load through setNewData.
     */
    private DisplayItemAdapter<TeamRankInfo> rankAdapter;

    /**
     * Built from every RankType marked shown; arena mode uses it unchanged, while the temple modes
     * clear and refill it before setTabData reads it.
     */
    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {{
        for (RankType type : RankType.values()) {
            if (type.isShow()) add(new TabEntity(type));
        }
    }};

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void startArenaRank(Context context) {
        Intent intent = new Intent(context, RankActivity.class);
        // Any value other than 1 or 2, including a missing extra, takes the arena branch.
        intent.putExtra("rankType", 0);//竞技场排行
        context.startActivity(intent);
    }


    public static void startDiaTempleRank(Context context) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("rankType", 1);//黑暗神殿排行
        context.startActivity(intent);
    }

    public static void startContractTempleRank(Context context) {
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("rankType", 2);//契约神殿排行
        context.startActivity(intent);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        rankAdapter = new DisplayItemAdapter<>();
        rankAdapter.setEmptyView(new EmptyView(getActivity(), "当前还没有玩家上榜!"));
        // The integer the listener passes is ignored by showFormation; only the row is used.
        rankAdapter.setListener(this::showFormation);

        recyclerView.setAdapter(rankAdapter);

        // tabEntities must be final before setTabData below, since the tab bar is built from it
        // once.
        switch (getIntent().getIntExtra("rankType", 0)) {
            default: //竞技场排行
                loadRank(RankType.ArenaRank);
                banner.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                break;
            case 1: //黑暗神殿排行
                tabEntities.clear();
                tabEntities.add(new TabEntity(RankType.DiaTemplePerRank));
                tabEntities.add(new TabEntity(RankType.DiaTempleGuiRank));
                tabEntities.add(new TabEntity(RankType.DiaTempleGuiMemRank));
                loadRank(RankType.DiaTemplePerRank);
                banner.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                break;
            case 2://契约神殿排行
                tabEntities.clear();
                tabEntities.add(new TabEntity(RankType.ContractTempleRank));
                loadRank(RankType.ContractTempleRank);
                banner.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                break;
        }
        tabLayout.setTabData(tabEntities);

        //监听底部导航
        tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);
        // Game sections are fetched into App only when not yet cached.
        if (App.getGameSections() == null) {
            presenter.queryGameSections(Sections -> App.setGameSections(Sections));
        }
        // The initial title comes from tab 0, whatever type was loaded.
        updateToolbarTitle(0);
    }


    private void showFormation(Integer hash, TeamRankInfo rankInfo) {
        // Only the three arena types respond to taps, and an empty defensive formation shows
        // nothing.
        if (RankType.ArenaRank.equals(rankInfo.getType())) {
            List<Hero> defense = Fusion.getList(rankInfo.getArenaDefensiveForm(), Hero.class);
            if (!Fusion.isEmpty(defense)) {
                FormationHeroListDialog.builder(getActivity())
                        .title(rankInfo.getTitle())
                        .heroList(defense)
                        .show();
            }
        } else if (RankType.PeakArenaRank.equals(rankInfo.getType())) {
            List<Hero> defense = Fusion.getList(rankInfo.getArenaDefensiveForm(), Hero.class);
            if (!Fusion.isEmpty(defense)) {
                // Peak arena trims the formation by the row's rank value; if nothing is left, an
                // error says the formation is not public.
                List<Hero> heroList = Formations.limitByRank(defense, rankInfo.getRankValue());
                if (!Fusion.isEmpty(heroList)) {
                    FormationHeroListDialog.builder(getActivity())
                            .title(rankInfo.getTitle())
                            .heroList(heroList)
                            .show();
                } else {
                    showError(0, "玩家阵型不公开");
                }
            }
        } else if (RankType.CrossArenaRank.equals(rankInfo.getType())) {
            List<Hero> defense = Fusion.getList(rankInfo.getArenaDefensiveForm(), Hero.class);
            if (!Fusion.isEmpty(defense)) {
                FormationHeroListDialog.builder(getActivity())
                        .title(rankInfo.getTitle())
                        .heroList(defense)
                        .show();
            }
        }
    }

    private void onTabSelected(int position) {
        String name = updateToolbarTitle(position);
        // Loads every RankType whose name equals the tab title; if none matches, nothing reloads
        // and the old rows stay.
        for (RankType type : RankType.values()) {
            if (type.getName().equals(name)) {
                loadRank(type);
            }
        }
    }

    private String updateToolbarTitle(int position) {
        // position must be inside tabEntities; contract mode has just one entry.
        String title = tabEntities.get(position).getTabTitle();
        setToolBar(toolbar, title + "排名");
        return title;
    }

    /**
     * 加载排名数据
     */
    private void loadRank(RankType type) {
        // The callback keeps the requested type so the rows can be stamped with it.
        presenter.getRankList(type, list -> showRankList(type, list));
    }

    /**
     * 显示排名数据
     */
    private void showRankList(RankType type, List<TeamRankInfo> list) {
        if (Fusion.isEmpty(list)) {
            // Setting the empty result still clears the old rows, so the empty view shows.
            rankAdapter.setNewData(list);
            return;
        }

        // Stamping each row with its type lets showFormation branch on it later.
        Stream.of(list).forEach(info -> assignRankType(type, info));
        if (type.equals(RankType.DiaTempleGuiRank) || type.equals(RankType.DiaTemplePerRank) ||
                type.equals(RankType.DiaTempleGuiMemRank) || type.equals(RankType.ContractTempleRank)) {

            // For these four types, the first row is the player's own; removing it means 11 rows
            // from the presenter show as 10.
            TeamRankInfo rankInfo = list.get(0);
            list.remove(0);//去掉第一条自己的信息,另外展示
            // A rank value above 0 means the player is ranked; otherwise the banner says they have
            // not taken part.
            if (rankInfo.getRankValue() > 0) {
                if (type.equals(RankType.ContractTempleRank)) {
                    String title = "我的排名:" + rankInfo.getRankValue() + ",得分:" + rankInfo.getTotalScore() + ",回合数:" + rankInfo.getRound() + ",受到的伤害:" + rankInfo.getHurtValue();
                    title = title + ",\n挑战时间:" + TimeUtil.getStringByFormat(new Date(rankInfo.getBattleTime()), TimeUtil.dateFormatYMDHMS);
                    banner.setInfo(title);
                } else {
                    banner.setInfo("当前排名:" + rankInfo.getRankValue());
                }
            } else if (type.equals(RankType.ContractTempleRank)) {
                banner.setInfo("您还没有参与契约神殿");
            } else {
                banner.setInfo("您还没有参与黑暗神殿");
            }
        }
        // The list was changed in place before being handed to the adapter.
        rankAdapter.setNewData(list);
    }

    private static void assignRankType(RankType rankType, TeamRankInfo info) {
        info.setType(rankType);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_rank;
    }
}
