/*
 * Declares the Dagger component that fills the @Inject members of each screen activity on top of
 * the application-wide graph. Dagger generates an implementation whose builder takes an
 * AppComponent instance and an ActivityModule. From AppComponent, only the objects exposed through
 * its provision methods are reachable here; ActivityModule's provisions are reachable too. Objects
 * bound with @ActivityScope are shared within one component instance, so they live as long as the
 * component object a caller builds and keeps.
 */
package com.evlelix.sanguo.di.component;

import android.app.Activity;

import com.evlelix.sanguo.SplashActivity;
import com.evlelix.sanguo.di.ActivityScope;
import com.evlelix.sanguo.di.module.ActivityModule;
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

import dagger.Component;

@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public
interface ActivityComponent {
    /**
     * Provision method exposing the Activity binding to whoever holds the component. The generated
     * builder accepts only AppComponent and ActivityModule, and AppComponent exposes no Activity,
     * so ActivityModule has to supply it or Dagger fails at compile time.
     */
    Activity getActivity();

    void inject(SplashActivity activity);

    void inject(ArenaActivity activity);

    void inject(ConquestActivity activity);

    void inject(CrossServerArenaActivity activity);

    void inject(PeakArenaActivity activity);

    void inject(BoatActivity activity);

    void inject(DragonBoatMileageActivity activity);

    void inject(DragonBoatTaskActivity activity);

    void inject(DragonBoatUpgradeActivity activity);

    void inject(DragonPermitActivity activity);

    void inject(ChargeActivity activity);

    void inject(DivineWeaponActivity activity);

    void inject(DivineWeaponExchangeActivity activity);

    void inject(DivineWeaponExchangeListActivity activity);

    void inject(DivineWeaponExchangeMineActivity activity);

    void inject(DivineWeaponExchangeSearchActivity activity);

    void inject(DivineWeaponExchangeSelectActivity activity);

    void inject(DivineWeaponItemActivity activity);

    void inject(DivineWeaponRefineActivity activity);

    void inject(DivineWeaponSelectActivity activity);

    void inject(EnchantActivity activity);

    void inject(BattleActivity activity);

    void inject(DungeonActivity activity);

    void inject(FuseActivity activity);

    void inject(FuseItemActivity activity);

    void inject(DailySignActivity activity);

    void inject(MainActivity activity);

    /**
     * Adding an activity means adding an overload here. No other method accepts the new type, so
     * without one the activity cannot be injected through this component.
     */
    void inject(LoginActivity activity);

    void inject(AccountActivity activity);

    void inject(GuildActivity activity);

    void inject(GuildDungeonActivity activity);

    void inject(GuildLeagueActivity activity);

    void inject(GuildWarActivity activity);

    void inject(GuildWarAssassinActivity activity);

    void inject(GuildWarAssassinLogActivity activity);

    void inject(GuildWarWayActivity activity);

    void inject(GuildWarWayLogActivity activity);

    void inject(MercenaryActivity activity);

    void inject(MyGuildActivity activity);

    void inject(HeroActivity activity);

    void inject(ItemActivity activity);

    void inject(MailActivity activity);

    void inject(MessageActivity activity);

    void inject(MaoLuActivity activity);

    void inject(PetActivity activity);

    void inject(PetListActivity activity);

    void inject(QunXiongActivity activity);

    void inject(QunXiongBoardActivity activity);

    void inject(QunXiongDiceBuyActivity activity);

    void inject(QunXiongPermitActivity activity);

    void inject(QunXiongShopActivity activity);

    void inject(QunXiongTalentActivity activity);

    void inject(QunXiongTaskActivity activity);

    void inject(RankActivity activity);

    void inject(RuinsActivity activity);

    void inject(AuctionActivity activity);

    void inject(BlackShopActivity activity);

    void inject(ShopActivity activity);

    void inject(AwakeActivity activity);

    void inject(SkillActivity activity);

    void inject(StarActivity activity);

    void inject(ContractTempleActivity activity);

    void inject(RoomActivity activity);

    void inject(TempleActivity activity);

    void inject(TempleExpeditionActivity activity);

    void inject(TempleExpeditionTaskActivity activity);

    void inject(TempleExpeditionTokenBuyActivity activity);

    void inject(TowerActivity activity);

    void inject(TreasureActivity activity);

    void inject(WishMainActivity activity);

    void inject(WishTaskActivity activity);

}
