/*
 * Runs the contract temple screen: top tabs for the formation, the ranking and the rules, bottom
 * tabs for start, reset, tasks and boss info, and a list of contract items. The list is built from
 * the temple's contract type list and pre-filled with levels from the last submitted contract map
 * saved in resourceManager. Tapping an item opens a level picker that updates that item in place
 * and redraws the list. Starting a challenge checks the remaining count or offers a ticket, then
 * opens the formation dialog, shows a summary of the chosen contracts and, on confirm, sends the
 * levels as a JSON map. The battle result stores that JSON as the new last list and decrements the
 * remaining count.
 */
package com.evlelix.sanguo.view.temple;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.ContractItem;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.ContractType;
import com.evlelix.sanguo.model.result.ArenaResult;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.model.result.TempleResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.ContractTaskDialog;
import com.evlelix.sanguo.view.dialog.FormationDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.rank.RankActivity;
import com.flyco.tablayout.CommonTabLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractTempleActivity extends BaseActivity<GamePresenter> {
    /**
     * Both tab sets are dispatched by TabEntity id rather than position, so their order can change
     * as long as the ids match the switch cases; the bottom ids appear in the order 4, 5, 7, 6.
     */
    final ArrayList<com.flyco.tablayout.listener.CustomTabEntity> contractTabs = new ArrayList<com.flyco.tablayout.listener.CustomTabEntity>() {{
        add(new TabEntity(1, "挑战阵型"));
        add(new TabEntity(2, "挑战排名"));
        add(new TabEntity(3, "规则说明"));
    }};
    final ArrayList<com.flyco.tablayout.listener.CustomTabEntity> challengeTabs = new ArrayList<com.flyco.tablayout.listener.CustomTabEntity>() {{
        add(new TabEntity(4, "开始挑战"));
        add(new TabEntity(5, "重置契约"));
        add(new TabEntity(7, "契约任务"));
        add(new TabEntity(6, "BOSS介绍"));
    }};
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.bottom_nav2)
    CommonTabLayout tabLayout2;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.banner)
    Banner banner;
    private DisplayItemAdapter<ContractItem> itemAdapter;
    /**
     * Filled once in initEventAndData; levels are later changed on these objects in place, and the
     * adapter is then told to redraw.
     */
    private List<ContractItem> contractItems;
    private final TabSelectListener topTabListener = (int position) -> onTopTabSelected(position);
    private final TabSelectListener bottomTabListener = (int position) -> onBottomTabSelected(position);
    /**
     * Set from the total score of the latest contract battle result.
     */
    private int totalScore = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_contract_temple;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContractTempleActivity.class));
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // When game data is missing, the activity finishes before any views or tabs are set up.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }
        setWindowTitle(getString(R.string.contract_temple_title));
        tabLayout.setTabData(contractTabs);
        tabLayout.setOnTabSelectListener(topTabListener);
        tabLayout2.setTabData(challengeTabs);
        tabLayout2.setOnTabSelectListener(bottomTabListener);

        itemAdapter = new DisplayItemAdapter<>();
        itemAdapter.setListener((index, item) -> onItemClick(index, item));
        recyclerView.setAdapter(itemAdapter);

        contractItems = new ArrayList<>();
        // The saved string is the JSON map of type ordinal to level written by
        // onContractBattleResult; if it is null or empty, maps stays null and no level is
        // pre-filled.
        String str = App.resourceManager.getLastContractList();
        Map<Integer, Integer> maps = null;
        if (str != null && !str.isEmpty()) {
            //noinspection unchecked
            maps = JSON.parseObject(str, Map.class);
        }
        TempleResult result = TempleContext.getInstance().getTemple();
        if (result != null) {
            banner.setInfo(MessageFormat.format("{0}将在今天22点消失\n", result.getBossName()));
            String contractTypeList = result.getContractTypeList();
            if (contractTypeList != null) {
                // The contract type list is a JSON array of indices, each becoming one item; an
                // empty array leaves the adapter without data.
                List<Integer> contractTypes = JSON.parseObject(contractTypeList, List.class);
                if (!contractTypes.isEmpty()) {
                    Map<Integer, Integer> finalMaps = maps;
                    Stream.of(contractTypes).forEach(index -> addContractItem(finalMaps, index));
                    itemAdapter.setNewData(contractItems);
                }
            }

        }
    }

    private void onItemClick(Integer index, ContractItem item) {
        showLevelDialog(item);
    }

    private void addContractItem(Map<Integer, Integer> maps, Integer index) {
        // Indices outside ContractType.values() are skipped silently; with 5 types, 0 to 4 are
        // kept and 5 is dropped. Levels are looked up by the resolved type's ordinal, the same key
        // that startContractBattle writes.
        if (index < 0 || index >= ContractType.values().length) {
            return;
        }
        ContractItem contractItem = new ContractItem();
        final ContractType contractType = ContractType.fromIndex(index);
        contractItem.setItemType(contractType);
        if (maps != null && !maps.isEmpty()) {
            int keyIndex = contractType.ordinal();
            if (maps.containsKey(keyIndex)) {
                contractItem.setItemLv(maps.get(keyIndex));
            }
        }
        contractItems.add(contractItem);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshAdapter() {
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * The picker's callback stores the chosen level on this same item and refreshes the whole
     * list.
     */
    private void showLevelDialog(ContractItem contractItem) {
        CommonDialogs.showContractSelection(getActivity(), contractItem,
                level -> setItemLevel(contractItem, level));
    }

    private void setItemLevel(ContractItem contractItem, Integer level) {
        contractItem.setItemLv(level);
        refreshAdapter();
    }

    @Override
    public void onBackPressedSupport() {
        safeFinish();
    }

    private void onTopTabSelected(int position) {
        com.flyco.tablayout.listener.CustomTabEntity entity = contractTabs.get(position);
        // The position is mapped to its entity and that entity's id selects the action.
        if (entity == null) {
            return;
        }
        switch (((TabEntity) entity).getId()) {
            case 1:
                // On done, the contract formation held in resourceManager is sent to the presenter
                // under the ContractTemple battle type.
                FormationDialog.create(getActivity())
                        .withTitle("进攻阵型")
                        .withFormation(App.resourceManager.getContractTempleFormation())
                        .withDone(this::setContractFormation).show();
                break;
            case 2:
                RankActivity.startContractTempleRank(getActivity());
                break;
            case 3:
                ContentDialog.createBuilder(getActivity())
                        .setTitleRes(R.string.arena_rule_title)
                        .setContent(getString(R.string.contract_rule_content))
                        .build();
                break;
        }
    }

    private Boolean setContractFormation() {
        presenter.setFormationByType(BattleType.ContractTemple,
                App.resourceManager.getContractTempleFormation().getFormation(), 0);
        return true;
    }

    private void onBottomTabSelected(int position) {
        com.flyco.tablayout.listener.CustomTabEntity entity = challengeTabs.get(position);
        if (entity == null) {
            return;
        }
        switch (((TabEntity) entity).getId()) {
            case 4:
                // With no battles left, a ticket is offered at the default price. Otherwise the
                // formation dialog opens with no mercenary list, unlike BossFragment.
                if (App.resourceManager.getRemainContractTempleBattleTimes() <= 0) {
                    final int price = PriceTable.getDefaultPrice();
                    ConfirmDialog.create(getActivity()).titleRes(R.string.contract_temple_title)
                            .content("您的当前挑战次数不足，需要花费" + price + "元宝购买1次契约神殿门票吗?")
                            .func0(this::buyContractTicket).show();
                } else {
                    final Formation formation = App.resourceManager.getContractTempleFormation();
                    presenter.optionFormation(getActivity(), formation, null, null,
                            null, "开始挑战", () -> startContractBattle(formation));
                }
                break;
            case 5:
                ConfirmDialog.create(getActivity())
                        .content("确定要重置契约吗？")
                        .func0(this::resetContracts).show();
                break;
            case 6:
                TempleResult result = TempleContext.getInstance().getTemple();
                if (result != null) {
                    ContentDialog.createBuilder(getActivity())
                            .setTitle(result.getBossName())
                            .setContent(result.getDescription()).build();
                }
                break;
            case 7:
                // The task dialog opens only when the temple and its contract list are loaded;
                // otherwise this tab does nothing.
                if (TempleContext.getInstance().getTemple() != null && TempleContext.getInstance().getTemple().getContractTypeList() != null) {
                    ContractTaskDialog.createBuilder(this)
                            .setTitle("契约任务")
                            .setPresenter(presenter)
                            .build();
                }
                break;
        }
    }

    private Boolean buyContractTicket() {
        presenter.buyContractTempleTicket(ContractTempleActivity::onContractTicketBought);
        return true;
    }

    /**
     * Unlike the temple ticket in BossFragment, the remaining count here is taken from the server
     * result rather than incremented locally.
     */
    private static void onContractTicketBought(ArenaResult result) {
        App.resourceManager.setRemainContractTempleBattleTimes(result.getRemainContractTempleBattleTimes());
        ToastUtils.showFail("契约神殿门票购买成功!");
    }

    private Boolean startContractBattle(Formation formation) {
        // An empty formation or missing temple data stops with a toast and returns false, and no
        // confirm dialog is shown.
        if (App.resourceManager.getContractTempleFormation().isEmpty()) {
            ToastUtils.showFail("您当前没有选择武将!");
            return false;
        }
        Battle battle = new Battle();
        battle.setType(BattleType.ContractTemple);
        battle.setName(getString(R.string.contract_temple_title));
        if (TempleContext.getInstance().getTemple() == null) {
            ToastUtils.showFail("获取Boss信息失败!");
            return false;
        }

        final SubBattle subBattle = SubBattle.newInstance(battle,
                TempleContext.getInstance().getTemple().getBossName(),
                TempleContext.getInstance().getTemple().getEnemyGroup());

        final StringBuilder contractStr = new StringBuilder();
        final Map<Integer, Integer> maps = new HashMap<>();
        // Only items above level 0 appear in the summary text, for example "name" plus "score"
        // plus "分" for each. The map still receives every item, level 0 included, so the request
        // and the saved list cover all offered contracts.
        for (ContractItem item : contractItems) {
            if (item.getItemLv() > 0) {
                if (contractStr.length() > 0) {
                    contractStr.append(",");
                }
                contractStr.append(item.getItemType().getName(item.getItemLv()));
                contractStr.append(item.getItemType().getScore(item.getItemLv()));
                contractStr.append("分");
            }
            maps.put(item.getItemType().ordinal(), item.getItemLv());
        }


        // This default text covers the case where no contract was chosen; if any were, it is
        // replaced by the summary with an intro in front and the remaining count after it.
        String str = "您本次挑战没有签订任何契约,剩余挑战次数" + App.resourceManager.getRemainContractTempleBattleTimes()
                + "次,确定要开始挑战吗?";
        if (contractStr.length() > 0) {
            contractStr.insert(0, "您本次签订的契约为:");
            contractStr.append(",剩余挑战次数");
            contractStr.append(App.resourceManager.getRemainContractTempleBattleTimes());
            contractStr.append("次,确定要开始挑战吗?");
            str = contractStr.toString();
        }

        ConfirmDialog.create(getActivity())
                .content(str)
                .func0(() -> confirmContractBattle(maps, subBattle, formation))
                .show();
        return true;
    }

    private Boolean confirmContractBattle(Map<Integer, Integer> maps, SubBattle subBattle, Formation formation) {
        // The map is serialised once, and that same string goes to the server, onto the result and
        // into the saved last list, so the levels are restored the next time the screen opens.
        final String contractStr = JSON.toJSONString(maps);
        presenter.startContractTempleBattle(subBattle, formation.getParameter(),
                contractStr, result -> onContractBattleResult(contractStr, subBattle, formation, result));
        return true;
    }

    /**
     * The saved contract list and the remaining count change only after a battle result arrives.
     */
    private void onContractBattleResult(String str, SubBattle subBattle, Formation formation, BattleResult result) {
        result.setContractStr(str);
        totalScore = result.getTotalScores();
        App.resourceManager.setLastContractList(str);
        BattleActivity.start(getActivity(), subBattle, result, JSON.toJSONString(formation.getHeroList()), false, false);
        int times = App.resourceManager.getRemainContractTempleBattleTimes();
        App.resourceManager.setRemainContractTempleBattleTimes(times - 1);
    }

    /**
     * A reset sets all levels to 0 locally; nothing is sent, and the saved last list is kept until
     * the next battle result.
     */
    private Boolean resetContracts() {
        for (ContractItem item : contractItems) {
            item.setItemLv(0);
        }
        refreshAdapter();
        return true;
    }
}
