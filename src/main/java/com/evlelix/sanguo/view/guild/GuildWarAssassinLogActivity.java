/*
 * Lists the player's guild-war assassination records, with tabs switching between assassinations
 * made (type 1) and suffered (type -1). Tapping a group opens a SelectionDialog of its single
 * records, and tapping one of those replays the battle in BattleActivity. The replay swaps the two
 * teams according to the current tab. assType is shared: refreshLog sets it, and the callbacks
 * read it both to drop stale responses and to orient the replay.
 */
package com.evlelix.sanguo.view.guild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.presenter.contract.GuildContract;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.GuildWarAssassinRecord;
import com.evlelix.sanguo.model.entity.GuildsWarAssassinRecords;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;

public class GuildWarAssassinLogActivity extends BaseActivity<GuildPresenter> implements GuildContract.GuildView {
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The log type currently shown, 1 or -1; it starts at 1 to match the first load in
     * initEventAndData.
     */
    private int assType = 1;
    private final int TAB_ACTIVE = 0;
    private final int TAB_PASSIVE = 1;
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabs = new ArrayList<com.flyco.tablayout.listener.CustomTabEntity>() {{
        add(new TabEntity(TAB_ACTIVE, "刺杀记录"));
        add(new TabEntity(TAB_PASSIVE, "被刺杀记录"));
    }};

    private DisplayItemAdapter<GuildsWarAssassinRecords> adapter;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_guild_war_assassin_log;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, GuildWarAssassinLogActivity.class);
        context.startActivity(intent);
    }

    // type: 1 为刺杀记录, -1 为被刺杀记录
    private void refreshLog(int type) {
        // Set before the request is sent, so a later tab switch overwrites it and this request's
        // response is then ignored.
        assType = type;
        presenter.getAssassinateRecords(type, data -> {
            // For example, if the user taps the suffered tab (-1) and then the made tab (1), a
            // late -1 response finds assType at 1 and leaves the list alone.
            if (type == assType) {
                adapter.setNewData(data);
            }
        });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setWindowTitle("刺杀记录");

        adapter = new DisplayItemAdapter<>();
        final GuildWarAssassinLogActivity activity = this;
        adapter.setListener((position, record) -> {
            SelectionDialog.<GuildWarAssassinRecord>builder(getActivity())
                    .setAdapter(new DisplayItemAdapter<>(record.getRecords()))
                    .setTitle("刺杀记录")
                    .setItemCallback((position1, item) -> {
                        BattleResult battleResult = item.getBattleResult();
                        // In the player's own assassinations team A is the player's side; in the
                        // suffered ones team B is, and the last flag is true.
                        if (assType > 0) {
                            activity.startBattle(item.getHeroTeamA(), item.getHeroTeamB(), battleResult, false);
                        } else {
                            activity.startBattle(item.getHeroTeamB(), item.getHeroTeamA(), battleResult, true);
                        }
                        return true;
                    }).show();
        });
        adapter.setEmptyView(new EmptyView(getActivity(), "没有找到刺杀记录"));
        recyclerView.setAdapter(adapter);

        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener((TabSelectListener) position -> {
            // Switches on the tab entity's id rather than its position, so the ids decide which
            // log type is loaded.
            switch (((TabEntity) tabs.get(position)).getId()) {
                case TAB_ACTIVE:
                    refreshLog(1);
                    break;
                case TAB_PASSIVE:
                    refreshLog(-1);
                    break;
            }
        });

        // Loads the made-assassinations log, the first tab, when the screen opens.
        refreshLog(1);
    }

    /**
     * otherTeam becomes the opponent in a GuildWar sub-battle labelled "刺杀", and myTeam is passed
     * as the player's side. The first flag is true for every log replay, while the live attack
     * screen passes false.
     */
    private void startBattle(String myTeam, String otherTeam, BattleResult data, boolean attack) {
        SubBattle subBattle = SubBattle.newInstance(Battle.newInstance(BattleType.GuildWar), "刺杀", otherTeam);
        BattleActivity.start(getActivity(), subBattle, data, myTeam, true, attack);
    }
}
