/*
 * Lists the sub-battles of the activity's current battle and controls entry to each. A tap is
 * checked for unlock state, for a parent battle and, for two battle types, for a player level.
 * When all checks pass, the chosen sub-battle is stored on DungeonActivity. Two RxBus messages
 * then go out: the sub-battle to ScenceInfoFragment and that fragment's class name to
 * DungeonActivity. Any RxBus message to this fragment reloads the list.
 */
package com.evlelix.sanguo.view.fight;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.support.Fusion;

import java.util.List;

/**
 * 战役列表
 */
public class ScenceFragment extends GameContextFragment<GamePresenter> {

    private DisplayItemAdapter<SubBattle> adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fight_scence;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {

        // Outside DungeonActivity the adapter stays unset, and refresh returns early there too.
        if (!(getActivity() instanceof DungeonActivity)) {
            return;
        }
        DungeonActivity activity = (DungeonActivity) getActivity();
        // The adapter starts with no data; refresh fills it from the session manager.
        adapter = new DisplayItemAdapter<SubBattle>(R.layout.recycle_item_sence, null);
        // Each tapped sub-battle goes to enterBattle together with the activity captured here.
        adapter.setListener((position, obj) -> enterBattle(activity, position, obj));
        recyclerView.setAdapter(adapter);
        adapter.setGuideTypes(GuideType.Battle3);
    }

    private void enterBattle(DungeonActivity activity, Integer position, SubBattle subBattle) {
        if (!subBattle.isUnlocked()) {
            showError(0, "本关卡暂未解锁,请先完成前置关卡,或者关注副本开放时间");
            return;
        }
        // 判断解锁等级
        Battle battle = subBattle.getBattle();
        if (battle == null) {
            showError(0, "本关卡暂时无法进入,关卡数据异常!");
            return;
        }
        // Battle types other than TJCS and WJSL keep level 0, so only the unlock and battle checks
        // apply to them.
        int level = 0;
        int nthPos = subBattle.getNthPos();
        if (battle.getType() == BattleType.TJCS) {
            level = UnlockRules.getTierCost(nthPos);
        } else if (battle.getType() == BattleType.WJSL) {
            level = UnlockRules.getTierReward(nthPos);
        }

        // A requirement equal to the player's level passes: needing 30 at level 30 enters, needing
        // 30 at level 29 is refused.
        if (level > App.resourceManager.getLevel()) {
            showError(0, "本关卡需要" + level + "级解锁! 请加油升级");
            return;
        }

        // The sub-battle is stored on the activity before the posts, so the detail page can read
        // it when its message arrives.
        activity.setSubBattle(subBattle);
        RxBus.getInstance().post(ScenceInfoFragment.class, subBattle);
        RxBus.getInstance().post(DungeonActivity.class, ScenceInfoFragment.class.getName());
    }

    @Override
    protected void onRxData(Object data) {
        // Any message reloads the list, whatever its content.
        refresh();
    }

    @Override
    public void refresh() {
        if (!(getActivity() instanceof DungeonActivity)) {
            return;
        }
        Battle battle = ((DungeonActivity) getActivity()).getBattle();
        List<SubBattle> items = App.sessionManager.getSubBattlesByBattleId(battle.getId());
        // An empty result keeps the list the adapter already shows.
        if (!Fusion.isEmpty(items)) {
            adapter.setNewData(items);
        }
    }
}
