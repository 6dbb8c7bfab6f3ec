/*
 * Shows the enemy formation and drops of the sub-battle chosen in DungeonActivity, with a
 * three-tab bar for sweep, set formation and fight in person. Each battle start first checks the
 * saved formation against the sub-battle's hero predicate. It then hands this fragment to the
 * presenter as the callback that routes the result into onBattleResult. Sweeps lower the local
 * ticket count and show a reward dialog; personal fights open BattleActivity and step the activity
 * back. For awake battles the task list is queried to add a hero-piece drop, and each RxBus
 * message re-reads the sub-battle from the activity.
 */
package com.evlelix.sanguo.view.fight;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.c.a.a.a_2;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.base.IResponseCode;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Mercenary;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.entity.Task;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.BattleMethod;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.Purchase;
import com.evlelix.sanguo.model.enumrate.TaskType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.model.result.RestBattleResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.game.MainFragment;
import com.evlelix.support.Fusion;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @desc 关卡信息
 */
public class ScenceInfoFragment extends GameContextFragment<GamePresenter> implements Action1 {

    /**
     * Kept as a field so the same listener instance is given to the tab layout.
     */
    private final TabSelectListener tabSelectListener = this::onTabSelected;
    @BindView(R.id.formation)
    TextView tvFormation;

    /**
     * 掉落物品
     */
    @BindView(R.id.drop)
    TextView tvDrop;

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    /**
     * Tab order fixes the positions handled in onTabSelected: 0 is sweep, 1 is formation and 2 is
     * self battle. Tab 0 also carries the ticket-count badge.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity("扫荡"));
            add(new TabEntity("武将阵型"));
            add(new TabEntity("武将出战"));
        }
    };

    /**
     * Copied from DungeonActivity in initEventAndData and again on each RxBus message; it may be
     * null, which refreshInfo and startBattle allow for.
     */
    private SubBattle subBattle;
    /**
     * Name of the piece dropped by an awake battle, added to the drop text; cleared whenever the
     * sub-battle is re-read.
     */
    private String awakeDrop;
    BattleType battleType;

    public ScenceInfoFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fight_info;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    private void onTabSelected(int position) {

        // While either battle-info guide step is active, blockListForGuide may stop the tap here.
        if (GuideType.blockListForGuide(position, GuideType.BattleInfo1, GuideType.BattleInfo2))
            return;

        switch (position) {
            case 0: {
                // 扫荡
                Things coupon = App.resourceManager.findThing(ThingType.SweepTicket);
                // A ticket is used whenever at least one is held; the yuanbao offer or the hint
                // appears only when none is held.
                if (coupon != null && coupon.getCount() > 0) {
                    startBattle(battleType, BattleMethod.UseSweepTicket);
                } else {
                    if (UnlockRules.canSweepWithYuanbao()) {
                        ConfirmDialog.create(getActivity())
                                .content("您的扫荡券不足,是否使用2元宝进行扫荡?")
                                .func0(this::sweepWithYuanbao)
                                .show();
                    } else {
                        showError(0, UnlockRules.sweepCouponHint);
                    }
                }
            }
            break;
            case 1: {
                // 武将阵型
                presenter.queryGuildMercenaryList(this::chooseFormation);
            }

            break;
            case 2:
                startBattle(battleType, BattleMethod.BattleBySelf); // 武将出战
                break;
            default:
                break;
        }
    }

    /**
     * 使用元宝进行扫荡
     */
    private Boolean sweepWithYuanbao() {
        startBattle(battleType, BattleMethod.UseYuanbaoToSweep);
        a_2.a(Purchase.SWAP_BATTLE.name(), 1, 2.0);
        return true;
    }

    private void chooseFormation(List<Mercenary> merces) {
        Formation formation = App.resourceManager.getFormationForBattle(subBattle);
        // The presenter gets the sub-battle's hero predicate and the fetched mercenaries; the
        // edited formation is saved through applyFormation only on confirm.
        presenter.optionFormation(getActivity(), formation, subBattle.getPredicate(), null, merces, null, () -> applyFormation(formation));
    }

    private Boolean applyFormation(Formation formation) {
        // The slot is the last decimal digit of the parent battle's nthPos, e.g. 23 % 10 gives 3.
        presenter.setFormationByType(battleType, formation.getFormation(), subBattle.getBattle().getNthPos() % 10);
        return true;
    }

