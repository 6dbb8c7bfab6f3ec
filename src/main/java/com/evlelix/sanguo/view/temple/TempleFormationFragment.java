/*
 * Lets the local player place heroes into the room's four formation slots, mark ready, and start
 * the temple battle once everyone is ready. A slot edit first changes the shared room's list
 * locally. It then sends a four-slot list holding only the changed slot through
 * TempleContext.sendRequest. Server replies arrive through onRxData, which redraws from
 * TempleContext's room. When the room reports everyone ready, refreshFormation starts a countdown.
 * Its last tick launches the battle, opens BattleActivity, and three seconds later leaves the
 * room. Every read goes through TempleContext.getInstance().getRoom(), so the room must be set
 * before initEventAndData runs.
 */
package com.evlelix.sanguo.view.temple;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.elvator.sggame.entity.DiaTemplePlayer;
import com.elvator.sggame.entity.MatchRoom;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.HeroSection;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.Relation;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.model.result.TempleResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.HeroSectionAdapter;
import com.evlelix.sanguo.view.adapter.SectionAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.FormationHeroSelectionDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.temple.net.CommunicationItem;
import com.evlelix.support.Resource;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class TempleFormationFragment extends BaseFragment<GamePresenter> {

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.relation)
    TextView tvRelation;
    @BindView(R.id.skill)
    TextView tvSkill;
    @BindView(R.id.note)
    TextView tvNote;
    @BindView(R.id.content)
    TextView tvContent;

    /**
     * A single tab, so index 0 is the only case onReadyClicked handles.
     */
    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity("准备"));
    }};

    private SectionAdapter<HeroSection> heroAdapter;
    private Subscription subscription;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temple_formation;
    }

    @Override
    protected void initEventAndData() {
        // 底部导航按钮
        tabLayout.setTabData(tabEntities);

        tabLayout.setOnTabSelectListener((TabSelectListener) (index) -> onReadyClicked(index));

        // Four null placeholders give the adapter four empty slots. refreshFormation replaces them
        // with the room's data at the end of this method.
        final List<Hero> heroes = new ArrayList<Hero>() {
            {
                for (int i = 0; i < 4; i++) {
                    add(null);
                }
            }
        };

        // isHeroSelectable accepts every hero, so no slot is filtered out.
        final List<HeroSection> data = HeroSection.listFrom(heroes, TempleFormationFragment::isHeroSelectable);
        heroAdapter = new HeroSectionAdapter(data);
        heroAdapter.setListener((position, item) -> onHeroSlotClicked(position, item));

        // A two-column grid, so the four slots show as two rows of two.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(heroAdapter);

        tvContent.setText("您可以派出两名武将!");

        this.refreshFormation();

    }


    /**
     * When the player is already ready, the button (labelled for cancelling by refreshFormation)
     * sends command 40. Otherwise requestReady sends 36.
     */
    private void onReadyClicked(int index) {
        MatchRoom room = TempleContext.getInstance().getRoom();

        switch (index) {
            case 0:
                if (room.isPlayerReadyForBattle(App.resourceManager.getId())) {
                    requestBattleStart();
                } else {
                    requestReady();
                }
                break;
        }
    }

    private void onHeroSlotClicked(Integer position, HeroSection section) {
        showHeroSelection(getContext(), position);
    }

    /**
     * position indexes the room's arrange list. A slot held by another player is refused. An empty
     * slot or the player's own slot opens the hero dialog.
     */
    private void showHeroSelection(Context context, Integer position) {

        List<DiaTemplePlayer> roomHeroes = TempleContext.getInstance().getRoom().getArrangeHeroList();
        DiaTemplePlayer roomHero = roomHeroes.get(position);
        if (roomHero != null && !roomHero.isMine()) {
            showError(0, "不能替换其他队友的武将!");
            return;
        }

        final String posName = Formations.positionName(position);

        FormationHeroSelectionDialog.newBuilder(context)
                .withTitle(posName + "武将选择")
                .withHeroes(App.resourceManager.getHeroList())
                .withFilter(hero -> assignHero(roomHero, position, roomHeroes, hero))
                .show();
    }

    /**
     * Returns true on every path. A same-type hero owned by another player blocks the choice. A
     * same-type hero of the player's own is cleared from its slot locally, so the hero moves.
     * Heroes of the player in other slots are counted. Example: the player holds slots 0 and 1.
     * Choosing a new type for slot 2 gives a count of 2 and is refused. Choosing it for slot 1
     * gives a count of 1 and replaces that hero.
     */
    private Boolean assignHero(DiaTemplePlayer roomHero, Integer position, List<DiaTemplePlayer> roomHeroes, Hero hero) {

        // ============ 移除武将操作 =============
        if (hero == null) {
            // 服务器移除武将
            if (roomHero != null) {
                sendRemoveHero(position, roomHero);
            }
            return true;
        }

        // ============= 添加武将操作 ===============
        int selectedHeroCount = 0;

        for (int i = 0; i < roomHeroes.size(); i++) {
            DiaTemplePlayer p = roomHeroes.get(i);
            if (p == null) {
                continue;
            }

            // 如果阵型中有同武将类型的人物
            if (hero.getType().name().equals(p.getHeroType())) {
                if (p.getGameDataId() != App.resourceManager.getId()) {
                    showError(0, "已有同类型的武将上阵!");
                    return true;
                } else {
                    // 替换： 如果新选择的武将和队伍的武将重复,客户端直接覆盖.
                    roomHeroes.set(i, null);
                }
            } else if (p.getGameDataId() == App.resourceManager.getId() && i != position) {
                selectedHeroCount++;
            }
        }

        if (selectedHeroCount >= 2) {
            showError(0, "最多选择两名武将上阵!");
            return true;
        }

        // 客户端显示武将
        DiaTemplePlayer newPlayer = new DiaTemplePlayer();
        // Copies the hero's stats into the slot entry, storing the enum fields by name().
        newPlayer.setHeroType(hero.getType().name());
        newPlayer.setHeroJieLevel(hero.getJieLevel().name());
        newPlayer.setStar(hero.getStar());
        newPlayer.setLevel(hero.getLevel());
        newPlayer.setGameDataId(App.resourceManager.getId());
        newPlayer.setAwake(hero.isAwake());
        newPlayer.setWuXingType(hero.getWuXingType().name());
        newPlayer.setWuXingLevel(hero.getWuXingLevel());
        // The local list is written before the server replies, so the redraw below already shows
        // the hero.
        roomHeroes.set(position, newPlayer);

        //服务器增加武将
        sendAddHero(position, newPlayer);

        //刷新阵型
        refreshFormation();

        return true;
    }

    /**
     * Redraws the slots, relation and skill texts, trigger chance and button label from the room's
     * formation. Html.fromHtml renders the colour markup.
     */
    private void refreshFormation() {
        final MatchRoom room = TempleContext.getInstance().getRoom();

        final Formation formation = room.getFormation();

        // 刷新布阵信息
        heroAdapter.setNewData(HeroSection.listFromTemple(formation.getHeroList()));

        // 刷新合体技信息.
        final List<Relation> relations = formation.getRelations();
        tvRelation.setText(Html.fromHtml(formation.getRelationDescription(relations)));
        tvSkill.setText(Html.fromHtml(formation.getRelationSkillDescription(relations)));

        tvNote.setText(Html.fromHtml("当前合体技触发概率:<font color='green'>" + formation.getSkillProbability() + "%</font>"));

        // 刷新准备按钮
        tabLayout.getTitleView(0).setText(room.isPlayerReadyForBattle(App.resourceManager.getId()) ? "取消准备" : "准备");
        // 刷新倒计时

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }

        if (room.isAllReadyForBattle()) {
            // onCountdownTick treats counts 0 to 2 as the countdown and count 3 as the battle
            // start.
            subscription = presenter.interval(100, 1000, 4, count -> onCountdownTick(room, formation, count));
        }
    }

    /**
     * Re-checks the current room on each tick, so a player cancelling ready stops the countdown
     * and resets the label. Example: count 0 shows (3), and count 2 shows (1).
     */
    private void onCountdownTick(MatchRoom room, Formation formation, Long count) {
        if (TempleContext.getInstance().getRoom().isAllReadyForBattle()) {
            if (3 > count) {
                tabLayout.getTitleView(0).setText("取消准备(" + (3 - count) + ")");
                SoundEffects.playEffect(Resource.getEffect("倒计时"));
            } else {
                TempleResult temple = TempleContext.getInstance().getTemple();
                // Without temple data no battle starts, and the countdown just ends with a toast.
                if (temple == null) {
                    ToastUtils.showFail("获取Boss信息失败!");
                    return;
                }
                Formation mercenaryFormation = new Formation();

                Battle battle = new Battle();
                battle.setType(BattleType.Temple);
                battle.setName(getString(R.string.temple_title));

                SubBattle subBattle = SubBattle.newInstance(battle, temple.getBossName(), temple.getEnemyGroup());

                // The room is sent as fastjson text together with the mercenary parameter of an
                // empty Formation.
                presenter.startDiaTempleBattle(subBattle, com.alibaba.fastjson.JSON.toJSONString(room), mercenaryFormation.getMercenaryParameter(), 1, (battleResult) -> {
                    onBattleResult(subBattle, formation, battleResult);
                });
            }
        } else {
            tabLayout.getTitleView(0).setText("准备");
        }
    }

    /**
     * Opens the battle screen with the formation's hero list as JSON, then leaves the room 3000 ms
     * later.
     */
    private void onBattleResult(SubBattle subBattle, Formation formation, final BattleResult battleResult) {
        BattleActivity.start(getActivity(), subBattle, battleResult, com.alibaba.fastjson.JSON.toJSONString(formation.getHeroList()), false, false);

        new Handler().postDelayed((Runnable) () -> exitTemple(), 3000);
    }

    private void exitTemple() {
        // Skips the exit request once the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            TempleContext.getInstance().exitRoom(getActivity());
        }
    }

    /**
     * Integers come from TempleContext.onReply for command ids 31, 33, 37 and 41 and cause a
     * redraw. Strings are shown as errors. Other types are ignored.
     */
    @Override
    protected void onRxData(Object object) {
        if (object != null && object instanceof Integer) {
            this.refreshFormation();
        } else if (object != null && object instanceof String) {
            showError(0, (String) object);
        }
    }

    /**
     * The list carries only the changed slot. position must be 0 to 3, or ArrayList.set throws.
     * The list is set on the request built by MatchRoom.copyFrom and sent as command 30.
     */
    private void sendAddHero(int position, DiaTemplePlayer selectedHero) {
        final MatchRoom room = TempleContext.getInstance().getRoom();

        //以下为发送给服务器的步骤
        List<DiaTemplePlayer> currentPlayerOnly = new ArrayList<DiaTemplePlayer>() {{
            add(null);
            add(null);
            add(null);
            add(null);
        }};
        currentPlayerOnly.set(position, selectedHero);

        final MatchRoom request = MatchRoom.copyFrom(room);
        request.setArrangeHeroList(currentPlayerOnly);

        // 发送30包
        final CommunicationItem addHeroRequest = CommunicationItem.createFromObject(30, request);
        TempleContext.getInstance().sendRequest(getActivity(), addHeroRequest);
    }

    /**
     * Same layout as sendAddHero, with the hero being removed in its slot, sent as command 32.
     */
    private void sendRemoveHero(int position, DiaTemplePlayer roomHero) {
        final MatchRoom room = TempleContext.getInstance().getRoom();

        List<DiaTemplePlayer> currentPlayerOnly = new ArrayList<DiaTemplePlayer>() {{
            add(null);
            add(null);
            add(null);
            add(null);
        }};
        currentPlayerOnly.set(position, roomHero);

        final MatchRoom request = MatchRoom.copyFrom(room);
        request.setArrangeHeroList(currentPlayerOnly);

        // 发送32包
        final CommunicationItem removeRequest = CommunicationItem.createFromObject(32, request);
        TempleContext.getInstance().sendRequest(getActivity(), removeRequest);
    }

    private void requestReady() {
        // Exactly two of this player's heroes must be placed before command 36 is sent.
        if (TempleContext.getInstance().getRoom().getPlayerHeroCount() != 2) {
            showError(0, "您必须上阵两名武将!");
            return;
        }

        final CommunicationItem readRequest = CommunicationItem.createFromObject(36, TempleContext.getInstance().getRoom());
        TempleContext.getInstance().sendRequest(getActivity(), readRequest);
    }

    private void requestBattleStart() {
        final CommunicationItem startRequest = CommunicationItem.createFromObject(40, TempleContext.getInstance().getRoom());
        TempleContext.getInstance().sendRequest(getActivity(), startRequest);
    }

    private static boolean isHeroSelectable(Hero hero) {
        return true;
    }
}
