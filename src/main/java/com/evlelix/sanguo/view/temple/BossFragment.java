/*
 * Runs the temple boss screen. It shows the boss name and description from the shared
 * TempleContext temple result and wires up the group button, the single button and a three-tab
 * bottom bar for rules, rankings and the temple shop. For a single challenge it checks the
 * remaining DiaTemple battle count in App.resourceManager. If none are left it offers a ticket
 * purchase; otherwise it confirms, loads guild mercenaries through the presenter, opens the
 * formation dialog and starts the battle, which then opens BattleActivity. The local counters are
 * adjusted on the client after a purchase and after each battle, and handleError sends the
 * not-enough-times server code back to the purchase dialog.
 */
package com.evlelix.sanguo.view.temple;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.IResponseCode;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.Mercenary;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.result.ArenaResult;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.model.result.TempleResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.rank.RankActivity;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.flyco.tablayout.CommonTabLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class BossFragment extends BaseFragment<GamePresenter> {
    /**
     * Tab order matters because onTabSelected switches on position: 0 opens the rules, 1 the
     * ranking and 2 the shop. Reordering these entries requires changing that switch too.
     */
    final ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabs = new ArrayList<com.flyco.tablayout.listener.CustomTabEntity>() {{
        add(new TabEntity("规则"));
        add(new TabEntity("排行榜"));
        add(new TabEntity("兑换"));
    }};
    @BindView(R.id.info)
    TextView tvInfo;
    @BindView(R.id.boss)
    TextView tvBoss;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.group)
    TextView btnGroup;
    @BindView(R.id.single)
    TextView btnSingle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temple_main;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // Temple data comes from the TempleContext singleton and must already be loaded when this
        // runs; if it is null, both text views show a failure message instead of boss details.
        TempleResult templeResult = TempleContext.getInstance().getTemple();
        if (templeResult != null) {
            tvInfo.setText(MessageFormat.format("{0}将在今天22点消失\n", templeResult.getBossName()));
            tvBoss.setText(templeResult.getBossName() + "\n" + templeResult.getDescription());
        } else {
            tvInfo.setText("获取Boss信息失败!");
            tvBoss.setText("获取Boss信息失败!");
        }

        Rxv.clicks(btnGroup, BossFragment::onGroupClick);
        Rxv.clicks(btnSingle, this::onSingleClick);
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener((TabSelectListener) (int position) ->
                onTabSelected(position));
    }

    private static void onGroupClick(View view) {
        // Group play starts no battle here; it only posts PickTeamFragment's class name on the
        // bus, addressed to TempleActivity.
        RxBus.getInstance().post(TempleActivity.class, PickTeamFragment.class.getName());
    }

    private void onSingleClick(View view) {
        // A count of zero or less goes to the ticket purchase flow; otherwise the confirm dialog
        // shows the count and, on confirm, requests the mercenary list.
        if (App.resourceManager.getRemainDiaTempleBattleTimes() <= 0) {
            showBuyTicketDialog();
        } else {
            ConfirmDialog.create(getActivity())
                    .content("您今日还可以单人挑战" + App.resourceManager.getRemainDiaTempleBattleTimes() + "次,是否继续")
                    .func0(this::queryMercenaries)
                    .show();
        }
    }

    /**
     * The mercenary list arrives through the callback to openFormationDialog, so this returns true
     * as soon as the request is issued, not when it completes.
     */
    private Boolean queryMercenaries() {
        presenter.queryGuildMercenaryList(this::openFormationDialog);
        return true;
    }

    /**
     * Any position other than 0, 1 or 2 does nothing.
     */
    private void onTabSelected(int position) {
        switch (position) {
            case 0:
                ContentDialog.createBuilder(getActivity())
                        .setTitleRes(R.string.arena_rule_title)
                        .setContent(getString(R.string.temple_rule_content))
                        .build();
                break;
            case 1:
                RankActivity.startDiaTempleRank(getActivity());
                break;
            case 2:
                ShopActivity.start(getActivity(), ShopType.TempleShop);
                break;
        }
    }

    /**
     * Purchases left equal the VIP daily allowance minus purchases made today; for example, an
     * allowance of 3 with 1 bought gives 2 left, and the price is looked up for purchase number 2.
     * At zero or below, the VIP upgrade dialog is shown instead.
     */
    private void showBuyTicketDialog() {
        int buyTimes = App.resourceManager.getBuyDiaTempleTicketTimes();
        int totalBuyTimes = App.resourceManager.getVipInfo().getBuyArenaTicketTimesEveryDay();
        final int needBuyTimes = totalBuyTimes - buyTimes;
        if (needBuyTimes <= 0) {
            CommonDialogs.showVipDialog(getActivity(), "挑战次数不足，提升贵宾等级可以获得更多挑战次数");
        } else {
            int times = App.resourceManager.getBuyDiaTempleTicketTimes() + 1;
            final int price = PriceTable.getArenaTicketPrice(times);
            ConfirmDialog.create(getActivity())
                    .titleRes(R.string.temple_title)
                    .content("您的当前挑战次数不足，需要花费" + price + "元宝购买1次黑暗神殿门票吗?(今日还可以购买" + needBuyTimes + "次)")
                    .func0(this::buyDiaTicket).show();
        }
    }

    private Boolean buyDiaTicket() {
        presenter.buyDiaTempleTicket(BossFragment::onTicketBought);
        return true;
    }

    /**
     * The result is not read: the bought counter rises by 1 and the remaining battle count rises
     * by 5 in local state. The method is static because it touches only global state.
     */
    private static void onTicketBought(ArenaResult result) {
        int times = App.resourceManager.getBuyDiaTempleTicketTimes();
        App.resourceManager.setBuyDiaTempleTicketTimes(times + 1);

        int remainBattleTimes = App.resourceManager.getRemainDiaTempleBattleTimes() + 5;
        App.resourceManager.setRemainDiaTempleBattleTimes(remainBattleTimes);

        ToastUtils.showFail("黑暗神殿门票购买成功!");
    }

    private void openFormationDialog(List<Mercenary> myMercenaryList) {
        Formation formation = App.resourceManager.getTempleFormation();
        // The same formation object read here is what startBattle receives when the dialog's start
        // action fires.
        presenter.optionFormation(getActivity(), formation, null, null,
                myMercenaryList, "开始挑战", () -> startBattle(formation));
    }

    /**
     * Both guards stop with a toast and return false: an empty temple formation in
     * resourceManager, or temple data that is no longer loaded.
     */
    private Boolean startBattle(Formation formation) {
        if (App.resourceManager.getTempleFormation().isEmpty()) {
            ToastUtils.showFail("您当前没有选择武将!");
            return false;
        }
        Battle battle = new Battle();
        battle.setType(BattleType.Temple);
        battle.setName(getString(R.string.temple_title));

        TempleResult temple = TempleContext.getInstance().getTemple();
        if (temple == null) {
            ToastUtils.showFail("获取Boss信息失败!");
            return false;
        }
        SubBattle subBattle = SubBattle.newInstance(battle,
                temple.getBossName(),
                temple.getEnemyGroup());

        // The result callback keeps subBattle and formation so the battle screen can be opened
        // with the same boss and hero list.
        presenter.startDiaTempleBattle(subBattle, formation.getParameter(),
                formation.getMercenaryParameter(), 0,
                result -> onBattleResult(subBattle, formation, result));
        return true;
    }

    private void onBattleResult(SubBattle subBattle, Formation formation, BattleResult result) {
        // The remaining count is decremented only in this result callback, after the battle screen
        // is launched.
        BattleActivity.start(getActivity(), subBattle, result, JSON.toJSONString(formation.getHeroList()), false, false);
        int times = App.resourceManager.getRemainDiaTempleBattleTimes();
        App.resourceManager.setRemainDiaTempleBattleTimes(times - 1);
    }

    @Override
    public boolean handleError(int code, String msg) {
        // The server's not-enough-times code reopens the purchase dialog and reports the error as
        // handled; every other code returns false so it is not marked handled here.
        switch (code) {
            case IResponseCode.RC_NO_ENOUGH_TIMES:
                showBuyTicketDialog();
                return true;
            default:
                return false;
        }
    }
}
