/*
 * Screen for a conquest run of stages. It asks the presenter to load the run, and each
 * showConquestInfo callback splits the player's heroes into usable and mercenary lists, marks each
 * stage team as cleared or current from the fighting index, and fills the team list and banner.
 * Tapping a team shows its heroes, then a formation picker fed with the usable heroes and
 * mercenaries, and confirming that picker starts a battle for the stage. The bottom tabs offer a
 * reset in normal or hard mode, the conquest shop and the rules. Several presenter callbacks end
 * by calling enterConquest again, so the list is rebuilt from fresh server data.
 */
package com.evlelix.sanguo.view.arena;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.contract.ConquestContract;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.ConquestInfo;
import com.evlelix.sanguo.model.entity.ConquestTeamInfo;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Mercenary;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.ConquestMode;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.model.result.ResurrectionResult;
import com.evlelix.sanguo.presenter.ConquestPresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.RotationXAnimation;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.DynamicDialog;
import com.evlelix.sanguo.view.dialog.FormationHeroListDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.response.ApiResponse;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class ConquestActivity extends BaseActivity<ConquestPresenter> implements ConquestContract.ConquestView {

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Created in initEventAndData, so it stays null if that method leaves early.
     */
    DisplayItemAdapter<ConquestTeamInfo> teamAdapter;

    private final TabSelectListener tabSelectListener = index -> handleMenuSelect(index);

    /**
     * The order here fixes the indices handleMenuSelect switches on: 0 reset, 1 exchange shop, 2
     * rules.
     */
    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity("重置"));
            add(new TabEntity("兑换"));
            add(new TabEntity("规则说明"));
        }
    };

    /**
     * Copied from the last server load; a value of zero stops the reset tab before any dialog
     * opens.
     */
    private int remainResetTimes;
    /**
     * Both lists are rebuilt by every showConquestInfo call and set to null when the server sends
     * no heroes of the player.
     */
    private List<Hero> availableHeroes;
    private List<Hero> mercenaryHeroes;

    @Override
    protected int getLayout() {
        return R.layout.activity_conquest;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, ConquestActivity.class);
        context.startActivity(starter);
    }

    /**
     * This only shows the confirmation, and the reset request is sent from the dialog's confirm
     * callback, so the true returned here does not mean a reset happened.
     */
    private boolean confirmReset(ConquestMode mode) {
        String title = "确定以" + mode.getName() + "重置征服副本吗?";
        ConfirmDialog.create(getActivity()).title(title)
                .content("本次操作将会重置您当前的副本进度,您所有的武将也将恢复初始血量")
                .func0(() -> resetConquest(mode))
                .show();
        return true;
    }

    /**
     * The server gets the mode as its enum ordinal, the same encoding showConquestInfo reads back
     * through getMode.
     */
    private Boolean resetConquest(ConquestMode mode) {
        presenter.resetConquestBattle(mode.ordinal());
        return true;
    }

    /**
     * Set by each showConquestInfo call and stamped on every Mercenary built from the player's own
     * mercenary heroes.
     */
    private String mercenaryOwnerName;

    private void handleMenuSelect(int position) {
        switch (position) {
            case 0:
                if (remainResetTimes == 0) {
                    showError(0, "您今日的重置次数不足!");
                } else {
                    // Both difficulty actions route to confirmReset with their mode, while the
                    // cancel action has no callback.
                    DynamicDialog.DynamicDialogBuilder dialogBuilder =
                            DynamicDialog.createBuilder(getActivity()).setTitle("请选择副本难度")
                                    .addAction(ConquestMode.NORMAL.getName(),
                                            this::confirmNormalReset).addAction(
                                    ConquestMode.HARD.getName(), this::confirmHardReset);
                    dialogBuilder.addAction("取消", null);
                    dialogBuilder.show();
                }
                break;
            case 1:
                ShopActivity.start(getActivity(), ShopType.ConquestShop);
                break;
            case 2:
                ContentDialog.createBuilder(getActivity()).setTitleRes(R.string.conquest_rule_title)
                        .setContent(getString(R.string.conquest_rule_content)).build();
                break;
            default:
                break;
        }
    }

    private Boolean confirmNormalReset() {
        return confirmReset(ConquestMode.NORMAL);
    }

    private Boolean confirmHardReset() {
        return confirmReset(ConquestMode.HARD);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Leaving here happens before any view is set up or data requested, so the adapter and
        // listeners are never attached.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }

        setToolBar(toolbar, getString(R.string.conquest_title));

        tabLayout.setTabData(tabEntities);

        tabLayout.setOnTabSelectListener(tabSelectListener);

        teamAdapter = new DisplayItemAdapter<>();

        teamAdapter.setHasStableIds(true);

        teamAdapter.setListener(this::onTeamClick);

        teamAdapter.isFirstOnly(true);
        teamAdapter.openLoadAnimation(new RotationXAnimation());

        recyclerView.setAdapter(teamAdapter);

        presenter.enterConquest();

        // The battle field is created with the instance, so it already exists here even though it
        // is declared further down.
        battle.setName(getString(R.string.conquest_title));

        battle.setType(BattleType.CONQUEST);
    }

    private void onTeamClick(Integer position, ConquestTeamInfo conquestTeamInfo) {
        showFormationDialog(conquestTeamInfo, position);
    }

    private void showFormationDialog(ConquestTeamInfo conquestTeamInfo, int position) {
        FormationHeroListDialog.builder(getActivity()).title(conquestTeamInfo.getTitle())
                .content("挑战").heroList(conquestTeamInfo.getHeroList())
                .func(() -> fightTeamFromDialog(conquestTeamInfo, position)).show();
    }

    private Boolean fightTeamFromDialog(ConquestTeamInfo teamInfo, int position) {
        challengeTeam(teamInfo, position);

        return true;
    }

    /**
     * State 2 marks a cleared stage and 0 a locked one, matching how showConquestInfo marks teams;
     * only other states reach the formation step.
     */
    private void challengeTeam(ConquestTeamInfo team, int position) {

        if (team.getState() == 2) {
            showError(0, "您已经成功挑战该关卡");
        } else if (team.getState() == 0) {
            showError(0, "必须通过前面的关卡后,才能挑战本关卡");
        } else if (Fusion.isEmpty(availableHeroes)) {
            showError(0, "您没有符合要求的武将可供出战");
        } else {

            // Mercenaries found in the player's own hero list are wrapped locally; otherwise the
            // guild list is fetched and the formation opens inside the presenter's callback.
            if (!Fusion.isEmpty(mercenaryHeroes)) {

                List<Mercenary> mercenaries = new ArrayList<>();

                Stream.of(mercenaryHeroes).forEach(hero -> addMercenary(mercenaries, hero));

                openFormation(team, position, mercenaries);
            } else {
                presenter.queryGuildMercenaryList(innerMercenaries -> challengeWithMercenaries(team,
                        position, innerMercenaries));
            }
        }
    }

    /**
     * This changes the Hero itself, flagging it hired and with health, so the same objects held in
     * mercenaryHeroes change too.
     */
    private void addMercenary(List<Mercenary> mercenaries, Hero hero) {
        Mercenary mercenary = new Mercenary();
        mercenary.setName(mercenaryOwnerName);
        mercenary.setHero(hero);
        hero.setHired(true);
        hero.setWithHealth(true);
        mercenaries.add(mercenary);
    }

    private void challengeWithMercenaries(ConquestTeamInfo team, int position,
            List<Mercenary> mercenaries) {
        openFormation(team, position, mercenaries);
    }

    /**
     * The stored conquest formation from the resource manager is passed to the picker and read
     * back by startBattle, so the picker's choices reach the battle through it.
     */
    private void openFormation(ConquestTeamInfo team, int position, List<Mercenary> mercenaries) {
        LogUtils.d(App.resourceManager.getConquestFormation());
        presenter.optionFormation(getActivity(),
                App.resourceManager.getConquestFormation(), null, availableHeroes,
                mercenaries,
                "开始战斗", () -> startBattle(team, position),
                (type, executeId) -> onFormationChanged(type, executeId));
    }

    /**
     * Returning false keeps the battle from starting when nothing is chosen; for position 0 the
     * stage id sent is 50101.
     */
    private Boolean startBattle(ConquestTeamInfo team, int position) {
        if (App.resourceManager.getConquestFormation().isEmpty()) {
            ToastUtils.showFail("您当前没有选择武将!");
            return false;
        }
        // battle ids of the conquest stages start after 50100
        presenter.startConquestBattle(team, position + 50100 + 1,
                App.resourceManager.getConquestFormation());
        return true;
    }

    /**
     * The formation picker reports a hero type and id here, and they become a resurrection
     * request.
     */
    private Boolean onFormationChanged(HeroType heroType, Integer executeId) {
        presenter.resurrectConquestHero(heroType, executeId);
        return true;
    }

    @Override
    public void showConquestInfo(ConquestInfo conquestInfo) {

        if (!Fusion.isEmpty(conquestInfo.getMyHeroList())) {
            availableHeroes = Stream.of(conquestInfo.getMyHeroList())
                    .filter(Hero::isAvailableInConquest).collect(Collectors.toList());
            mercenaryHeroes = Stream.of(conquestInfo.getMyHeroList())
                    .filter(Hero::isMercenary).collect(Collectors.toList());
        } else {
            availableHeroes = null;
            mercenaryHeroes = null;
        }

        mercenaryOwnerName = conquestInfo.getMercenaryOwnerName();

        // Only usable heroes get health display and server scores at this point; mercenaries are
        // flagged later in addMercenary.
        if (!Fusion.isEmpty(availableHeroes)) {

            Stream.of(availableHeroes).forEach(ConquestActivity::prepareHero);

        }

        List<ConquestTeamInfo> teams = conquestInfo.getConquestTeamInfoList();

        if (!Fusion.isEmpty(teams)) {
            // Only the last two digits of the fighting index select the stage; when they are zero,
            // only the first team is marked current and no drops or positions are set.
            if (conquestInfo.getFightingIndex() % 100 == 0) {

                teams.get(0).setState(1);

            } else {

                // Example: index 203 gives 3, so teams 0 and 1 become cleared (2), team 2 becomes
                // current (1), and later teams keep the state the server sent.
                for (int i = 0, size = teams.size(); i < size; i++) {

                    ConquestTeamInfo team = teams.get(i);

                    if (i + 1 < conquestInfo.getFightingIndex() % 100) {
                        team.setState(2);
                    } else if (i + 1 == conquestInfo.getFightingIndex() % 100) {
                        team.setState(1);
                    }

                    // The coin array is read at the same index, with only the copper array's
                    // length checked.
                    if (conquestInfo.getTongqianDrop() != null && conquestInfo.getTongqianDrop()
                            .length > i) {
                        int tongqian = conquestInfo.getTongqianDrop()[i];
                        int conquestCoin = conquestInfo.getConquestCoinDrop()[i];

                        team.setTongqianDrop(tongqian);
                        team.setConquestCoinDrop(conquestCoin);
                    }

                    // Positions are one-based, so the first team gets 1.
                    team.setPosition(i + 1);
                }
            }
        }

        // The same list object whose elements were just updated is handed to the adapter.
        teamAdapter.setNewData(conquestInfo.getConquestTeamInfoList());

        remainResetTimes = conquestInfo.getRemainResetTimes();

        // Any mode value other than the HARD ordinal is shown as normal.
        ConquestMode mode = conquestInfo.getMode() == ConquestMode.HARD.ordinal() ?
                ConquestMode.HARD : ConquestMode.NORMAL;

        String str = "当前副本为" + mode.getName()
                + "," + "今日还可以重置" + remainResetTimes + "次";

        banner.setInfo(str);

    }

    /**
     * Static so it works as a method reference; the score is copied only when the resource manager
     * knows a hero of that type, and is left as it is otherwise.
     */
    private static void prepareHero(Hero hero) {

        hero.setWithHealth(true);

        Hero serverHero = App.resourceManager.findHero(hero.getType());

        if (serverHero != null) {
            hero.setScore(serverHero.getScore());
        }
    }

    @Override
    public void showConquestResponse(ApiResponse apiResponse) {

        // Mercenaries are dropped from the shared conquest formation before the reload, so the
        // next formation starts without them.
        App.resourceManager.getConquestFormation().removeIfMercenary();

        presenter.enterConquest();
    }

    @Override
    public boolean canResurrect(ApiResponse<ResurrectionResult> apiResponse) {
        // A response without a result returns false with no sound, event or reload.
        ResurrectionResult results = apiResponse.getObject();
        if (results != null) {

            SoundEffects.playEffect(Resource.getEffect("复活"));

            // Subscribers keyed by the ResurrectionResult class get the result before the reload
            // and before updateContext runs.
            RxBus.getInstance().post(ResurrectionResult.class, results);

            presenter.enterConquest();

            results.updateContext();

            return true;
        }
        return false;
    }

    /**
     * Shared template that every SubBattle is built from; initEventAndData sets its name and type
     * once.
     */
    private final Battle battle = new Battle();

    @Override
    public void showConquestBattleResult(ConquestTeamInfo team, BattleResult battleResult) {

        // 副本里面死亡的卡牌是真正的死亡
        for (int i = 0; i < team.getHeroList().size(); i++) {
            Hero hero = team.getHeroList().get(i);
            // Dead heroes are replaced by null in place rather than removed, so the others keep
            // their slot indices in the serialized list.
            if (hero != null && hero.getHealthPoint() <= 0) {
                team.getHeroList().set(i, null);
            }
        }

        // The same hero list is serialized both as the stage's group and as enemy group 1.
        SubBattle subBattle = SubBattle.newInstance(battle, team.getName(),
                JSON.toJSONString(
                        team.getHeroList()));

        subBattle.setEnemyGroup1(JSON.toJSONString(team.getHeroList()));
        // The battle screen gets the server's BattleResult with it, and the team list is reloaded
        // right after.
        BattleActivity.startSimple(getActivity(), subBattle, battleResult);
        presenter.enterConquest();
    }

}
