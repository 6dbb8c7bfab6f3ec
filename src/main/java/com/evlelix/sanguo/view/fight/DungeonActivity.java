/*
 * Runs a three-level dungeon flow in one container: a stage page, a sub-battle list page and a
 * sub-battle detail page, switched by class name. Launch extras give the battle type, an optional
 * battle and sub-battle, and whether back should skip the levels. initEventAndData reads those
 * extras, registers and adds the three fragments, then switches to the page named in the intent.
 * The fragments then read and write the shared battle and sub-battle through the getters and
 * setters. Unless ignoreLevel is set, onBackPressedSupport moves up one level per press.
 */
package com.evlelix.sanguo.view.fight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.common.ToastUtils;

import java.util.Map;

/**
 * @desc 关卡界面
 */
public class DungeonActivity extends BaseActivity<GamePresenter> {

    /**
     * Required: initEventAndData finishes the activity when the launch intent lacks it, and its
     * name is the fallback window title.
     */
    private BattleType battleType;

    private Battle battle;

    private SubBattle subBattle;

    /**
     * When true, back finishes the activity at once instead of moving up the levels; only
     * startWithBattle sets it.
     */
    private boolean ignoreLevel;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayout() {
        return R.layout.activity_dungeon;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * Opens on the page named by targetPage with no battle or sub-battle extras, and back moves up
     * one level at a time.
     */
    public static void startWithFragment(Context context, String targetPage, BattleType battleType) {
        Intent intent = new Intent(context, DungeonActivity.class);
        intent.putExtra("fragment", targetPage);
        intent.putExtra("battle_type", battleType);
        intent.putExtra("ignore_level", false);
        context.startActivity(intent);
    }

    /**
     * Opens straight on the detail page for one sub-battle. battle_type comes from the battle
     * itself, and ignore_level is true, so back leaves the activity instead of showing the list
     * page.
     */
    public static void startWithBattle(Context context, Battle battle, SubBattle subBattle) {
        Intent intent = new Intent(context, DungeonActivity.class);
        intent.putExtra("fragment", ScenceInfoFragment.class.getName());
        intent.putExtra("battle", battle);
        intent.putExtra("subbattle", subBattle);
        intent.putExtra("battle_type", battle.getType());
        intent.putExtra("ignore_level", true);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the page switch is redone here; battleType, ignoreLevel, battle and subBattle keep
        // the values read at first launch.
        SwitchTo(intent);

        System.out.println("重入...........");
    }

    @Override
    public void onBackPressedSupport() {

        // The levels run stage, list, detail. Detail goes back to list, list goes back to stage,
        // and stage (or no current page) finishes; any other page name leaves the press with no
        // effect.
        if (currentFragmentName == null || ignoreLevel) {
            this.safeFinish();
        } else if (currentFragmentName.equals(StageFragment.class.getName())) {
            this.safeFinish();
        } else if (currentFragmentName.equals(ScenceFragment.class.getName())) {
            SwitchTo(StageFragment.class.getName());
        } else if (currentFragmentName.equals(ScenceInfoFragment.class.getName())) {
            SwitchTo(ScenceFragment.class.getName());
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Nothing else runs when game data is missing, so no fragment is created.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }
        this.battleType = (BattleType) getIntent().getSerializableExtra("battle_type");
        this.ignoreLevel = getIntent().getBooleanExtra("ignore_level", false);
        if (this.battleType == null) {
            ToastUtils.showFail("没有指定战役类型");
            this.safeFinish();
            return;
        }
        this.battle = (Battle) getIntent().getSerializableExtra("battle");
        SubBattle sb = (SubBattle) getIntent().getSerializableExtra("subbattle");
        // The intent's sub-battle is used only for its index; the field holds the session
        // manager's entry for that index.
        if (sb != null) {
            this.subBattle = App.sessionManager.getSubBattleByIndex(sb.getBattleIndex());
        }
        setWindowTitle(this.battleType.getName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each fragment is keyed by its class name, the same string used as its tag in addFragment
        // and compared in SwitchTo and onBackPressedSupport.
        fragmentMap.put(StageFragment.class.getName(), findOrCreate(StageFragment.class.getName(), new StageFragment()));
        fragmentMap.put(ScenceFragment.class.getName(), findOrCreate(ScenceFragment.class.getName(), new ScenceFragment()));
        fragmentMap.put(ScenceInfoFragment.class.getName(), findOrCreate(ScenceInfoFragment.class.getName(), new ScenceInfoFragment()));
        Stream.of(fragmentMap).forEach(entry -> addFragment(transaction, entry));
        // The add transaction is committed before SwitchTo, so all three fragments are in the
        // container when one is chosen.
        transaction.commit();
        SwitchTo(getIntent());
    }

    private static void addFragment(FragmentTransaction transaction, Map.Entry entry) {
        // Skipping fragments already added keeps a fragment from going into the container twice.
        if (!((Fragment) entry.getValue()).isAdded()) {
            transaction.add(R.id.container, (Fragment) entry.getValue(), (String) entry.getKey());
        }
    }

    @Override
    protected void handleRxData(Object data) {
        // Only Battle messages are handled; they replace the current battle, which the list page
        // reads on its next refresh.
        if (data instanceof Battle) {
            this.battle = (Battle) data;
        }
    }

    @Override
    protected boolean SwitchTo(String targetFragment) {
        // The title is set before delegating: detail shows the sub-battle name, list shows the
        // battle name, and anything else shows the battle type name. The first two need subBattle
        // or battle already set.
        if (targetFragment.equals(ScenceInfoFragment.class.getName())) {
            setWindowTitle(subBattle.getName());
        } else if (targetFragment.equals(ScenceFragment.class.getName())) {
            setWindowTitle(battle.getName());
        } else if (this.battleType != null) {
            setWindowTitle(this.battleType.getName());
        }
        return super.SwitchTo(targetFragment);
    }

    public BattleType getBattleType() {
        return battleType;
    }

    public Battle getBattle() {
        return battle;
    }

    public void setBattle(Battle battle) {
        this.battle = battle;
    }

    public SubBattle getSubBattle() {
        return subBattle;
    }

    /**
     * The list page calls this before asking for the detail page, so the detail page finds the
     * chosen sub-battle here.
     */
    public void setSubBattle(SubBattle subBattle) {
        this.subBattle = subBattle;
    }

}
