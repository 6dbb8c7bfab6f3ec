/*
 * Manages one war "way" received through the Intent. It lists the player's teams dispatched there
 * and lets the user move a team to another way, withdraw it, dispatch idle teams, or browse other
 * guild members' teams. Every presenter call that changes or loads teams passes refreshTeam as its
 * callback. refreshTeam replaces the shared allTeamList with the returned full list and derives
 * from it the way's team list and the info text. A team whose situation equals the way id counts
 * as dispatched there, and a situation of 0 counts as idle.
 */
package com.evlelix.sanguo.view.guild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.contract.GuildContract;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.GuildsBattleInfo;
import com.evlelix.sanguo.model.entity.GuildsBattleTeam;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.DynamicDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.support.Fusion;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class GuildWarWayActivity extends BaseActivity<GuildPresenter> implements GuildContract.GuildView {

    /**
     * The way is stored under the "way" key and read back in initEventAndData with
     * getSerializableExtra.
     */
    public static void startActivity(Context context, GuildWarWay way) {
        Intent intent = new Intent(context, GuildWarWayActivity.class);
        intent.putExtra("way", way);
        context.startActivity(intent);
    }

    /**
     * These ids match the TabEntity ids in tabs, and the tab listener switches on them.
     */
    private final int TAB_DISPATCH = 0;
    private final int TAB_OTHER = 1;

    private GuildWarWay way;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.textView)
    TextView tvInfo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private DisplayItemAdapter<GuildsBattleTeam> adapter;
    /**
     * The list order sets each tab's index, and the tab listener maps the index back to its
     * TabEntity.
     */
    private ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity(TAB_DISPATCH, "派遣队伍"));
        add(new TabEntity(TAB_OTHER, "公会成员队伍"));
    }};
    /**
     * Holds the teams from allTeamList whose situation equals this way's id. The same list is what
     * the adapter displays.
     */
    private final List < GuildsBattleTeam> wayTeamList = new ArrayList<>();
    private final List < GuildsBattleTeam> allTeamList = new ArrayList<>();

    /**
     * The way filter runs only when the new list is non-empty, while the idle count is always
     * recomputed.
     */
    private void refreshTeam(List < GuildsBattleTeam> list) {
        allTeamList.clear();
        allTeamList.addAll(list);

        if (!Fusion.isEmpty(allTeamList)) {
            wayTeamList.clear();
            Stream.of(allTeamList).filter((GuildsBattleTeam team) -> team.getSituation() == way.getId())
                    .forEach(wayTeamList::add);
            adapter.setNewData(wayTeamList);
        }
        int size = 0;

        // situation 0 means the team is not dispatched to any way
        for (GuildsBattleTeam team : allTeamList) {
            if (team.getSituation() == 0) {
                size++;
            }
        }
        // Example: situations [0,2,2,0,3] with way id 2 give wayTeamList size 2 and 2 idle teams.
        // {2} is the way name, {0} the dispatched count and {1} the idle count.
        tvInfo.setText(MessageFormat.format("{2}您已派遣{0}支队伍；\n您还剩余{1}支队伍可以派遣", wayTeamList.size(), size, way.getName()));
    }

    // Sends the given team to the given way together with the teams already there
    private boolean dispatch(GuildWarWay way, GuildsBattleTeam team) {
        // The list sent is the complete team set wanted on the target way: teams already there
        // plus the chosen team, matched by teamId. Example: the target holds teams 4 and 7, and
        // moving team 9 sends 4, 7 and 9 in allTeamList order.
        List < GuildsBattleTeam> teamList = new ArrayList<>();
        Stream.of(allTeamList).filter((GuildsBattleTeam item) -> item.getSituation() == way.getId() || item.getTeamId() == team.getTeamId())
                .forEach(teamList::add);

        presenter.dispatchTeam(way, teamList, this::refreshTeam);
        return true;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // If the extra is missing, the method returns right after the error, so the adapter, tabs
        // and initial team load are never set up.
        way = (GuildWarWay) getIntent().getSerializableExtra("way");
        if (way == null) {
            showError(0, "没有此路的信息!");
            return;
        }
        setWindowTitle(way.getName());

        adapter = new DisplayItemAdapter<>();
        // Clicking a dispatched team opens an action sheet with one move action for each other way
        // and one withdraw action.
        adapter.setListener((index, item) -> {
            DynamicDialog dialog = new DynamicDialog(getActivity());
            for (GuildWarWay w : GuildWarWay.values()) {
                if (!w.equals(way)) {
                    // The enhanced-for variable is fresh on each iteration, so each action
                    // dispatches to its own way.
                    dialog.addAction("切换到" + w.getName(), () -> dispatch(w, item));
                }
            }
            dialog.addAction("撤下队伍", () ->
                    presenter.removeDispatchTeam(way, item.getTeamId(), this::refreshTeam));
            dialog.show();
        });
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyView(getActivity(), "您还没有派遣任何队伍!"));

        tabLayout.setTabData(tabs);
        // The cast turns the lambda into the app's TabSelectListener type expected by
        // CommonTabLayout.
        tabLayout.setOnTabSelectListener((TabSelectListener) (int index) -> {

            TabEntity entity = (TabEntity) tabs.get(index);
            switch (entity.getId()) {
                case TAB_DISPATCH:
                    // allTeamList stays empty until a refreshTeam callback has delivered teams.
                    if (Fusion.isEmpty(allTeamList)) {
                        showError(0, "您当前还没有编制队伍!");
                        return;
                    }

                    List < GuildsBattleTeam> teamList = new ArrayList<>();
                    Stream.of(allTeamList).filter((GuildsBattleTeam team) -> team.getSituation() == 0)
                            .forEach(teamList::add);

                    if (Fusion.isEmpty(teamList)) {
                        showError(0, "没有空闲的队伍可供派遣!");
                        return;
                    }

                    GuildWarWayFormationDialog.newInstance(getActivity())
                            .setTitle("派遣队伍").setTeamList(teamList).setWay(way)
                            .setDone((List < GuildsBattleTeam> list) -> {
                                // Only the teams marked selected in the dialog are added, followed
                                // by the teams already on this way. This keeps existing dispatches
                                // in the set. Example: selecting idle team 3 while teams 1 and 5
                                // are on the way sends 3, 1 and 5.
                                if (!Fusion.isEmpty(list)) {
                                    List < GuildsBattleTeam> teams = new ArrayList<>();
                                    Stream.of(list).filter(GuildsBattleTeam::isSelected)
                                            .forEach(teams::add);

                                    Stream.of(allTeamList).filter((GuildsBattleTeam team) -> team.getSituation() == way.getId())
                                            .forEach(teams::add);
                                    presenter.dispatchTeam(way, teams, this::refreshTeam);
                                }

                            }).show();

                    break;

                case TAB_OTHER:
                    // Other members' teams are fetched on every tap. Selecting a member opens a
                    // second list of that member's teams, whose item callback does nothing.
                    presenter.getDispatchOthers(way, (List < GuildsBattleInfo> battleInfoList) -> {
                        if (Fusion.isEmpty(battleInfoList)) {
                            showError(0, "没有其他成员的队伍!");
                            return;
                        }

                        SelectionDialog.<GuildsBattleInfo>builder(getActivity()).setTitle("公会成员队伍")
                                .setAdapter(new DisplayItemAdapter<>(battleInfoList))
                                .setItemCallback((index1, info) -> {
                                    SelectionDialog.<GuildsBattleTeam>builder(getActivity()).setTitle(info.getName() + "的队伍")
                                            .setAdapter(new DisplayItemAdapter<>(info.getGuildsBattleTeams()))
                                            .setItemCallback((index2, team) -> false)
                                            .show();
                                    return true;
                                })
                                .show();
                    });
                    break;
            }
        });
        // The initial load fills allTeamList and the way list through the same refreshTeam
        // callback.
        presenter.getFormatTeams(this::refreshTeam);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GameContext.postUpdate is called after the activity is torn down.
        GameContext.postUpdate();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_guild_war_way;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }
}
