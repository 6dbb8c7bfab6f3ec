/*
 * Builds the fragment-level dependency graph and injects presenters into the game's fragments. A
 * Builder collects a FragmentModule and an AppComponent, and build() hands both to the
 * constructor, which runs initialize() once to assign all providers and injectors. Two anonymous
 * factories fetch NetworkManager and RealmStore from the AppComponent on each request, and these
 * feed the presenter factories. Each presenter provider is wrapped by one BaseFragment injector,
 * and the per-fragment injectors reuse those wrappers through MembersInjectors.delegatingTo, so
 * many fragment types share one injector chain. Callers pass a fragment to the matching inject
 * overload and can reach the module's activity through getActivity.
 */
package com.evlelix.sanguo.di.component;

import android.app.Activity;

import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.BaseFragment_MembersInjector;
import com.evlelix.sanguo.data.RealmStore;
import com.evlelix.sanguo.di.module.FragmentModule;
import com.evlelix.sanguo.di.module.FragmentModule_ProvideActivityFactory;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.presenter.AccountPresenter;
import com.evlelix.sanguo.presenter.AccountPresenterFactory;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.presenter.GuildPresenter_Factory;
import com.evlelix.sanguo.presenter.LoginPresenter;
import com.evlelix.sanguo.presenter.LoginPresenter2;
import com.evlelix.sanguo.presenter.LoginPresenterFactory;
import com.evlelix.sanguo.presenter.LoginPresenterFactory2;
import com.evlelix.sanguo.presenter.PetPresenter;
import com.evlelix.sanguo.presenter.PetPresenterFactory;
import com.evlelix.sanguo.presenter.ProxyPresenterFactory;
import com.evlelix.sanguo.presenter.SimplePresenter;
import com.evlelix.sanguo.presenter.SimplePresenterFactory;
import com.evlelix.sanguo.presenter.TreasurePresenter;
import com.evlelix.sanguo.presenter.TreasurePresenterFactory;
import com.evlelix.sanguo.view.charge.ChargeFragment;
import com.evlelix.sanguo.view.charge.CoinFragment;
import com.evlelix.sanguo.view.charge.VipFragment;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.enchant.HeroEquipFragment;
import com.evlelix.sanguo.view.enchant.HeroListFragment;
import com.evlelix.sanguo.view.fight.ScenceFragment;
import com.evlelix.sanguo.view.fight.ScenceInfoFragment;
import com.evlelix.sanguo.view.fight.StageFragment;
import com.evlelix.sanguo.view.game.ActivityFragment;
import com.evlelix.sanguo.view.game.DailyActivityFragment;
import com.evlelix.sanguo.view.game.HeroCardFragment;
import com.evlelix.sanguo.view.game.HeroCharacterFragment;
import com.evlelix.sanguo.view.game.HeroFragment;
import com.evlelix.sanguo.view.game.InventoryFragment;
import com.evlelix.sanguo.view.game.MainFragment;
import com.evlelix.sanguo.view.game.TaskFragment;
import com.evlelix.sanguo.view.game.TimedActivityFragment;
import com.evlelix.sanguo.view.gate.GateFragment;
import com.evlelix.sanguo.view.gate.GateFragment_MembersInjector;
import com.evlelix.sanguo.view.gate.LoginFragment;
import com.evlelix.sanguo.view.group.LoginNameFragment;
import com.evlelix.sanguo.view.group.PasswordFragment;
import com.evlelix.sanguo.view.group.ResultFragment;
import com.evlelix.sanguo.view.group.UpdatePasswordFragment;
import com.evlelix.sanguo.view.group.VerifyCodeFragment;
import com.evlelix.sanguo.view.guild.GuildBattleChapterFragment;
import com.evlelix.sanguo.view.guild.GuildBattleStageFragment;
import com.evlelix.sanguo.view.guild.GuildBattleStageInfoFragment;
import com.evlelix.sanguo.view.guild.GuildEntryFragment;
import com.evlelix.sanguo.view.guild.GuildJoinFragment;
import com.evlelix.sanguo.view.guild.MercenaryAllFragment;
import com.evlelix.sanguo.view.guild.MercenaryMineFragment;
import com.evlelix.sanguo.view.hero.DetailFragment;
import com.evlelix.sanguo.view.hero.HeroStarFragment;
import com.evlelix.sanguo.view.hero.ImproveFragment;
import com.evlelix.sanguo.view.hero.IntroFragment;
import com.evlelix.sanguo.view.pet.PetInfoFragment;
import com.evlelix.sanguo.view.pet.PetSkillFragment;
import com.evlelix.sanguo.view.star.StarBagFragment;
import com.evlelix.sanguo.view.star.StarSearchFragment;
import com.evlelix.sanguo.view.star.presenter.StarPresenter;
import com.evlelix.sanguo.view.star.presenter.StarPresenter_Factory;
import com.evlelix.sanguo.view.temple.BossFragment;
import com.evlelix.sanguo.view.temple.PickTeamFragment;
import com.evlelix.sanguo.view.temple.RoomFragment;
import com.evlelix.sanguo.view.temple.TempleFormationFragment;
import com.evlelix.sanguo.view.treasure.MineFragment;
import com.evlelix.sanguo.view.treasure.RobFragment;
import com.evlelix.sanguo.view.treasure.TreasureEntryFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * 通过Fragment获取注入的类
 */
