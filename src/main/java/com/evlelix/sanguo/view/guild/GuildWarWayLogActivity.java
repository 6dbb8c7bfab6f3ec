/*
 * Shows the march records of one guild war route: a list of battle records, a summary line of both
 * guilds' team counts, and a single exchange tab that opens the guild war shop. startActivity puts
 * the route in the intent and parks the record list in App.resourceManager; initEventAndData reads
 * that list back and, if it is non-empty, shows it once as a fixed log, otherwise it asks the
 * presenter for this route's records through presenter.interval. Tapping a record replays that
 * battle in BattleActivity. onDestroy clears the parked list so a later launch without records
 * does not reuse it.
 */
package com.evlelix.sanguo.view.guild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.GuildWarRecord;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.presenter.contract.GuildContract;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 行军记录
 */
public class GuildWarWayLogActivity extends BaseActivity<GuildPresenter> implements GuildContract.GuildView {

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.textView)
    TextView tvInfo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private GuildWarWay way;

    private DisplayItemAdapter<GuildWarRecord> adapter;
    /**
     * TAB_EXCHANGE is the id of the only tab; the tab listener compares the tapped TabEntity's id
     * with it.
     */
    private final int TAB_EXCHANGE = 0;
    private ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity(TAB_EXCHANGE, "兑换"));
        }
    };

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * Records travel through the shared resource manager, not the intent; a null or empty list
     * here makes the screen fetch records from the presenter instead.
     */
    public static void startActivity(Context context, GuildWarWay way, List<GuildWarRecord> list) {
        Intent intent = new Intent(context, GuildWarWayLogActivity.class);
        intent.putExtra("way", way);
        App.resourceManager.setGuildWarRecords(list);
        context.startActivity(intent);
    }

    /**
     * A non-null lastWeekLog marks the fixed-log mode; lastRecords holds the list last given to
     * the adapter so that repeated fetches reload the list only when the count changes.
     */
    private List<GuildWarRecord> lastWeekLog = null;
    private List<GuildWarRecord> lastRecords;

    /**
     * Null or empty input is ignored. The adapter is reloaded only when the record count differs
     * from the last list shown; e.g. fetches returning 3, 3, then 4 records reload on the first
     * and third call only, and in fetch mode each reload also plays the round-end sound. The
     * summary line is rebuilt on every non-empty call.
     */
    private void refreshTeam(List<GuildWarRecord> records) {
        if (!Fusion.isEmpty(records)) {
            if (this.lastRecords == null || this.lastRecords.size() != records.size()) {
                if (lastWeekLog == null) {
                    SoundEffects.playEffect(Resource.getEffect("回合结束"));
                }
                this.lastRecords = records;
                adapter.setNewData(records);
            }
            // The first record carries both guilds' names and their total and remaining team
            // counts, so it alone fills the summary.
            GuildWarRecord gr = records.get(0);
            if (gr != null) {
                tvInfo.setText(MessageFormat.format(
                        "{0}（我方）参与队伍{1}支，剩余队伍{2}支\n{3}（对方）参与队伍{4}支，剩余队伍{5}支。",
                        gr.getMyGamePlayer().getGuildName(), gr.getMyTotalTeamNum(), gr.getMyRemainTeamNum(), gr.getEnemyGamePlayer().getGuildName(), gr.getEnemyTotalTeamNum(), gr.getEnemyRemainTeamNum()));
            }
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Without a route the screen shows an error and returns before the adapter, tabs or
        // summary are set up.
        this.way = (GuildWarWay) getIntent().getSerializableExtra("way");
        if (this.way == null) {
            showError(0, "没有此路的信息!");
            return;
        }

        String name = getIntent().getStringExtra("name");
        setWindowTitle(name);
        // A non-empty parked list switches the screen to fixed-log mode.
        if (!Fusion.isEmpty(App.resourceManager.getGuildWarRecords())) {
            this.lastWeekLog = App.resourceManager.getGuildWarRecords();
        }

        final GuildWarWayLogActivity activity = this;
        this.adapter = new DisplayItemAdapter<>();
        this.adapter.setListener((position, record) -> {
            BattleResult result = record.getBattleResult();
            activity.startBattle(record.getHeroTeamA(), record.getHeroTeamB(), result, record.isDefense());
        });

        recyclerView.setAdapter(this.adapter);

        this.tabLayout.setTabData(this.tabs);
        this.tabLayout.setOnTabSelectListener((TabSelectListener) position -> {
            if (((TabEntity) activity.tabs.get(position)).getId() == TAB_EXCHANGE) {
                ShopActivity.start(getActivity(), ShopType.GuildWarShop);
            }
        });

        tvInfo.setText("正在刷新战斗信息!");
        if (this.lastWeekLog != null) {
            refreshTeam(this.lastWeekLog);
        } else {
            // Each tick asks the presenter for this route's records and passes the result to
            // refreshTeam, which decides whether to redraw.
            this.presenter.interval(1000, 1000 * 10, l -> ((GuildPresenter) activity.presenter)
                    .getGuildsBattleRecords(activity.way, list -> activity.refreshTeam(list)));
        }

    }

    /**
     * When isDefense is true, the sub-battle is named after myHeroName; otherwise the two names
     * swap roles.
     */
    private void startBattle(String myHeroName, String hisHeroName, BattleResult progress, boolean isDefense) {
        // The fifth argument tells BattleActivity whether the record came from the fixed log, and
        // the last one passes isDefense through.
        Battle battle = Battle.newInstance(BattleType.GuildWar);
        if (isDefense) {
            SubBattle sb = SubBattle.newInstance(battle, "公会战", myHeroName);
            BattleActivity.start(getActivity(), sb, progress, hisHeroName, this.lastWeekLog != null, true);
        } else {
            SubBattle sb = SubBattle.newInstance(battle, "公会战", hisHeroName);
            BattleActivity.start(getActivity(), sb, progress, myHeroName, this.lastWeekLog != null, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared list after the activity is gone keeps the next launch from finding
        // these records.
        App.resourceManager.setGuildWarRecords(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_guild_war_way_log;
    }
}
