/*
 * Wires each activity of the app to the objects it needs. The Builder collects an ActivityModule
 * and an AppComponent, and the constructor then builds a graph of providers and member injectors
 * held in fields. The NetworkManager, RealmStore and SoundEffects providers ask the AppComponent
 * again on every request, while the Activity from the module is cached once per component. Each
 * presenter provider is paired with a BaseActivity injector, and every activity injector except
 * SplashActivity's delegates to one of these, either directly or through a BaseContextActivity
 * injector or another activity's injector. The inject methods only forward to those fields, so
 * initialize and then initialize1 must have run first, which the constructor ensures.
 */
package com.evlelix.sanguo.di.component;

import android.app.Activity;

import com.evlelix.sanguo.SplashActivity;
import com.evlelix.sanguo.SplashActivityMembersInjector;
import com.evlelix.sanguo.data.RealmStore;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.presenter.ArenaPresenter;
import com.evlelix.sanguo.presenter.ArenaPresenterFactory;
import com.evlelix.sanguo.presenter.AuctionPresenter;
import com.evlelix.sanguo.presenter.AuctionPresenterFactory;
import com.evlelix.sanguo.presenter.BattleGodPresenter;
import com.evlelix.sanguo.presenter.BattleGodPresenterFactory;
import com.evlelix.sanguo.presenter.ConquestPresenter;
import com.evlelix.sanguo.presenter.ConquestPresenterFactory;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.presenter.GuildPresenter_Factory;
import com.evlelix.sanguo.presenter.LoginPresenter2;
import com.evlelix.sanguo.presenter.LoginPresenterFactory2;
import com.evlelix.sanguo.presenter.MailPresenter;
import com.evlelix.sanguo.presenter.MailPresenterFactory;
import com.evlelix.sanguo.presenter.PetPresenter;
import com.evlelix.sanguo.presenter.PetPresenterFactory;
import com.evlelix.sanguo.presenter.TempleExpeditionPresenter;
import com.evlelix.sanguo.presenter.TempleExpeditionPresenterFactory;
import com.evlelix.sanguo.presenter.PickPresenter;
import com.evlelix.sanguo.presenter.PickPresenterFactory;
import com.evlelix.sanguo.presenter.ProxyPresenterFactory;
import com.evlelix.sanguo.presenter.ShopPresenter;
import com.evlelix.sanguo.presenter.ShopPresenterFactory;
import com.evlelix.sanguo.presenter.SimplePresenter;
import com.evlelix.sanguo.presenter.SimplePresenterFactory;
import com.evlelix.sanguo.presenter.TreasurePresenter;
import com.evlelix.sanguo.presenter.TreasurePresenterFactory;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.BaseActivity_MembersInjector;
import com.evlelix.sanguo.di.module.ActivityModule;
import com.evlelix.sanguo.di.module.ActivityModule_ProvideActivityFactory;
import com.evlelix.sanguo.view.arena.ArenaActivity;
import com.evlelix.sanguo.view.arena.ConquestActivity;
import com.evlelix.sanguo.view.arena.CrossServerArenaActivity;
import com.evlelix.sanguo.view.arena.PeakArenaActivity;
import com.evlelix.sanguo.view.boat.BoatActivity;
import com.evlelix.sanguo.view.boat.DragonBoatMileageActivity;
import com.evlelix.sanguo.view.boat.DragonBoatTaskActivity;
import com.evlelix.sanguo.view.boat.DragonBoatUpgradeActivity;
import com.evlelix.sanguo.view.boat.DragonPermitActivity;
import com.evlelix.sanguo.view.charge.ChargeActivity;
import com.evlelix.sanguo.view.common.BaseContextActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponExchangeActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponExchangeListActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponExchangeMineActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponExchangeSearchActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponExchangeSelectActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponItemActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponRefineActivity;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponSelectActivity;
import com.evlelix.sanguo.view.enchant.EnchantActivity;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.fight.DungeonActivity;
import com.evlelix.sanguo.view.fuse.FuseActivity;
import com.evlelix.sanguo.view.fuse.FuseItemActivity;
import com.evlelix.sanguo.view.game.DailySignActivity;
import com.evlelix.sanguo.view.game.MainActivity;
import com.evlelix.sanguo.view.gate.LoginActivity;
import com.evlelix.sanguo.view.group.AccountActivity;
import com.evlelix.sanguo.view.guild.GuildActivity;
import com.evlelix.sanguo.view.guild.GuildDungeonActivity;
import com.evlelix.sanguo.view.guild.GuildLeagueActivity;
import com.evlelix.sanguo.view.guild.GuildWarActivity;
import com.evlelix.sanguo.view.guild.GuildWarAssassinActivity;
import com.evlelix.sanguo.view.guild.GuildWarAssassinLogActivity;
import com.evlelix.sanguo.view.guild.GuildWarWayActivity;
import com.evlelix.sanguo.view.guild.GuildWarWayLogActivity;
import com.evlelix.sanguo.view.guild.MercenaryActivity;
import com.evlelix.sanguo.view.guild.MyGuildActivity;
import com.evlelix.sanguo.view.hero.HeroActivity;
import com.evlelix.sanguo.view.item.ItemActivity;
import com.evlelix.sanguo.view.mail.MailActivity;
import com.evlelix.sanguo.view.mail.MessageActivity;
import com.evlelix.sanguo.view.maolu.MaoLuActivity;
import com.evlelix.sanguo.view.pet.PetActivity;
import com.evlelix.sanguo.view.pet.PetListActivity;
import com.evlelix.sanguo.view.qunxiong.QunXiongActivity;
import com.evlelix.sanguo.view.qunxiong.QunXiongBoardActivity;
import com.evlelix.sanguo.view.qunxiong.QunXiongDiceBuyActivity;
import com.evlelix.sanguo.view.qunxiong.QunXiongPermitActivity;
import com.evlelix.sanguo.view.qunxiong.QunXiongShopActivity;
import com.evlelix.sanguo.view.qunxiong.QunXiongTalentActivity;
import com.evlelix.sanguo.view.qunxiong.QunXiongTaskActivity;
import com.evlelix.sanguo.view.rank.RankActivity;
import com.evlelix.sanguo.view.ruins.RuinsActivity;
import com.evlelix.sanguo.view.shop.AuctionActivity;
import com.evlelix.sanguo.view.shop.BlackShopActivity;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.evlelix.sanguo.view.skill.AwakeActivity;
import com.evlelix.sanguo.view.skill.SkillActivity;
import com.evlelix.sanguo.view.star.StarActivity;
import com.evlelix.sanguo.view.temple.ContractTempleActivity;
import com.evlelix.sanguo.view.temple.RoomActivity;
import com.evlelix.sanguo.view.temple.TempleActivity;
import com.evlelix.sanguo.view.templeexpedition.TempleExpeditionActivity;
import com.evlelix.sanguo.view.templeexpedition.TempleExpeditionTaskActivity;
import com.evlelix.sanguo.view.templeexpedition.TempleExpeditionTokenBuyActivity;
import com.evlelix.sanguo.view.tower.TowerActivity;
import com.evlelix.sanguo.view.treasure.TreasureActivity;
import com.evlelix.sanguo.view.wish.WishMainActivity;
import com.evlelix.sanguo.view.wish.WishTaskActivity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Instances come only from Builder.build because the constructor is private. Every field is
 * written exactly once during construction and only read afterwards, so one component can serve
 * many inject calls.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Wrapped in DoubleCheck, so the module is asked for the Activity at most once per component and
   * every later get returns that same instance.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Not cached: each get asks the AppComponent afresh and rejects a null result. Every presenter
   * provider except the SimplePresenter one takes this provider.
   */
  private Provider<NetworkManager> getRetrofitHelperProvider;

  /**
   * Read only by the LoginPresenter2 provider. Like the network provider, it asks the AppComponent
   * again on each get.
   */
  private Provider<RealmStore> getRealmHelperProvider;

  /**
   * Feeds only baseActivityMembersInjector, and SplashActivity's injector is the only one that
   * uses that. LoginActivity does not reach this presenter through any injector here.
   */
  private Provider<LoginPresenter2> loginPresenterProvider;

  /**
   * The numeric suffixes separate BaseActivity injectors by presenter type. None is
   * LoginPresenter2, 1 SimplePresenter, 2 GamePresenter, 3 PickPresenter, 4 GuildPresenter, 5
   * ArenaPresenter, 6 MailPresenter, 7 ShopPresenter, 8 AuctionPresenter, 9 ConquestPresenter, 10
   * TreasurePresenter, 11 BattleGodPresenter, 12 PetPresenter and 13 TempleExpeditionPresenter.
   */
  private MembersInjector<BaseActivity<LoginPresenter2>> baseActivityMembersInjector;

  /**
   * Used only by SplashActivity's injector, which receives it alongside the LoginPresenter2 base
   * injector; each get asks the AppComponent again.
   */
  private Provider<SoundEffects> getEffectHelperProvider;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  /**
   * Built with no helper providers at all, unlike every other presenter provider in this
   * component.
   */
  private Provider<SimplePresenter> emptyPresenterProvider;

  /**
   * Shared by LoginActivity, AccountActivity, ChargeActivity, GuildActivity, StarActivity and
   * PetActivity, so all six get their presenter from the SimplePresenter provider.
   */
  private MembersInjector<BaseActivity<SimplePresenter>> baseActivityMembersInjector1;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private MembersInjector<AccountActivity> accountActivityMembersInjector;

  /**
   * Made by ProxyPresenterFactory with only the network provider. Through
   * baseActivityMembersInjector2 and baseContextActivityMembersInjector it backs more activities
   * than any other presenter here.
   */
  private Provider<GamePresenter> gamePresenterProvider;

  private MembersInjector<BaseActivity<GamePresenter>> baseActivityMembersInjector2;

  /**
   * Adds no members of its own: it delegates straight to baseActivityMembersInjector2.
   * MainActivity, HeroActivity, SkillActivity, MessageActivity, RuinsActivity, AwakeActivity,
   * FuseItemActivity and WishMainActivity each chain through it.
   */
  private MembersInjector<BaseContextActivity<GamePresenter>> baseContextActivityMembersInjector;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<ChargeActivity> chargeActivityMembersInjector;

  private MembersInjector<HeroActivity> heroActivityMembersInjector;

  private Provider<PickPresenter> pickPresenterProvider;

  private MembersInjector<BaseActivity<PickPresenter>> baseActivityMembersInjector3;

  private MembersInjector<MaoLuActivity> maoLuActivityMembersInjector;

  private MembersInjector<DungeonActivity> dungeonActivityMembersInjector;

  private MembersInjector<GuildDungeonActivity> guildDungeonActivityMembersInjector;

  private Provider<GuildPresenter> guildPresenterProvider;

  /**
   * Used directly by GuildWarWayActivity, GuildWarAssassinLogActivity, GuildWarAssassinActivity
   * and GuildWarWayLogActivity, and indirectly through baseContextActivityMembersInjector1.
   */
  private MembersInjector<BaseActivity<GuildPresenter>> baseActivityMembersInjector4;

  /**
   * GuildWarActivity, MyGuildActivity and GuildLeagueActivity reach the GuildPresenter provider
   * through this delegate.
   */
  private MembersInjector<BaseContextActivity<GuildPresenter>> baseContextActivityMembersInjector1;

  private MembersInjector<GuildWarActivity> guildWarActivityMembersInjector;

  private MembersInjector<GuildWarWayActivity> guildWarWayActivityMembersInjector;

  private MembersInjector<GuildWarAssassinLogActivity> guildWarAssassinLogActivityMembersInjector;

  private MembersInjector<BattleActivity> battleActivityMembersInjector;

  private Provider<ArenaPresenter> arenaPresenterProvider;

  /**
   * Shared by the three arena activities: ArenaActivity, PeakArenaActivity and
   * CrossServerArenaActivity.
   */
  private MembersInjector<BaseActivity<ArenaPresenter>> baseActivityMembersInjector5;

  private MembersInjector<ArenaActivity> arenaActivityMembersInjector;

  private MembersInjector<PeakArenaActivity> peakArenaActivityMembersInjector;

  private MembersInjector<CrossServerArenaActivity> crossServerArenaActivityMembersInjector;

  private MembersInjector<SkillActivity> skillActivityMembersInjector;

  private MembersInjector<ItemActivity> itemActivityMembersInjector;

  private Provider<MailPresenter> mailPresenterProvider;

  /**
   * MailActivity is its only user.
   */
  private MembersInjector<BaseActivity<MailPresenter>> baseActivityMembersInjector6;

  private MembersInjector<MailActivity> mailActivityMembersInjector;

  private Provider<ShopPresenter> shopPresenterProvider;

  /**
   * ShopActivity uses it directly, and BlackShopActivity uses it by way of
   * shopActivityMembersInjector.
   */
  private MembersInjector<BaseActivity<ShopPresenter>> baseActivityMembersInjector7;

  private MembersInjector<ShopActivity> shopActivityMembersInjector;

  private Provider<AuctionPresenter> auctionPresenterProvider;

  /**
   * Used by AuctionActivity and also by FuseActivity, so both take their presenter from the
   * AuctionPresenter provider.
   */
  private MembersInjector<BaseActivity<AuctionPresenter>> baseActivityMembersInjector8;

  private MembersInjector<AuctionActivity> auctionActivityMembersInjector;

  /**
   * Delegates to the ShopActivity injector rather than to a base injector, so it ends at
   * baseActivityMembersInjector7 and the ShopPresenter provider.
   */
  private MembersInjector<BlackShopActivity> blackShopActivityMembersInjector;

  private MembersInjector<RankActivity> rankActivityMembersInjector;

  private MembersInjector<DailySignActivity> dailySignActivityMembersInjector;

  private Provider<ConquestPresenter> conquestPresenterProvider;

  private MembersInjector<BaseActivity<ConquestPresenter>> baseActivityMembersInjector9;

  private MembersInjector<ConquestActivity> conquestActivityMembersInjector;

  private Provider<TreasurePresenter> treasurePresenterProvider;

  private MembersInjector<BaseActivity<TreasurePresenter>> baseActivityMembersInjector10;

  private MembersInjector<TreasureActivity> treasureActivityMembersInjector;

  private MembersInjector<GuildActivity> guildActivityMembersInjector;

  private MembersInjector<MyGuildActivity> myGuildActivityMembersInjector;

  private MembersInjector<GuildWarAssassinActivity> guildWarAssassinActivityMembersInjector;

  private MembersInjector<GuildWarWayLogActivity> guildWarWayLogActivityMembersInjector;

  private MembersInjector<MercenaryActivity> mercenaryActivityMembersInjector;

  private MembersInjector<EnchantActivity> enchantActivityMembersInjector;

  private MembersInjector<MessageActivity> messageActivityMembersInjector;

  private MembersInjector<TempleActivity> templeActivityMembersInjector;

  private MembersInjector<ContractTempleActivity> contractTempleActivityMembersInjector;

  private MembersInjector<RoomActivity> roomActivityMembersInjector;

  private MembersInjector<StarActivity> starActivityMembersInjector;

  private MembersInjector<RuinsActivity> ruinsActivityMembersInjector;

  private MembersInjector<AwakeActivity> awakeActivityMembersInjector;

  private Provider<BattleGodPresenter> battleGodPresenterProvider;

  private MembersInjector<BaseActivity<BattleGodPresenter>> baseActivityMembersInjector11;

  private MembersInjector<TowerActivity> towerActivityMembersInjector;

  private Provider<PetPresenter> petPresenterProvider;

  /**
   * Reached only through baseContextActivityMembersInjector2, whose sole user is PetListActivity.
   * PetActivity uses the SimplePresenter injector instead.
   */
  private MembersInjector<BaseActivity<PetPresenter>> baseActivityMembersInjector12;

  private MembersInjector<BaseContextActivity<PetPresenter>> baseContextActivityMembersInjector2;

  private MembersInjector<PetListActivity> petListActivityMembersInjector;

  private MembersInjector<PetActivity> petActivityMembersInjector;

  private MembersInjector<FuseActivity> fuseActivityMembersInjector;

  private MembersInjector<FuseItemActivity> fuseItemActivityMembersInjector;

  private MembersInjector<DivineWeaponActivity> divineWeaponActivityMembersInjector;

  private MembersInjector<DivineWeaponExchangeActivity> divineWeaponExchangeActivityMembersInjector;

  private MembersInjector<DivineWeaponExchangeMineActivity>
      divineWeaponExchangeMineActivityMembersInjector;

  private MembersInjector<DivineWeaponExchangeSelectActivity>
      divineWeaponExchangeSelectActivityMembersInjector;

  private MembersInjector<DivineWeaponExchangeListActivity>
      divineWeaponExchangeListActivityMembersInjector;

  private MembersInjector<DivineWeaponExchangeSearchActivity>
      divineWeaponExchangeSearchActivityMembersInjector;

  private MembersInjector<DivineWeaponItemActivity> divineWeaponItemActivityMembersInjector;

  private MembersInjector<DivineWeaponRefineActivity> divineWeaponRefineActivityMembersInjector;

  private MembersInjector<DivineWeaponSelectActivity> divineWeaponSelectActivityMembersInjector;

  private MembersInjector<BoatActivity> boatActivityMembersInjector;

  private MembersInjector<DragonPermitActivity> dragonPermitActivityMembersInjector;

  private MembersInjector<DragonBoatUpgradeActivity> dragonBoatUpgradeActivityMembersInjector;

  private MembersInjector<DragonBoatTaskActivity> dragonBoatTaskActivityMembersInjector;

  private MembersInjector<DragonBoatMileageActivity> dragonBoatMileageActivityMembersInjector;

  private MembersInjector<GuildLeagueActivity> guildLeagueActivityMembersInjector;

  private MembersInjector<WishMainActivity> wishMainActivityMembersInjector;

  private MembersInjector<QunXiongActivity> qunXiongActivityMembersInjector;

  private MembersInjector<QunXiongPermitActivity> qunXiongPermitActivityMembersInjector;

  private MembersInjector<QunXiongTaskActivity> qunXiongTaskActivityMembersInjector;

  private MembersInjector<QunXiongBoardActivity> qunXiongBoardActivityMembersInjector;

  private MembersInjector<QunXiongDiceBuyActivity> qunXiongDiceBuyActivityMembersInjector;

  private MembersInjector<QunXiongShopActivity> qunXiongShopActivityMembersInjector;

  private MembersInjector<QunXiongTalentActivity> qunXiongTalentActivityMembersInjector;

  private MembersInjector<WishTaskActivity> wishTaskActivityMembersInjector;

  private Provider<TempleExpeditionPresenter> templeExpeditionPresenterProvider;

  /**
   * Shared by all three TempleExpedition activities: the main, task and token-buy activities.
   */
  private MembersInjector<BaseActivity<TempleExpeditionPresenter>> baseActivityMembersInjector13;

  private MembersInjector<TempleExpeditionActivity> templeExpeditionActivityMembersInjector;

  private MembersInjector<TempleExpeditionTaskActivity> templeExpeditionTaskActivityMembersInjector;

  private MembersInjector<TempleExpeditionTokenBuyActivity> templeExpeditionTokenBuyActivityMembersInjector;

  /**
   * Runs the two initializers in a fixed order; splitting the work into two methods does not
   * change what is built.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
    // Must follow initialize, because initialize1 reads injectors that initialize assigns, such as
    // baseActivityMembersInjector2, baseActivityMembersInjector8 and
    // baseContextActivityMembersInjector1.
    initialize1(builder);
  }

  /**
   * Entry point. Set both the module and the AppComponent on the returned Builder before calling
   * build, or build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns fields in dependency order. Each create or delegatingTo call reads the current value
   * of the fields it is given, so moving an assignment above one it reads would hand null in place
   * of the provider or injector.
   */
  private void initialize(final Builder builder) {
    // On the first get, DoubleCheck calls the module's factory and caches the result under
    // double-checked locking; later gets reuse it.
    this.provideActivityProvider =
        dagger.internal.DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    this.getRetrofitHelperProvider =
        new Factory<NetworkManager>() {
          // The AppComponent reference is copied into this anonymous Factory when it is created,
          // so changing the Builder afterwards does not affect this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public NetworkManager get() {
            // Goes back to the AppComponent on every call; there is no caching at this level.
            NetworkManager retrofitHelper = appComponent.getRetrofitHelper();
            // A null from the AppComponent becomes a NullPointerException here, at the moment a
            // presenter is requested, instead of reaching the presenter.
            if (retrofitHelper == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return retrofitHelper;
          }
        };
    this.getRealmHelperProvider =
        new Factory<RealmStore>() {
          // Same pattern as the NetworkManager factory: the AppComponent is captured at
          // construction and asked again on each get.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public RealmStore get() {
            RealmStore realmHelper = appComponent.getRealmHelper();
            if (realmHelper == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return realmHelper;
          }
        };
    // LoginPresenter2 is the only presenter given both the network and the RealmStore provider.
    // The noOp injector means no extra member injection is requested for the created presenter.
    this.loginPresenterProvider =
        LoginPresenterFactory2.create(
            MembersInjectors.noOp(), this.getRetrofitHelperProvider, this.getRealmHelperProvider);
    // Pairs BaseActivity's injection with the LoginPresenter2 provider. A noOp is passed as the
    // first argument, so no further injector runs ahead of it.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.loginPresenterProvider);
    this.getEffectHelperProvider =
        new Factory<SoundEffects>() {
          // Captures the AppComponent for SoundEffects in the same way as the other two helper
          // factories.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SoundEffects get() {
            SoundEffects effectHelper = appComponent.getEffectHelper();
            if (effectHelper == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return effectHelper;
          }
        };
    // SplashActivity is the only activity with an injector built for its own type. It combines the
    // LoginPresenter2 base injector with the SoundEffects provider instead of only delegating.
    this.splashActivityMembersInjector =
        SplashActivityMembersInjector.create(
            this.baseActivityMembersInjector, this.getEffectHelperProvider);
    // Only a noOp injector is passed, so this presenter depends on none of the AppComponent
    // helpers.
    this.emptyPresenterProvider = SimplePresenterFactory.create(MembersInjectors.noOp());
    this.baseActivityMembersInjector1 =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.emptyPresenterProvider);
    // LoginActivity and AccountActivity add no members here, so delegatingTo reuses the
    // SimplePresenter base injector unchanged.
    this.loginActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector1);
    this.accountActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector1);
    this.gamePresenterProvider =
        ProxyPresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
    this.baseActivityMembersInjector2 =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.gamePresenterProvider);
    // The BaseContextActivity injector adds no members here, so it is the GamePresenter base
    // injector reused. MainActivity and the other context activities then delegate one level
    // further.
    this.baseContextActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.mainActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseContextActivityMembersInjector);
    // ChargeActivity uses the SimplePresenter injector, not the GamePresenter one assigned just
    // above.
    this.chargeActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector1);
    this.heroActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseContextActivityMembersInjector);
    // The only activity that uses it is MaoLuActivity.
    this.pickPresenterProvider =
        PickPresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
    this.baseActivityMembersInjector3 =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.pickPresenterProvider);
    this.maoLuActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector3);
    // DungeonActivity and GuildDungeonActivity take their presenter from the GamePresenter
    // provider; the GuildPresenter provider is only assigned below.
    this.dungeonActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.guildDungeonActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    // Guild activities start from here. This provider must be assigned before
    // baseActivityMembersInjector4, which reads it.
    this.guildPresenterProvider =
        GuildPresenter_Factory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
    this.baseActivityMembersInjector4 =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.guildPresenterProvider);
    this.baseContextActivityMembersInjector1 =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector4);
    this.guildWarActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseContextActivityMembersInjector1);
    this.guildWarWayActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector4);
    this.guildWarAssassinLogActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector4);
    // BattleActivity shares the GamePresenter base injector with the dungeon activities.
    this.battleActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    // One provider and one base injector serve all three arena activities assigned next.
    this.arenaPresenterProvider =
        ArenaPresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
    this.baseActivityMembersInjector5 =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.arenaPresenterProvider);
    this.arenaActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector5);
    this.peakArenaActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector5);
    this.crossServerArenaActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector5);
    this.skillActivityMembersInjector = MembersInjectors.delegatingTo(this.baseContextActivityMembersInjector);
    // ItemActivity delegates directly to the GamePresenter base injector, not through the context
    // injector that SkillActivity uses.
    this.itemActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.mailPresenterProvider =
        MailPresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
    this.baseActivityMembersInjector6 =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.mailPresenterProvider);
    this.mailActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector6);
    // The shop presenter chain must be complete before blackShopActivityMembersInjector, which
    // delegates to shopActivityMembersInjector.
    this.shopPresenterProvider =
        ShopPresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
    this.baseActivityMembersInjector7 =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.shopPresenterProvider);
    this.shopActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector7);
    this.auctionPresenterProvider =
        AuctionPresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
    this.baseActivityMembersInjector8 =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.auctionPresenterProvider);
    this.auctionActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector8);
    // Reads shopActivityMembersInjector, which is already assigned above, so the chain runs
    // BlackShopActivity, then ShopActivity, then baseActivityMembersInjector7.
    this.blackShopActivityMembersInjector = MembersInjectors.delegatingTo(this.shopActivityMembersInjector);
    // RankActivity and DailySignActivity both fall back to the GamePresenter base injector.
    this.rankActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.dailySignActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    // The conquest and treasure chains each serve exactly one activity in this component.
    this.conquestPresenterProvider =
        ConquestPresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
    this.baseActivityMembersInjector9 =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.conquestPresenterProvider);
    this.conquestActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector9);
    this.treasurePresenterProvider =
        TreasurePresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
    this.baseActivityMembersInjector10 =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.treasurePresenterProvider);
    this.treasureActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector10);
    // GuildActivity uses the SimplePresenter injector, unlike the other guild activities, which
    // use the GuildPresenter injectors.
    this.guildActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector1);
    // MyGuildActivity goes through the guild context injector, so it ends at
    // baseActivityMembersInjector4.
    this.myGuildActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseContextActivityMembersInjector1);
    this.guildWarAssassinActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector4);
    this.guildWarWayLogActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector4);
    // MercenaryActivity, EnchantActivity and the temple and room activities below all delegate to
    // the GamePresenter base injector.
    this.mercenaryActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.enchantActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.messageActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseContextActivityMembersInjector);
    this.templeActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.contractTempleActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.roomActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    // StarActivity joins the SimplePresenter group.
    this.starActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector1);
    this.ruinsActivityMembersInjector = MembersInjectors.delegatingTo(this.baseContextActivityMembersInjector);
  }

  /**
   * Continues the assignments. It reads baseActivityMembersInjector1,
   * baseActivityMembersInjector2, baseActivityMembersInjector8, baseContextActivityMembersInjector
   * and baseContextActivityMembersInjector1 from initialize, so it must run second.
   */
  private void initialize1(final Builder builder) {
    this.awakeActivityMembersInjector = MembersInjectors.delegatingTo(this.baseContextActivityMembersInjector);
    // The only activity that uses it is TowerActivity.
    this.battleGodPresenterProvider =
        BattleGodPresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
    this.baseActivityMembersInjector11 =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.battleGodPresenterProvider);
    // TowerActivity is the only activity that delegates to baseActivityMembersInjector11.
    this.towerActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector11);
    // The pet provider and its base injector must exist before
    // baseContextActivityMembersInjector2, which reads baseActivityMembersInjector12.
    this.petPresenterProvider =
        PetPresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
    this.baseActivityMembersInjector12 =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.petPresenterProvider);
    this.baseContextActivityMembersInjector2 =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector12);
    this.petListActivityMembersInjector = MembersInjectors.delegatingTo(this.baseContextActivityMembersInjector2);
    // PetActivity delegates to the SimplePresenter injector, so the PetPresenter provider reaches
    // only PetListActivity.
    this.petActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector1);
    // FuseActivity delegates to the AuctionPresenter base injector, which is assigned in
    // initialize.
    this.fuseActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector8);
    this.fuseItemActivityMembersInjector = MembersInjectors.delegatingTo(this.baseContextActivityMembersInjector);
    // Every DivineWeapon activity, nine in all, shares the GamePresenter base injector.
    this.divineWeaponActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.divineWeaponExchangeActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.divineWeaponExchangeMineActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.divineWeaponExchangeSelectActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.divineWeaponExchangeListActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.divineWeaponExchangeSearchActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.divineWeaponItemActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.divineWeaponRefineActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.divineWeaponSelectActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    // The five boat activities (BoatActivity, DragonPermitActivity and the three DragonBoat
    // activities) likewise share the GamePresenter base injector.
    this.boatActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.dragonPermitActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.dragonBoatUpgradeActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.dragonBoatTaskActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.dragonBoatMileageActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    // GuildLeagueActivity reuses the guild context injector from initialize, so it ends with the
    // GuildPresenter provider.
    this.guildLeagueActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseContextActivityMembersInjector1);
    // WishMainActivity goes through the GamePresenter context injector, while WishTaskActivity
    // below delegates to the base injector directly.
    this.wishMainActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseContextActivityMembersInjector);
    // All seven QunXiong activities delegate to the GamePresenter base injector.
    this.qunXiongActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.qunXiongPermitActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.qunXiongTaskActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.qunXiongBoardActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.qunXiongDiceBuyActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.qunXiongShopActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.qunXiongTalentActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    this.wishTaskActivityMembersInjector = MembersInjectors.delegatingTo(this.baseActivityMembersInjector2);
    // This is the last chain. It must be built in the order provider, then base injector, then the
    // three activity delegates.
    this.templeExpeditionPresenterProvider =
        TempleExpeditionPresenterFactory.create(MembersInjectors.noOp(), this.getRetrofitHelperProvider);
    this.baseActivityMembersInjector13 =
        BaseActivity_MembersInjector.create(MembersInjectors.noOp(), this.templeExpeditionPresenterProvider);
    this.templeExpeditionActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector13);
    this.templeExpeditionTaskActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector13);
    this.templeExpeditionTokenBuyActivityMembersInjector =
        MembersInjectors.delegatingTo(this.baseActivityMembersInjector13);
  }

  /**
   * Returns the cached Activity. Repeated calls on one component give the same instance, and a
   * component from a second build call has its own cache.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Runs the dedicated SplashActivity injector, which applies both the LoginPresenter2 base
   * injection and the SoundEffects injection.
   */
  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Ends at baseActivityMembersInjector1, so the activity's presenter comes from the
   * SimplePresenter provider.
   */
  @Override
  public void inject(LoginActivity activity) {
    loginActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AccountActivity activity) {
    accountActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Runs through baseContextActivityMembersInjector and then baseActivityMembersInjector2, so the
   * presenter comes from the GamePresenter provider.
   */
  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Uses the SimplePresenter chain despite the GamePresenter wiring around it.
   */
  @Override
  public void inject(ChargeActivity activity) {
    chargeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(HeroActivity activity) {
    heroActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Ends at baseActivityMembersInjector3 and the PickPresenter provider.
   */
  @Override
  public void inject(MaoLuActivity activity) {
    maoLuActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DungeonActivity activity) {
    dungeonActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GuildDungeonActivity activity) {
    guildDungeonActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Runs through baseContextActivityMembersInjector1 to baseActivityMembersInjector4 and the
   * GuildPresenter provider.
   */
  @Override
  public void inject(GuildWarActivity activity) {
    guildWarActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GuildWarWayActivity activity) {
    guildWarWayActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GuildWarAssassinLogActivity activity) {
    guildWarAssassinLogActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Each inject call runs the injector again. This component adds no caching of presenters, so any
   * reuse depends on the presenter factory.
   */
  @Override
  public void inject(BattleActivity activity) {
    battleActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Ends at baseActivityMembersInjector5 and the ArenaPresenter provider, as do the other two
   * arena activities.
   */
  @Override
  public void inject(ArenaActivity activity) {
    arenaActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PeakArenaActivity activity) {
    peakArenaActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CrossServerArenaActivity activity) {
    crossServerArenaActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SkillActivity activity) {
    skillActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ItemActivity activity) {
    itemActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MailActivity activity) {
    mailActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ShopActivity activity) {
    shopActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Ends at baseActivityMembersInjector8; FuseActivity shares this path.
   */
  @Override
  public void inject(AuctionActivity activity) {
    auctionActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Two delegation steps: the ShopActivity injector, then baseActivityMembersInjector7.
   */
  @Override
  public void inject(BlackShopActivity activity) {
    blackShopActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RankActivity activity) {
    rankActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DailySignActivity activity) {
    dailySignActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ConquestActivity activity) {
    conquestActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TreasureActivity activity) {
    treasureActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Ends at baseActivityMembersInjector1, not at any GuildPresenter injector.
   */
  @Override
  public void inject(GuildActivity activity) {
    guildActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MyGuildActivity activity) {
    myGuildActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GuildWarAssassinActivity activity) {
    guildWarAssassinActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(GuildWarWayLogActivity activity) {
    guildWarWayLogActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MercenaryActivity activity) {
    mercenaryActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(EnchantActivity activity) {
    enchantActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MessageActivity activity) {
    messageActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TempleActivity activity) {
    templeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ContractTempleActivity activity) {
    contractTempleActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RoomActivity activity) {
    roomActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(StarActivity activity) {
    starActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RuinsActivity activity) {
    ruinsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(AwakeActivity activity) {
    awakeActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Ends at baseActivityMembersInjector11 and the BattleGodPresenter provider.
   */
  @Override
  public void inject(TowerActivity activity) {
    towerActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Runs through baseContextActivityMembersInjector2 to baseActivityMembersInjector12, the only
   * path to the PetPresenter provider.
   */
  @Override
  public void inject(PetListActivity activity) {
    petListActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Ends at baseActivityMembersInjector1 and the SimplePresenter provider, not at the pet chain.
   */
  @Override
  public void inject(PetActivity activity) {
    petActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Ends at the AuctionPresenter base injector through a single delegation.
   */
  @Override
  public void inject(FuseActivity activity) {
    fuseActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FuseItemActivity activity) {
    fuseItemActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DivineWeaponActivity activity) {
    divineWeaponActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DivineWeaponExchangeActivity activity) {
    divineWeaponExchangeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DivineWeaponExchangeMineActivity activity) {
    divineWeaponExchangeMineActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DivineWeaponExchangeSelectActivity activity) {
    divineWeaponExchangeSelectActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DivineWeaponExchangeListActivity activity) {
    divineWeaponExchangeListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DivineWeaponExchangeSearchActivity activity) {
    divineWeaponExchangeSearchActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DivineWeaponItemActivity activity) {
    divineWeaponItemActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DivineWeaponRefineActivity activity) {
    divineWeaponRefineActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DivineWeaponSelectActivity activity) {
    divineWeaponSelectActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(BoatActivity activity) {
    boatActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DragonPermitActivity activity) {
    dragonPermitActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DragonBoatUpgradeActivity activity) {
    dragonBoatUpgradeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DragonBoatTaskActivity activity) {
    dragonBoatTaskActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(DragonBoatMileageActivity activity) {
    dragonBoatMileageActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Ends at the GuildPresenter provider by way of the guild context injector.
   */
  @Override
  public void inject(GuildLeagueActivity activity) {
    guildLeagueActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(WishMainActivity activity) {
    wishMainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(QunXiongActivity activity) {
    qunXiongActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(QunXiongPermitActivity activity) {
    qunXiongPermitActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(QunXiongTaskActivity activity) {
    qunXiongTaskActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(QunXiongBoardActivity activity) {
    qunXiongBoardActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(QunXiongDiceBuyActivity activity) {
    qunXiongDiceBuyActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(QunXiongShopActivity activity) {
    qunXiongShopActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(QunXiongTalentActivity activity) {
    qunXiongTalentActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(WishTaskActivity activity) {
    wishTaskActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Ends at baseActivityMembersInjector13 and the TempleExpeditionPresenter provider, shared with
   * the task and token-buy activities.
   */
  @Override
  public void inject(TempleExpeditionActivity activity) {
    templeExpeditionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TempleExpeditionTaskActivity activity) {
    templeExpeditionTaskActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(TempleExpeditionTokenBuyActivity activity) {
    templeExpeditionTokenBuyActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects the two required inputs. The setters may be called in any order and repeated, with
   * the last value kept, and build may be called more than once to make independent components.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks that both inputs are present only at build time, so a missing one surfaces here as an
     * IllegalStateException and not later inside a provider.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      // Hands itself to the constructor, which reads both fields once while building the
      // providers.
      return new DaggerActivityComponent(this);
    }

    /**
     * Rejects null immediately with a NullPointerException naming the argument, so the check in
     * build only catches a setter that was never called.
     */
    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    /**
     * The stored reference is copied into the three helper factories when build constructs a
     * component, so calling this again afterwards affects only components built later.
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
