/*
 * Hosts the guild dungeon screens as three fragments in one container: chapter list, stage list
 * and stage info. On start it reads a GuildBattleData from the launching intent, registers each
 * fragment in fragmentMap under its class name, adds any not yet attached, then lets SwitchTo pick
 * the first screen from the intent. Back presses climb from stage info to stages to chapters and
 * close the activity from the chapter list. The battle, data and sub-battle fields hold the
 * current selection for other code through public getters and setters. data is also replaced when
 * a GuildBattleData arrives on the bus.
 */
package com.evlelix.sanguo.view.guild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.entity.GuildBattleData;
import com.evlelix.sanguo.model.entity.GuildBattleInfo;
import com.evlelix.sanguo.model.entity.SubBattle;

public class GuildDungeonActivity extends BaseActivity<GamePresenter>
{
    /**
     * Extra key that startActivity writes and initEventAndData reads back with
     * getSerializableExtra.
     */
    public static final String BATTLE = "battle";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private GuildBattleInfo battle;
    private GuildBattleData data;
    private SubBattle subBattle;

    @Override
    protected void initInject()
    {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.activity_guild_dungeon;
    }

    public static void startActivity(Context context, GuildBattleData data)
    {
        Intent intent = new Intent(context, GuildDungeonActivity.class);
        intent.putExtra(BATTLE, data);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressedSupport()
    {
        // A null name, meaning no screen has been switched to yet, closes the activity like the
        // chapter list does. A name matching none of the three makes back do nothing.
        if (currentFragmentName == null)
        {
            safeFinish();
        }
        else if (currentFragmentName.equals(GuildBattleChapterFragment.class.getName()))
        {
            safeFinish();
        }
        else if (currentFragmentName.equals(GuildBattleStageFragment.class.getName()))
        {
            // The title is set back to the dungeon title before returning to the chapter list.
            setToolBar(toolbar, "公会副本");
            SwitchTo(GuildBattleChapterFragment.class.getName());
        }
        else if (currentFragmentName.equals(GuildBattleStageInfoFragment.class.getName()))
        {
            SwitchTo(GuildBattleStageFragment.class.getName());
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState)
    {
        // Leaves before reading the intent or building fragments, so data stays null and no
        // fragment is added.
        if (App.isGameDataMissing())
        {
            getActivity().finish();
            return;
        }

        data = (GuildBattleData) getIntent().getSerializableExtra(BATTLE);
        setToolBar(toolbar, "公会副本");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Keys are class names, the same strings onBackPressedSupport compares with
        // currentFragmentName and passes to SwitchTo.
        fragmentMap.put(GuildBattleChapterFragment.class.getName(), findOrCreate(GuildBattleChapterFragment.class.getName(), new GuildBattleChapterFragment()));
        fragmentMap.put(GuildBattleStageFragment.class.getName(), findOrCreate(GuildBattleStageFragment.class.getName(), new GuildBattleStageFragment()));
        fragmentMap.put(GuildBattleStageInfoFragment.class.getName(), findOrCreate(GuildBattleStageInfoFragment.class.getName(), new GuildBattleStageInfoFragment()));

        // Only fragments not yet added go into the container, each tagged with its class name, so
        // none is added twice.
        Stream.of(fragmentMap).filter(entry -> !entry.getValue().isAdded()).forEach(entry -> transaction.add(R.id.container, entry.getValue(), entry.getKey()));
        transaction.commit();

        SwitchTo(getIntent());
    }

    @Override
    protected void handleRxData(Object data)
    {
        // Replaces the stored data, then notifies the chapter fragment. The posted payload is an
        // empty string, so the fragment has to read the new value through getData.
        if (data instanceof GuildBattleData)
        {
            this.data = (GuildBattleData) data;
            RxBus.getInstance().post(GuildBattleChapterFragment.class, "");
        }
    }

    public GuildBattleInfo getBattle()
    {
        return battle;
    }

    public void setBattle(GuildBattleInfo battle)
    {
        this.battle = battle;
    }

    public GuildBattleData getData()
    {
        return data;
    }

    public void setData(GuildBattleData data)
    {
        this.data = data;
    }

    public SubBattle getSubBattle()
    {
        return subBattle;
    }

    public void setSubBattle(SubBattle subBattle)
    {
        this.subBattle = subBattle;
    }
}
