/*
 * Shows the stages of the chapter held by the GuildDungeonActivity host, with a bottom bar for a
 * damage ranking and the dungeon shop. A tapped stage is compared with the chapter's
 * guildFightingBattleIndex, and only the stage equal to it becomes a SubBattle. That SubBattle is
 * stored on the host and posted to the stage info fragment before the host is asked to switch to
 * it. onRxData refills the stages from the host's current chapter, so the host's battle has to be
 * set before this fragment is refreshed.
 */
package com.evlelix.sanguo.view.guild;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.GuildBattleInfo;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.LabelItem;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会副本某一章节的关卡
 */
public class GuildBattleStageFragment extends BaseFragment<GuildPresenter> {
    @BindView(R.id.recyclerView)
    @SuppressWarnings("unused")
    RecyclerView recyclerView;

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    private DisplayItemAdapter<LabelItem> adapter;

    /**
     * Tab order fixes the positions handled below: position 0 is the damage ranking and position 1
     * the dungeon shop.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {
        {
            TabEntity shopEntity = new TabEntity("伤害排名");
            add(shopEntity);
            TabEntity battleEntity = new TabEntity("副本商店");
            add(battleEntity);
        }
    };

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {

        // The adapter, the tab data and every listener are set up only when the host is
        // GuildDungeonActivity.
        if (getActivity() instanceof GuildDungeonActivity) {

            GuildDungeonActivity activity = (GuildDungeonActivity) getActivity();

            adapter = new DisplayItemAdapter<>(R.layout.recycle_item_sence, null);

            adapter.setListener((position, item) -> {
                GuildBattleInfo hurtValue = activity.getBattle();

                // The chapter's index is the stage now open and -1 marks the whole chapter done;
                // with index 3, stage 2 reports done, stage 4 reports locked and only stage 3
                // builds a battle.
                if (hurtValue.getGuildFightingBattleIndex() == -1 || hurtValue.getGuildFightingBattleIndex() > item.getId()) {
                    showError(0, "该关卡已经完成!");
                } else if (hurtValue.getGuildFightingBattleIndex() < item.getId()) {
                    showError(0, "该关卡未解锁!");
                } else {
                    // The Battle carries the GUILD type and the chapter number as nthPos, which
                    // the info fragment later reduces modulo 10 when it saves the formation.
                    Battle battle = new Battle();
                    battle.setType(BattleType.GUILD);
                    battle.setNthPos(hurtValue.getChapter());
                    SubBattle subBattle = new SubBattle();
                    subBattle.setName(item.getTitle());
                    subBattle.setBattle(battle);
                    subBattle.setBattleIndex(item.getId());
                    // The three enemy groups come from the chapter, not the stage, as JSON
                    // strings; the info fragment may replace them with groups from the battle
                    // result.
                    subBattle.setEnemyGroup1(com.alibaba.fastjson.JSON.toJSONString(hurtValue.getEnemyGroup1()));
                    subBattle.setEnemyGroup2(com.alibaba.fastjson.JSON.toJSONString(hurtValue.getEnemyGroup2()));
                    subBattle.setEnemyGroup3(com.alibaba.fastjson.JSON.toJSONString(hurtValue.getEnemyGroup3()));

                    // Stored on the host first, since the info fragment's onRxData takes the
                    // SubBattle from the host.
                    activity.setSubBattle(subBattle);

                    RxBus.getInstance().post(GuildBattleStageInfoFragment.class, subBattle);
                    RxBus.getInstance().post(GuildDungeonActivity.class, GuildBattleStageInfoFragment.class.getName());
                }
            });
            recyclerView.setAdapter(adapter);

            tabLayout.setTabData(tabs);
            tabLayout.setOnTabSelectListener((TabSelectListener) position -> {
                if (getActivity() instanceof GuildDungeonActivity) {
                    GuildDungeonActivity dungeonActivity = (GuildDungeonActivity) getActivity();
                    switch (position) {
                        case 0:
                            // Refetches the dungeon data so the ranking reflects the latest
                            // damage.
                            presenter.enterGuildBattle(data -> {
                                GuildBattleInfo hurtValue = activity.getBattle();

                                // The check uses the chapter stored on the host before the
                                // refetch; if it has no damage record, the message is shown and
                                // the fresh data is not used.
                                if (hurtValue != null && hurtValue.getHurtValueStr() != null) {
                                    List<GuildBattleInfo> battleInfoList = data.getBattleInfoList();
                                    if (!Fusion.isEmpty(battleInfoList)) {
                                        for (GuildBattleInfo info : battleInfoList) {

                                            // 章节相同
                                            if (info.getChapter() == hurtValue.getChapter()) {
                                                // The fresh copy of the same chapter replaces the
                                                // host's one, and its hurt values become rows of
                                                // name and value with "点"; if no chapter matches, no
                                                // dialog appears.
                                                activity.setBattle(info);

                                                List<LabelItem> itemList = new ArrayList<>();
                                                Stream.of(info.getHurtValueStr()).forEach(value ->
                                                        itemList.add(new LabelItem(0, value.getName(), String.valueOf(value.getHurtValue()) + "点")));

                                                SelectionDialog.<LabelItem>builder(getActivity())
                                                        .setTitle("伤害排名")
                                                        .setAdapter(new DisplayItemAdapter<>(R.layout.recycle_item_sence, itemList))
                                                        .show();
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    showError(0, "暂未产生伤害!");
                                }
                            });
                            break;
                        case 1:
                            final GuildBattleInfo battle = dungeonActivity.getBattle();
                            // 注意需要额外加上章节
                            ShopActivity.startWithChapter(getActivity(), ShopType.GuildShop, battle.getChapter());
                            break;
                    }
                }

            });
        }
    }

    @Override
    protected void onRxData(Object data) {

        // The posted data is ignored; stages and title come from the host's current chapter, and a
        // missing chapter or stage list leaves the list unchanged.
        if (getActivity() instanceof GuildDungeonActivity) {

            GuildDungeonActivity dungeonActivity = (GuildDungeonActivity) getActivity();

            final GuildBattleInfo battle = dungeonActivity.getBattle();

            if (battle != null) {
                if (battle.getStageList() != null) {
                    LogUtils.d(battle);
                    adapter.setNewData(battle.getStageList());

                    // The title changes only when the chapter has a type.
                    if (battle.getType() != null) {
                        dungeonActivity.setWindowTitle(battle.getType().getName());
                    }
                }
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fight_guild_stage;
    }

}
