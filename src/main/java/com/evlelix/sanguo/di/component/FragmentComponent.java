/*
 * Declares the Dagger component that fills the @Inject members of each fragment screen. Like the
 * activity component, it depends on AppComponent directly rather than on ActivityComponent.
 * Fragments therefore reach AppComponent's four exposed objects and FragmentModule's provisions,
 * but never share an activity's @ActivityScope instances. Objects bound with @FragmentScope are
 * shared within one FragmentComponent instance.
 */
package com.evlelix.sanguo.di.component;

import android.app.Activity;

import com.evlelix.sanguo.di.FragmentScope;
import com.evlelix.sanguo.di.module.FragmentModule;
import com.evlelix.sanguo.view.charge.ChargeFragment;
import com.evlelix.sanguo.view.charge.CoinFragment;
import com.evlelix.sanguo.view.charge.VipFragment;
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
import com.evlelix.sanguo.view.temple.BossFragment;
import com.evlelix.sanguo.view.temple.PickTeamFragment;
import com.evlelix.sanguo.view.temple.RoomFragment;
import com.evlelix.sanguo.view.temple.TempleFormationFragment;
import com.evlelix.sanguo.view.treasure.MineFragment;
import com.evlelix.sanguo.view.treasure.RobFragment;
import com.evlelix.sanguo.view.treasure.TreasureEntryFragment;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {

    /**
     * The generated builder accepts only AppComponent and FragmentModule, and AppComponent exposes
     * no Activity, so FragmentModule has to provide this binding or the build fails.
     */
    Activity getActivity();

    void inject(ChargeFragment fragment);

    void inject(CoinFragment fragment);

    void inject(VipFragment fragment);

    void inject(HeroEquipFragment fragment);

    void inject(HeroListFragment fragment);

    void inject(ScenceFragment fragment);

    void inject(ScenceInfoFragment fragment);

    void inject(StageFragment fragment);

    void inject(ActivityFragment fragment);

    void inject(DailyActivityFragment fragment);

    void inject(HeroCardFragment fragment);

    void inject(HeroCharacterFragment fragment);

    void inject(HeroFragment fragment);

    void inject(InventoryFragment fragment);

    void inject(MainFragment fragment);

    void inject(TaskFragment fragment);

    void inject(TimedActivityFragment fragment);

    void inject(GateFragment fragment);

    void inject(LoginFragment fragment);

    void inject(LoginNameFragment fragment);

    void inject(PasswordFragment fragment);

    void inject(ResultFragment fragment);

    void inject(UpdatePasswordFragment fragment);

    void inject(VerifyCodeFragment fragment);

    void inject(GuildBattleChapterFragment fragment);

    void inject(GuildBattleStageFragment fragment);

    void inject(GuildBattleStageInfoFragment fragment);

    void inject(GuildEntryFragment fragment);

    void inject(GuildJoinFragment fragment);

    void inject(MercenaryAllFragment fragment);

    void inject(MercenaryMineFragment fragment);

    /**
     * Repeated calls on one fragment instance reassign its fields, reusing scoped objects and
     * creating fresh ones for unscoped bindings.
     */
    void inject(DetailFragment fragment);

    void inject(HeroStarFragment fragment);

    void inject(ImproveFragment fragment);

    void inject(IntroFragment fragment);

    void inject(PetInfoFragment fragment);

    void inject(PetSkillFragment fragment);

    void inject(StarBagFragment fragment);

    void inject(StarSearchFragment fragment);

    void inject(BossFragment fragment);

    void inject(PickTeamFragment fragment);

    void inject(RoomFragment fragment);

    void inject(TempleFormationFragment fragment);

    void inject(MineFragment fragment);

    void inject(RobFragment fragment);

    /**
     * A new fragment needs its own overload here. No other method accepts its type, so without one
     * it cannot be injected through this component.
     */
    void inject(TreasureEntryFragment fragment);

}