    @Override
    protected void initEventAndData() {
        // Outside DungeonActivity no battle data can be read, so only an error dialog is shown,
        // and its confirm finishes the activity.
        if (!(getActivity() instanceof DungeonActivity)) {
            MessageDialog.newBuilder(getActivity()).setContent("战场数据错误!").setConfirmCallback(this::finishActivity).build();
            return;
        }
        DungeonActivity activity = (DungeonActivity) getActivity();

        // Tabs must exist before refresh sets the badge on tab 0.
        tabLayout.setTabData(tabs);
        this.battleType = activity.getBattleType();
        this.subBattle = activity.getSubBattle();
        // loadAwakeDrops reads the sub-battle, so it is skipped when none was chosen.
        if (this.subBattle != null) {
            this.loadAwakeDrops();
        }
        tabLayout.setOnTabSelectListener(tabSelectListener);
        tvFormation.setMovementMethod(ScrollingMovementMethod.getInstance());
        refresh();
    }

    private Boolean finishActivity() {
        getActivity().finish();
        return true;
    }

    private void startBattle(BattleType battleType, BattleMethod battleMethod) {
        if (this.subBattle == null) {
            return;
        }
        Formation formation = App.resourceManager.getFormationForBattle(this.subBattle);
        // An empty formation sends the player to the formation picker instead of starting the
        // battle.
        if (formation.isEmpty()) {
            ToastUtils.showFail("您需要先设置您的阵型");
            this.presenter.queryGuildMercenaryList(this::chooseFormation);
            return;
        }
        // 验证英雄
        if (!formation.isSatisfy(subBattle.getPredicate())) {
            // The formation fails the sub-battle's predicate here: the dialog shows the hero
            // requirement, and its confirm reopens the picker.
            MessageDialog.newBuilder(getActivity()).setContent(subBattle.getHeroRequirement()).setConfirmCallback(this::queryMercenaries).build();
            return;
        }

        // This fragment is passed as the Action1 callback, so the result arrives in call.
        presenter.startBattle(subBattle, battleMethod, formation, this);
    }

    private Boolean queryMercenaries() {
        this.presenter.queryGuildMercenaryList(this::chooseFormation);
        return true;
    }

    /**
     * 战斗结果
     *
     * @param obj object
     */
    @Override
    public void call(Object obj) {
        // The object is cast without a check, so the presenter must deliver a BattleResult here.
        onBattleResult((BattleResult) obj);
    }

    public void onBattleResult(BattleResult result) {
        // A self battle opens the battle screen and then steps the activity back. With the detail
        // page current, that returns to the list page, or finishes DungeonActivity when
        // ignoreLevel is set.
        if (result.getMethod() == BattleMethod.BattleBySelf) {
            BattleActivity.startSimple(getActivity(), subBattle, result);
            if (getActivity() instanceof DungeonActivity) {
                // 战斗后退出去
                ((DungeonActivity) getActivity()).onBackPressedSupport();
                // 引导
                if (subBattle.getBattleIndex() == TaskType.PDHJZL1.getRequiredValue()) {
                    // Reached when the sub-battle's index equals PDHJZL1's required value: exam
                    // task 1 is reset to 0 and MainFragment gets an empty-string message. PDHJZL2
                    // does the same for task 2.
                    App.resourceManager.setExamTask1(0);
                    RxBus.getInstance().post(MainFragment.class, "");
                } else if (subBattle.getBattleIndex() == TaskType.PDHJZL2.getRequiredValue()) {
                    App.resourceManager.setExamTask2(0);
                    RxBus.getInstance().post(MainFragment.class, "");
                }
            }
        } else {
            // Any method other than BattleBySelf is treated as a sweep; onSweepFinished runs later
            // from the reward dialog's callback.
            Things coupon = App.resourceManager.findThing(ThingType.SweepTicket);
            // 减去优惠券
            if (coupon != null && coupon.getCount() > 0) {
                // Only a held ticket is subtracted locally and the tab 0 badge shows the new
                // count; a yuanbao sweep is offered only when none was held.
                coupon.setCount(coupon.getCount() - 1);
                tabLayout.showMsg(0, (int) coupon.getCount());
            }
            // 扫荡结果输出
            CommonDialogs.showBattleReward(getActivity(), "扫荡完成", result, () -> onSweepFinished(result), null);
        }
        // 统计关卡次数
        if (result.getStarCount() > 0) {
            // 统计精英作战完成
            if (battleType.equals(BattleType.Essence)) {
                // For Essence battles a result with stars raises the stored count for this index
                // by one, e.g. 2 becomes 3.
                int count = App.resourceManager.getBattleStatus(this.subBattle.getBattleIndex()) + 1;
                App.resourceManager.putBattleStatus(this.subBattle.getBattleIndex(), count);
            }
        } else {
            // A result with no stars passes the sub-battle index to a_2.e instead.
            a_2.e(String.valueOf(subBattle.getBattleIndex()));
        }
    }