public final class DaggerFragmentComponent implements FragmentComponent {
    /**
     * Memoized provider of the activity from the FragmentModule; getActivity reads it, and no
     * injector in this class uses it.
     */
    private Provider<Activity> provideActivityProvider;
    /**
     * Pulls the NetworkManager from the AppComponent on every get(); it is shared by all seven
     * presenter factories and by the GateFragment injector.
     */
    private Provider<NetworkManager> getRetrofitHelperProvider;
    /**
     * Pulls the RealmStore from the AppComponent on every get(); only the AccountPresenter and
     * LoginPresenter2 factories receive it.
     */
    private Provider<RealmStore> getRealmHelperProvider;
    /**
     * Supplies AccountPresenter, built from both the network and the Realm providers.
     */
    private Provider<AccountPresenter> groupPresenterProvider;
    /**
     * Root injector for the account screens; the injectors for LoginNameFragment,
     * VerifyCodeFragment, PasswordFragment and UpdatePasswordFragment all resolve to this one
     * object.
     */
    private MembersInjector<BaseFragment<AccountPresenter>> accountBaseFragmentMembersInjector;
    private MembersInjector<LoginNameFragment> loginNameFragmentMembersInjector;
    private MembersInjector<VerifyCodeFragment> verifyCodeFragmentMembersInjector;
    private MembersInjector<PasswordFragment> passwordFragmentMembersInjector;
    /**
     * Supplies LoginPresenter2; despite its name, it is not a LoginPresenter provider.
     */
    private Provider<LoginPresenter2> loginPresenterProvider;
    private MembersInjector<BaseFragment<LoginPresenter2>> login2BaseFragmentMembersInjector;
    private MembersInjector<ResultFragment> resultFragmentMembersInjector;
    private MembersInjector<LoginFragment> loginFragmentMembersInjector;
    /**
     * Supplies LoginPresenter; it reaches only the gate chain and GateFragment.
     */
    private Provider<LoginPresenter> gatePresenterProvider;
    private MembersInjector<BaseFragment<LoginPresenter>> loginBaseFragmentMembersInjector;
    /**
     * The same object as loginBaseFragmentMembersInjector, viewed through the GameContextFragment
     * type so that GateFragment's injector can take it as its supertype step.
     */
    private MembersInjector<GameContextFragment<LoginPresenter>> loginBaseContextMembersInjector;
    /**
     * The only fragment injector here built by its own MembersInjector class instead of by
     * delegation.
     */
    private MembersInjector<GateFragment> gateFragmentMembersInjector;
    /**
     * Supplies GamePresenter; it is the most widely shared presenter, reaching the main, hero,
     * stage, charge, mercenary and temple screens.
     */
    private Provider<GamePresenter> gamePresenterProvider;
    private MembersInjector<BaseFragment<GamePresenter>> gameBaseFragmentMembersInjector;
    /**
     * The same object as gameBaseFragmentMembersInjector, so fragments wired to either of them
     * receive identical injection.
     */
    private MembersInjector<GameContextFragment<GamePresenter>> gameBaseContextMembersInjector;
    private MembersInjector<MainFragment> mainFragmentMembersInjector;
    private MembersInjector<ActivityFragment> activityFragmentMembersInjector;
    private MembersInjector<DailyActivityFragment> dailyActivityFragmentMembersInjector;
    private MembersInjector<TimedActivityFragment> timedActivityFragmentMembersInjector;
    private MembersInjector<ChargeFragment> chargeFragmentMembersInjector;
    /**
     * Supplies SimplePresenter; VipFragment is its only user here.
     */
    private Provider<SimplePresenter> emptyPresenterProvider;
    private MembersInjector<BaseFragment<SimplePresenter>> simpleBaseFragmentMembersInjector;
    private MembersInjector<VipFragment> vipFragmentMembersInjector;
    private MembersInjector<CoinFragment> coinFragmentMembersInjector;
    private MembersInjector<InventoryFragment> inventoryFragmentMembersInjector;
    private MembersInjector<HeroFragment> heroFragmentMembersInjector;
    private MembersInjector<HeroCharacterFragment> heroCharacterFragmentMembersInjector;
    private MembersInjector<HeroCardFragment> heroCardFragmentMembersInjector;
    private MembersInjector<TaskFragment> taskFragmentMembersInjector;
    private MembersInjector<StageFragment> stageFragmentMembersInjector;
    private MembersInjector<ScenceFragment> scenceFragmentMembersInjector;
    private MembersInjector<ScenceInfoFragment> scenceInfoFragmentMembersInjector;
    private MembersInjector<ImproveFragment> improveFragmentMembersInjector;
    private MembersInjector<DetailFragment> detailFragmentMembersInjector;
    private MembersInjector<IntroFragment> introFragmentMembersInjector;
    /**
     * Supplies TreasurePresenter to the treasure entry, mine and rob fragments.
     */
    private Provider<TreasurePresenter> treasurePresenterProvider;
    private MembersInjector<BaseFragment<TreasurePresenter>> treasureBaseFragmentMembersInjector;
    private MembersInjector<TreasureEntryFragment> treasureEntryFragmentMembersInjector;
    private MembersInjector<MineFragment> mineFragmentMembersInjector;
    private MembersInjector<RobFragment> robFragmentMembersInjector;
    /**
     * Supplies GuildPresenter to the guild entry, join and battle fragments; the mercenary
     * fragments do not use it.
     */
    private Provider<GuildPresenter> guildPresenterProvider;
    private MembersInjector<BaseFragment<GuildPresenter>> guildBaseFragmentMembersInjector;
    private MembersInjector<GuildEntryFragment> guildEntryFragmentMembersInjector;
    private MembersInjector<GuildJoinFragment> guildJoinFragmentMembersInjector;
    private MembersInjector<MercenaryMineFragment> mercenaryMineFragmentMembersInjector;
    private MembersInjector<MercenaryAllFragment> mercenaryAllFragmentMembersInjector;
    private MembersInjector<GuildBattleChapterFragment> guildBattleChapterFragmentMembersInjector;
    private MembersInjector<GuildBattleStageFragment> guildBattleStageFragmentMembersInjector;
    private MembersInjector<GuildBattleStageInfoFragment> guildBattleStageInfoFragmentMembersInjector;
    private MembersInjector<HeroListFragment> heroListFragmentMembersInjector;
    private MembersInjector<HeroEquipFragment> heroEquipFragmentMembersInjector;
    private MembersInjector<BossFragment> bossFragmentMembersInjector;
    private MembersInjector<PickTeamFragment> pickTeamFragmentMembersInjector;
    private MembersInjector<RoomFragment> roomFragmentMembersInjector;
    private MembersInjector<TempleFormationFragment> templeFormationFragmentMembersInjector;
    /**
     * Supplies StarPresenter to the star search, star bag and hero star fragments.
     */
    private Provider<StarPresenter> starPresenterProvider;
    private MembersInjector<BaseFragment<StarPresenter>> starBaseFragmentMembersInjector;
    private MembersInjector<StarSearchFragment> starSearchFragmentMembersInjector;
    /**
     * The same object as starBaseFragmentMembersInjector; only HeroStarFragment goes through it.
     */
    private MembersInjector<GameContextFragment<StarPresenter>> starBaseContextMembersInjector;
    private MembersInjector<HeroStarFragment> heroStarFragmentMembersInjector;
    private MembersInjector<StarBagFragment> starBagFragmentMembersInjector;
    /**
     * Supplies PetPresenter to the pet info and pet skill fragments.
     */
    private Provider<PetPresenter> petPresenterProvider;
    private MembersInjector<BaseFragment<PetPresenter>> petBaseFragmentMembersInjector;
    private MembersInjector<GameContextFragment<PetPresenter>> petBaseContextMembersInjector;
    private MembersInjector<PetInfoFragment> petInfoFragmentMembersInjector;
    private MembersInjector<PetSkillFragment> petSkillFragmentMembersInjector;
    /**
     * Shares the account chain, so UpdatePasswordFragment receives an AccountPresenter like the
     * other account screens.
     */
    private MembersInjector<UpdatePasswordFragment> updatePasswordFragmentMembersInjector;

