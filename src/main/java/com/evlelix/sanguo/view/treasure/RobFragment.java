/*
 * Shows the treasure cave the player last searched: an info panel with energy, cave state,
 * countdown and lootable resource, a list of the defenders' formation, and two bottom tabs. The
 * first tab starts a raid and the second runs a new search, its title showing the tongqian cost.
 * Every step reads and writes the MineData held by TreasureActivity, so each handler does nothing
 * unless that activity hosts the fragment. A raid runs startRob (pick heroes in FormationDialog),
 * then doRob (presenter.robTreasure), then startBattle (open BattleActivity and reload the mine
 * list). New search results and other incoming data reach onRxData, which re-renders through
 * updateInfo and updateFormation.
 */
package com.evlelix.sanguo.view.treasure;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.contract.MineContract;
import com.evlelix.sanguo.presenter.TreasurePresenter;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.MineData;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.entity.TreasureSearchResult;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.DividerItemDecoration;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.FormationDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.LabelItem;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class RobFragment extends BaseFragment<TreasurePresenter> implements MineContract.MineView {

    @BindView(R.id.info)
    TextView tvInfo;
    @BindView(R.id.formation)
    TextView tvFormation;

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private DisplayItemAdapter<LabelItem> adapter;

    /**
     * The order fixes the tab indices that onTabSelected handles: index 0 starts a raid and index
     * 1 runs a new search. The instance initializer makes this list an anonymous ArrayList
     * subclass.
     */
    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity("开始战斗"));
            add(new TabEntity("继续搜索"));
        }
    };

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        tabLayout.setTabData(tabEntities);

        // The cast tells the compiler which single-method listener type the method reference
        // implements.
        tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);

        adapter = new DisplayItemAdapter<>();
        adapter.setListener(RobFragment::onItemClick);
        adapter.setHasStableIds(true);
        adapter.setEmptyView(new EmptyView(getContext(), "没有找到武将信息"));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        recyclerView.setAdapter(adapter);
    }

    private static void onItemClick(Integer id, LabelItem item) {

    }

    private void onTabSelected(int i) {
        switch (i) {
            case 0:
                if (getActivity() instanceof TreasureActivity) {
                    MineData mineData = ((TreasureActivity) getActivity()).getMineData();
                    TreasureSearchResult searchResult = mineData.getSearchResult();
                    // A raid goes ahead only when all four checks pass: a result exists, it is
                    // valid, its search time is non-zero and its countdown is above zero. A result
                    // with 0 seconds left falls into the error branch.
                    if (searchResult != null && searchResult.isValid() && searchResult.getSearchTime() != 0 && searchResult.getRemainSecondsForNextRob() > 0) {
                        startRob(mineData.getSearchResult());
                    }else {
                        showError(0, "矿场已经失效,请重新搜索!");
                    }
                }
                break;
            case 1:
                // The result goes to onRobResult rather than straight to onRxData, so the stored
                // rob hero list string is cleared first.
                presenter.searchTreasure(this::onRobResult);
                break;
        }
    }

    private void onRobResult(TreasureSearchResult searchResult) {
        // Clears the stored rob hero list string, then stores and renders the new result through
        // onRxData, which also calls update() on MineData.
        if (getActivity() instanceof TreasureActivity) {
            ((TreasureActivity) getActivity()).getMineData().setRobHeroListStr(null);
            onRxData(searchResult);
        }
    }

    private void updateFormation(TreasureSearchResult searchResult) {
        // MessageFormat puts the team level into {0} and the team name into {1}. Numbers get
        // locale grouping, so a level of 1200 would show as 1,200.
        tvFormation.setText(Html.fromHtml(MessageFormat.format(" <b><font color='green'>{0}级{1}的阵型</font></b>", searchResult.getTeamLevel(), searchResult.getTeamName())));
        List<LabelItem> heroList = new ArrayList<>();
        // Slot labels are matched by index in the defending team. The team must have at most four
        // entries, because a fifth index would fall outside this array.
        String[] positions = new String[]{"左上,", "右上,", "左下,", "右下,"};
        for (int i = 0; i < searchResult.getDefendTeam().size(); i++) {
            Hero hero = searchResult.getDefendTeam().get(i);
            // Empty slots are skipped but the index still advances. A team [A, null, B] lists A
            // with the first label and B with the third.
            if (hero != null) {
                heroList.add(new LabelItem(0, positions[i] + hero.getFormationName(), hero.getDesc(), hero.getAvatar()));
            }
        }
        // Replaces the whole list on each render instead of merging it with the old one.
        adapter.setNewData(heroList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_treasure_robinfo;
    }

    private void startRob(TreasureSearchResult searchResult) {
        if (getActivity() instanceof TreasureActivity) {
            MineData mineData = ((TreasureActivity) getActivity()).getMineData();
            List<Hero> heroList = new ArrayList<>();
            // Works on a new list, so the removals below leave the list held by resourceManager
            // unchanged.
            heroList.addAll(App.resourceManager.getHeroList());
            final List<Hero> robHeroList = mineData.getRobHeroList();
            if (!Fusion.isEmpty(robHeroList)) {
                // A hero is removed only if it is in the rob hero list and has no health left;
                // List.remove matches by equals. Heroes outside that list stay candidates whatever
                // their health.
                Stream.of(robHeroList).filter(RobFragment::isDead).forEach(heroList::remove);
            }
            // With no candidate left the dialog is never opened.
            if (Fusion.isEmpty(heroList)) {
                this.showError(0, "您已经没有可以使用的武将了");
                return;
            }

            // The dialog gets the rob formation from resourceManager. When it is done, doRob reads
            // getRobFormation() again and sends that to the presenter.
            FormationDialog.create(this.getActivity())
                    .withTitle("掠夺武将选择").withDoneText("开始掠夺").withFormation(App.resourceManager.getRobFormation())
                    .withCandidateHeroes(heroList).withDone(() -> doRob(searchResult)).show();

        }
    }

    /**
     * Zero or negative health counts as dead.
     */
    private static boolean isDead(Hero hero) {
        return hero.getHealthPoint() <= 0;
    }


    /**
     * Returns true to the dialog's done callback once the request is sent. The battle starts only
     * when the presenter calls back with a BattleResult.
     */
    private Boolean doRob(TreasureSearchResult searchResult) {
        presenter.robTreasure(searchResult.getTreasureId(), App.resourceManager.getRobFormation(), battleResult -> this.startBattle(searchResult, battleResult));
        return true;
    }

    private void startBattle(TreasureSearchResult searchResult, BattleResult result) {
        // Initialised defenders without health are taken out of the defending team
        for (int i = 0; i < searchResult.getDefendTeam().size(); i++) {
            Hero hero = searchResult.getDefendTeam().get(i);
            if (hero != null && hero.getHealthPoint() <= 0) {
                com.apkfuns.logutils.LogUtils.d(hero.getTitle() + " is dead??");
                if (hero.isInited()) {
                    // The slot is set to null rather than removed, so the list size and each
                    // remaining hero's slot index stay the same. Heroes that are not yet
                    // initialised stay in the team even at zero health.
                    searchResult.getDefendTeam().set(i, null);
                }
            }
        }

        Battle battle = new Battle();
        battle.setType(BattleType.MINER);
        battle.setName(BattleType.MINER.getName());
        // The defending team is serialised to JSON with fastjson, null slots included, and passed
        // to SubBattle along with the team name.
        SubBattle subBattle = SubBattle.newInstance(battle, searchResult.getTeamName(), com.alibaba.fastjson.JSON.toJSONString(searchResult.getDefendTeam()));
        BattleActivity.startSimple(getActivity(), subBattle, result);
        // Reloads the mine list after the battle screen is launched, so the cave state shown here
        // is refreshed from the presenter.
        presenter.loadMineList();
    }

    @Override
    protected void onRxData(Object data) {
        if (getActivity() instanceof TreasureActivity) {
            MineData mineData = ((TreasureActivity) getActivity()).getMineData();
            if (data instanceof TreasureSearchResult) {
                // update() runs before the new result replaces the old one. Any other payload,
                // such as the Integer tick the activity sends each second, only re-renders, so the
                // countdown text follows the timer.
                mineData.update();
                mineData.setSearchResult((TreasureSearchResult) data);
            }
            updateInfo(mineData);
        }
    }

    private void updateInfo(MineData mineData) {
        StringBuilder builder = new StringBuilder();
        // Lines are joined with <br> because Html.fromHtml treats a newline as plain whitespace.
        // The upper limit shown is the fixed value 30, not a value read from MineData.
        builder.append(MessageFormat.format("当前能量面包{0}个，上限{1}个<br>\n",
                mineData.getEnergyBread(), 30));
        TreasureSearchResult searchResult = mineData.getSearchResult();
        if (searchResult != null && searchResult.isValid()) {
            builder.append(searchResult.getTreasureType().getName());
            // An unavailable cave is marked as expired. An available cave shows its countdown only
            // while it is above zero, so at zero nothing follows the type name.
            if (!searchResult.available()) {
                builder.append("-已失效");
            } else if (searchResult.getRemainSecondsForNextRob() > 0) {
                builder.append(MessageFormat.format("-剩余<font color='green'>{0}</font>可以掠夺",
                        TimeUtil.getFriendlyDuration(searchResult.getRemainSecondsForNextRob())));
            }
            builder.append("<br>\n");

            if (searchResult.getResourceCanRob() != null) {
                builder.append("可以掠夺的资源:");
                builder.append(searchResult.getResourceCanRob().getTitleWithCount());
            } else {
                builder.append("没有可以掠夺的资源");
            }

            tvInfo.setText(Html.fromHtml(builder.toString()));

            // Rewrites the second tab's title with the formatted tongqian cost of the next search.
            int tongqian = searchResult.getTongqianForNextSearch();
            tabLayout.getTitleView(1).setText("继续搜索(" + CurrencyUtil.formatCurrency(tongqian) + "铜钱)");
            updateFormation(searchResult);
        } else {
            builder.append("矿场已经失效,请重新搜索!");
            tvInfo.setText(Html.fromHtml(builder.toString()));
        }
    }

    @Override
    public void showMineData(MineData mineData) {
        if (getActivity() instanceof TreasureActivity) {
            ((TreasureActivity) getActivity()).setMineData(mineData);
            updateInfo(mineData);
        }
    }
}