    private Boolean onSweepFinished(BattleResult result) {
        // At most one notice shows, and the black market notice comes before the ruins notice.
        if (result.isBlackMarket()) {
            CommonDialogs.showBlackMarketNotice(getActivity());
        } else if (result.isShowRuins()) {
            CommonDialogs.showRuinsNotice(getActivity());
        }
        // After each sweep, removeIfMercenary is applied to the formation for this sub-battle.
        App.resourceManager.getFormationForBattle(this.subBattle).removeIfMercenary();
        return true;
    }

    @Override
    public boolean handleError(int code, String message) {
        // Running out of attempts is handled here: Essence battles may offer a reset, and other
        // types only get a message.
        if (code == IResponseCode.RC_NO_ENOUGH_TIMES) {
            // 如果是精英作战
            if (battleType.equals(BattleType.Essence)) {
                if (UnlockRules.canResetEssenceBattle()) {
                    CommonDialogs.showLackChallengeDialog(getActivity(), this::resetBattle);
                } else {
                    showError(0, UnlockRules.challengeResetHint);
                }
                return true;
            }
            // 提示明天再战
            showError(0, "今日挑战次数已经用完,请明天再来挑战!");
            return true;

        }
        if (code == IResponseCode.RC_ESSENCE_BATTLE_INDEX_NO_EXCEED_NORMAL_BATTLE_INDEX) {
            showError(0, "请到过关斩将中战胜同一关卡后再来挑战!");
            return true;
        }
        // Returning false leaves any other code to the default handling.
        return false;
    }

    private Boolean resetBattle() {
        int battleIndex = this.subBattle.getBattleIndex();
        // Once the presenter reports the reset, its result goes to logResetPurchase.
        presenter.resetEssenceBattle(battleIndex, ScenceInfoFragment::logResetPurchase);
        return true;
    }

    private static void logResetPurchase(RestBattleResult result) {
        // Passes the purchase name, a quantity of 1 and the yuanbao actually consumed to a_2.a.
        a_2.a(Purchase.RESET_BATTLE.name(), 1, result.getYuanbaoConsumed());
    }

    protected void refreshInfo() {
        if (subBattle == null) {
            tvDrop.setText("获取关卡信息失败");
            tvFormation.setText("获取敌方阵型失败");
        } else {
            tvFormation.setText(Html.fromHtml(subBattle.getHtmlFormation()));
            tvDrop.setText(Html.fromHtml(subBattle.getHtmlDescription()));
            // The awake drop is added in green on its own line below the regular drop description.
            if (awakeDrop != null) {
                tvDrop.append(Html.fromHtml("<br>觉醒掉落:<br><font color='green'>&nbsp;  &nbsp; " + awakeDrop + "</font><br>"));
            }
        }
    }

    @Override
    public void refresh() {
        // 初始化扫荡券的个数
        this.refreshInfo();
        Things item = App.resourceManager.findThing(ThingType.SweepTicket);
        if (item != null) {
            // Without a ticket item the badge keeps its previous value.
            tabLayout.showMsg(0, (int) item.getCount());
        }
    }


    // 接受到消息
    @Override
    protected void onRxData(Object data) {
        com.apkfuns.logutils.LogUtils.d("onRxData");
        // Clearing first keeps the previous sub-battle's drop from showing; the new one appears
        // only after the task list returns.
        this.awakeDrop = null;
        if (getActivity() instanceof DungeonActivity) {
            this.subBattle = ((DungeonActivity) getActivity()).getSubBattle();
            this.loadAwakeDrops();
        }
        refreshInfo();
    }

    private void loadAwakeDrops() {
        // Only awake battles query the task list, so for other battles awakeDrop stays null.
        if (this.subBattle.isAwakeBattle()) {
            // 检查觉醒扫荡/或挑战会不会有碎片掉落
            presenter.getTaskList(this::updatePieceDrop);
        }
    }

    private void updatePieceDrop(List obj) {
        if (Fusion.isEmpty(obj)) {
            return;
        }
        // The raw list is read as Task items, and the first task whose type names a hero decides
        // the drop.
        Optional<Task> mainTask = Stream.of(obj)
                .filter((Predicate<Task>) ScenceInfoFragment::hasHeroReward)
                .findFirst();
        if (mainTask.isPresent()) {
            List<Things> items = mainTask.get().getType().getRewardOptions();
            if (Fusion.isEmpty(items)) {
                return;
            }
            // Only the first reward option counts, and only if its type has a piece type.
            Things itemBase = items.get(0);
            if (itemBase != null && itemBase.getType().getPieceType() != null) {
                this.awakeDrop = itemBase.getType().getPieceType().getName();
                // refresh redraws the info so the new drop appears, and also resets the ticket
                // badge.
                refresh();
            }
        }
    }

    private static boolean hasHeroReward(Task item) {
        return item.getType().getHeroType() != null;
    }
}