    /**
     * Assigns every provider and injector before the instance escapes, so each inject call finds
     * its injector set. Being private, this constructor can only be reached through Builder.build.
     */
    private DaggerFragmentComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Returns an empty Builder; build() on it throws until both fragmentModule and appComponent
     * are set.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order matters here because delegatingTo and each create call capture the field's
     * value at that moment. An injector must be assigned before anything that wraps it, or the
     * wrapper is built around null, as with loginBaseContext before GateFragment or gameBase
     * before gameBaseContext.
     */
    private void initialize(final Builder builder) {
        // The activity comes from the FragmentModule given to the builder, passed through
        // dagger.internal.DoubleCheck.provider.
        this.provideActivityProvider = dagger.internal.DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));
        // Not wrapped in DoubleCheck, so each get() asks the AppComponent again and whatever it
        // returns is passed through uncached.
        this.getRetrofitHelperProvider =
                new Factory<NetworkManager>() {
                    // Copies the AppComponent reference when initialize runs; a later call to the
                    // builder's setter does not change what this factory uses.
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public NetworkManager get() {
                        NetworkManager retrofitHelper = appComponent.getRetrofitHelper();
                        // A null from the AppComponent fails here at the point of use, rather than
                        // later inside a presenter.
                        if (retrofitHelper == null) {
                            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                        }
                        return retrofitHelper;
                    }
                };
        this.getRealmHelperProvider =
                new Factory<RealmStore>() {
                    // Captured the same way as in the network factory, so both factories read from
                    // the same AppComponent.
                    private final AppComponent appComponent = builder.appComponent;

                    @Override
                    public RealmStore get() {
                        RealmStore realmHelper = appComponent.getRealmHelper();
                        // Applies the same null rule as the network factory.
                        if (realmHelper == null) {
                            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
                        }
                        return realmHelper;
                    }
                };
        // The noOp injector means no members are injected into the presenter itself; its
        // dependencies arrive only through the two providers.
        this.groupPresenterProvider =
                AccountPresenterFactory.create(
                        MembersInjectors.noOp(), this.getRetrofitHelperProvider, this.getRealmHelperProvider);
        // The noOp argument is the supertype step, so nothing above BaseFragment is injected; the
        // presenter provider is the only input to this chain.
        this.accountBaseFragmentMembersInjector =
                BaseFragment_MembersInjector.create(MembersInjectors.noOp(), this.groupPresenterProvider);
        // delegatingTo reuses the base injector unchanged, so a LoginNameFragment receives only
        // what BaseFragment<AccountPresenter> declares; anything injectable declared on the
        // subclass itself stays unset.
        this.loginNameFragmentMembersInjector =
                MembersInjectors.delegatingTo(accountBaseFragmentMembersInjector);
        this.verifyCodeFragmentMembersInjector =
                MembersInjectors.delegatingTo(accountBaseFragmentMembersInjector);
        this.passwordFragmentMembersInjector =
                MembersInjectors.delegatingTo(accountBaseFragmentMembersInjector);
        // Built like the account presenter, from both the network and the Realm providers.
        this.loginPresenterProvider =
                LoginPresenterFactory2.create(
                        MembersInjectors.noOp(), this.getRetrofitHelperProvider, this.getRealmHelperProvider);
        // Both ResultFragment and LoginFragment delegate to this injector, so each of them
        // receives a LoginPresenter2.
        this.login2BaseFragmentMembersInjector =
                BaseFragment_MembersInjector.create(MembersInjectors.noOp(), this.loginPresenterProvider);
        this.resultFragmentMembersInjector =
                MembersInjectors.delegatingTo(login2BaseFragmentMembersInjector);
        this.loginFragmentMembersInjector =
                MembersInjectors.delegatingTo(login2BaseFragmentMembersInjector);
        // Unlike the two other login-related presenters, this factory receives no Realm provider.
        this.gatePresenterProvider =
                LoginPresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
        this.loginBaseFragmentMembersInjector =
                BaseFragment_MembersInjector.create(MembersInjectors.noOp(), this.gatePresenterProvider);
        this.loginBaseContextMembersInjector =
                MembersInjectors.delegatingTo(loginBaseFragmentMembersInjector);
        // Runs the login chain first as the supertype step, then uses the network provider for
        // GateFragment's own members; this needs loginBaseContextMembersInjector, assigned just
        // above.
        this.gateFragmentMembersInjector =
                GateFragment_MembersInjector.create(
                        loginBaseContextMembersInjector, this.getRetrofitHelperProvider);
        // GamePresenter comes from ProxyPresenterFactory and receives only the network provider.
        this.gamePresenterProvider =
                ProxyPresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
        this.gameBaseFragmentMembersInjector =
                BaseFragment_MembersInjector.create(MembersInjectors.noOp(), this.gamePresenterProvider);
        // A pure alias: delegating to gameBase adds no injection step.
        this.gameBaseContextMembersInjector =
                MembersInjectors.delegatingTo(gameBaseFragmentMembersInjector);
        this.mainFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        // Wired directly to gameBase instead of the context alias, which has the same effect
        // because both are one object.
        this.activityFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseFragmentMembersInjector);
        this.dailyActivityFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.timedActivityFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.chargeFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        // The only presenter factory here that receives no provider from the AppComponent.
        this.emptyPresenterProvider =
                SimplePresenterFactory.create(MembersInjectors.noOp());
        this.simpleBaseFragmentMembersInjector =
                BaseFragment_MembersInjector.create(MembersInjectors.noOp(), this.emptyPresenterProvider);
        // VipFragment is given SimplePresenter, while the neighbouring ChargeFragment and
        // CoinFragment are given GamePresenter.
        this.vipFragmentMembersInjector =
                MembersInjectors.delegatingTo(simpleBaseFragmentMembersInjector);
        // From here to introFragment, every injector shares the GamePresenter context chain.
        this.coinFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.inventoryFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.heroFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.heroCharacterFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.heroCardFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.taskFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.stageFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.scenceFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.scenceInfoFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.improveFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.detailFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.introFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        // Receives only the network provider, like the other feature presenters assigned after
        // this one.
        this.treasurePresenterProvider =
                TreasurePresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
        // Shared by the three treasure fragments that follow.
        this.treasureBaseFragmentMembersInjector =
                BaseFragment_MembersInjector.create(MembersInjectors.noOp(), this.treasurePresenterProvider);
        this.treasureEntryFragmentMembersInjector =
                MembersInjectors.delegatingTo(treasureBaseFragmentMembersInjector);
        this.mineFragmentMembersInjector =
                MembersInjectors.delegatingTo(treasureBaseFragmentMembersInjector);
        this.robFragmentMembersInjector =
                MembersInjectors.delegatingTo(treasureBaseFragmentMembersInjector);
        // The GuildPresenter chain starts here; it serves the entry, join and three battle
        // fragments.
        this.guildPresenterProvider =
                GuildPresenter_Factory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
        this.guildBaseFragmentMembersInjector =
                BaseFragment_MembersInjector.create(MembersInjectors.noOp(), this.guildPresenterProvider);
        this.guildEntryFragmentMembersInjector =
                MembersInjectors.delegatingTo(guildBaseFragmentMembersInjector);
        this.guildJoinFragmentMembersInjector =
                MembersInjectors.delegatingTo(guildBaseFragmentMembersInjector);
        // The two mercenary fragments delegate to the game chain, so they receive a GamePresenter,
        // not a GuildPresenter.
        this.mercenaryMineFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseFragmentMembersInjector);
        this.mercenaryAllFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseFragmentMembersInjector);
        this.guildBattleChapterFragmentMembersInjector =
                MembersInjectors.delegatingTo(guildBaseFragmentMembersInjector);
        this.guildBattleStageFragmentMembersInjector =
                MembersInjectors.delegatingTo(guildBaseFragmentMembersInjector);
        this.guildBattleStageInfoFragmentMembersInjector =
                MembersInjectors.delegatingTo(guildBaseFragmentMembersInjector);
        // HeroListFragment and HeroEquipFragment use the game context chain, like the other hero
        // screens.
        this.heroListFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        this.heroEquipFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseContextMembersInjector);
        // The four temple fragments, boss through formation, all delegate to the plain game chain.
        this.bossFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseFragmentMembersInjector);
        this.pickTeamFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseFragmentMembersInjector);
        this.roomFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseFragmentMembersInjector);
        this.templeFormationFragmentMembersInjector =
                MembersInjectors.delegatingTo(gameBaseFragmentMembersInjector);
        // StarPresenter_Factory receives only the network provider.
        this.starPresenterProvider =
                StarPresenter_Factory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
        this.starBaseFragmentMembersInjector =
                BaseFragment_MembersInjector.create(MembersInjectors.noOp(), this.starPresenterProvider);
        this.starSearchFragmentMembersInjector =
                MembersInjectors.delegatingTo(starBaseFragmentMembersInjector);
        // Must be assigned before heroStarFragmentMembersInjector, which wraps it; it adds no step
        // of its own.
        this.starBaseContextMembersInjector =
                MembersInjectors.delegatingTo(starBaseFragmentMembersInjector);
        // The only star fragment routed through the context alias; the result matches starBase.
        this.heroStarFragmentMembersInjector =
                MembersInjectors.delegatingTo(starBaseContextMembersInjector);
        this.starBagFragmentMembersInjector =
                MembersInjectors.delegatingTo(starBaseFragmentMembersInjector);
        // PetPresenterFactory receives only the network provider.
        this.petPresenterProvider =
                PetPresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
        this.petBaseFragmentMembersInjector =
                BaseFragment_MembersInjector.create(MembersInjectors.noOp(), this.petPresenterProvider);
        this.petBaseContextMembersInjector =
                MembersInjectors.delegatingTo(petBaseFragmentMembersInjector);
        // PetInfoFragment goes through the context alias and PetSkillFragment through the base;
        // both resolve to the same injector.
        this.petInfoFragmentMembersInjector =
                MembersInjectors.delegatingTo(petBaseContextMembersInjector);
        this.petSkillFragmentMembersInjector =
                MembersInjectors.delegatingTo(petBaseFragmentMembersInjector);
        // Assigned last but depends only on accountBaseFragmentMembersInjector, which was set near
        // the top.
        this.updatePasswordFragmentMembersInjector =
                MembersInjectors.delegatingTo(accountBaseFragmentMembersInjector);
    }

    /**
     * The first call runs the module's provider method; DoubleCheck returns that same Activity on
     * later calls.
     */
    @Override
    public Activity getActivity() {
        return provideActivityProvider.get();
    }

    /**
     * The account screens, from here through PasswordFragment, all inject through the shared
     * AccountPresenter chain.
     */
    @Override
    public void inject(LoginNameFragment fragment) {
        loginNameFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(VerifyCodeFragment fragment) {
        verifyCodeFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(PasswordFragment fragment) {
        passwordFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * ResultFragment and the following LoginFragment receive a LoginPresenter2 through the login2
     * chain.
     */
    @Override
    public void inject(ResultFragment fragment) {
        resultFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(LoginFragment fragment) {
        loginFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Runs the LoginPresenter chain and then GateFragment's own member injection with the network
     * provider.
     */
    @Override
    public void inject(GateFragment fragment) {
        gateFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * MainFragment through IntroFragment all resolve to the GamePresenter chain, except
     * VipFragment.
     */
    @Override
    public void inject(MainFragment fragment) {
        mainFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ActivityFragment fragment) {
        activityFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(DailyActivityFragment fragment) {
        dailyActivityFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(TimedActivityFragment fragment) {
        timedActivityFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ChargeFragment fragment) {
        chargeFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * The one screen in this group that receives SimplePresenter.
     */
    @Override
    public void inject(VipFragment fragment) {
        vipFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(CoinFragment fragment) {
        coinFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(InventoryFragment fragment) {
        inventoryFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(HeroFragment fragment) {
        heroFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(HeroCharacterFragment fragment) {
        heroCharacterFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(HeroCardFragment fragment) {
        heroCardFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(TaskFragment fragment) {
        taskFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(StageFragment fragment) {
        stageFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ScenceFragment fragment) {
        scenceFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ScenceInfoFragment fragment) {
        scenceInfoFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ImproveFragment fragment) {
        improveFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(DetailFragment fragment) {
        detailFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(IntroFragment fragment) {
        introFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * The treasure screens, this one, MineFragment and RobFragment, each receive a
     * TreasurePresenter.
     */
    @Override
    public void inject(TreasureEntryFragment fragment) {
        treasureEntryFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(MineFragment fragment) {
        mineFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(RobFragment fragment) {
        robFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * GuildEntryFragment and GuildJoinFragment receive a GuildPresenter.
     */
    @Override
    public void inject(GuildEntryFragment fragment) {
        guildEntryFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(GuildJoinFragment fragment) {
        guildJoinFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Both mercenary screens receive a GamePresenter through gameBaseFragmentMembersInjector.
     */
    @Override
    public void inject(MercenaryMineFragment fragment) {
        mercenaryMineFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(MercenaryAllFragment fragment) {
        mercenaryAllFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * The three guild battle screens receive a GuildPresenter.
     */
    @Override
    public void inject(GuildBattleChapterFragment fragment) {
        guildBattleChapterFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(GuildBattleStageFragment fragment) {
        guildBattleStageFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(GuildBattleStageInfoFragment fragment) {
        guildBattleStageInfoFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(HeroListFragment fragment) {
        heroListFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(HeroEquipFragment fragment) {
        heroEquipFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * BossFragment, PickTeamFragment, RoomFragment and TempleFormationFragment receive a
     * GamePresenter.
     */
    @Override
    public void inject(BossFragment fragment) {
        bossFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(PickTeamFragment fragment) {
        pickTeamFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(RoomFragment fragment) {
        roomFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(TempleFormationFragment fragment) {
        templeFormationFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * The star screens, this one through StarBagFragment, receive a StarPresenter.
     */
    @Override
    public void inject(StarSearchFragment fragment) {
        starSearchFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(HeroStarFragment fragment) {
        heroStarFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(StarBagFragment fragment) {
        starBagFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Both pet screens receive a PetPresenter through the same underlying injector.
     */
    @Override
    public void inject(PetInfoFragment fragment) {
        petInfoFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(PetSkillFragment fragment) {
        petSkillFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Receives an AccountPresenter, the same as the other account screens.
     */
    @Override
    public void inject(UpdatePasswordFragment fragment) {
        updatePasswordFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * Collects the two required inputs; both setters reject null at once, and build() rejects any
     * input left unset.
     */
    public static final class Builder {
        private FragmentModule fragmentModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Checks fragmentModule first: with only appComponent set, the message is "fragmentModule
         * must be set"; with only fragmentModule set, it is "appComponent must be set". Each call
         * returns a new component built from the current values.
         */
        public FragmentComponent build() {
            if (fragmentModule == null) {
                throw new IllegalStateException("fragmentModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new DaggerFragmentComponent(this);
        }

        /**
         * A second call replaces the earlier module; a null argument throws before any field
         * changes.
         */
        public Builder fragmentModule(FragmentModule fragmentModule) {
            if (fragmentModule == null) {
                throw new NullPointerException("fragmentModule");
            }
            this.fragmentModule = fragmentModule;
            return this;
        }

        /**
         * The AppComponent supplies the NetworkManager and RealmStore that the presenter factories
         * depend on; a null argument throws here instead of at build().
         */
        public Builder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }
    }
}
