/*
 * Shows a full-screen, cancelable list of guild league matchups for one round, with a tab strip
 * for switching rounds. The caller supplies the starting round and a data loader through the
 * Builder. Each load passes a round number and a callback. The callback's result fills the list
 * and, the first time it arrives, builds the tabs. Round tabs come from the result when it carries
 * any, otherwise from a built-in set of seven rounds numbered 0 to 6. Each league entry becomes a
 * MatchItem, which supplies the title, text and 1-based rank that the shared display adapter
 * renders.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.GuildLeague;
import com.evlelix.sanguo.model.entity.GuildLeagueRoundTab;
import com.evlelix.sanguo.model.result.GuildLeagueMatchListResult;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.DividerItemDecoration;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import rx.functions.Action1;
import rx.functions.Action2;

/**
 * 公会联赛对战列表
 */
@Data
public class GuildLeagueMatchListDialog extends AbstractBaseDialog {

    /**
     * The index is the round number used everywhere else: round 0 is the qualifier and round 6 the
     * final. The fallback tab list and the Builder's range check both use this array's length.
     */
    private static final String[] roundNames = new String[]{"资格赛", "64强", "32强", "16强", "8强", "半决赛", "决赛"};
    /**
     * Toolbar titles parallel to roundNames, looked up by round number in getTitleForRound.
     */
    private static final String[] titles = new String[]{"公会联赛资格赛", "公会联赛64进32", "公会联赛32进16", "公会联赛16进8", "公会联赛8进4", "公会联赛半决赛", "公会联赛总决赛"};

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Holds MatchItem rows and is created in initEventAndData before the first load, so
     * onDataLoaded relies on it being set.
     */
    private DisplayItemAdapter<MatchItem> adapter;
    /**
     * Takes a round number and a callback to invoke with that round's result. If it is never set,
     * loadData returns at once, so neither tabs nor rows appear.
     */
    private Action2<Integer, Action1<GuildLeagueMatchListResult>> dataLoader;
    /**
     * The round shown first. Only Builder.setInitialRound checks it against 0..6, and getRoundAt
     * also falls back to it for an out-of-range tab position.
     */
    private int initialRound = 0;
    /**
     * Tabs from the most recent result that carried any. While this is null or empty,
     * getOrCreateRoundTabs falls back to the built-in list.
     */
    private List<GuildLeagueRoundTab> roundTabs;
    /**
     * Guards initTabs so the tab strip is built from the first result only. Later results still
     * replace roundTabs, which getRoundAt and indexOfRound read, but they do not relabel the tabs.
     */
    private boolean tabsInitialized = false;

    public void setInitialRound(int round) {
        this.initialRound = round;
    }

    public void setDataLoader(Action2<Integer, Action1<GuildLeagueMatchListResult>> dataLoader) {
        this.dataLoader = dataLoader;
    }

    public GuildLeagueMatchListDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_formation_hero_detail;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setTitle(getTitleForRound(initialRound));
        toolbar.inflateMenu(R.menu.formation_menu);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        adapter = new DisplayItemAdapter<>();
        adapter.setEmptyView(new EmptyView(getContext(), "暂无对决数据"));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        recyclerView.setAdapter(adapter);

        // The toolbar title is set from initialRound before any data arrives, and the tab strip
        // stays empty until the first result reaches onDataLoaded.
        loadData(initialRound);
    }

    private void onNavigationClick(View view) {
        cancel();
    }

    /**
     * Any item of the inflated menu closes the dialog, and returning true marks the click as
     * handled.
     */
    private boolean onMenuItemClick(MenuItem item) {
        cancel();
        return true;
    }

    /**
     * Labels come from the server tabs when the first result had them, otherwise from roundNames.
     * The selected tab is found by matching round, not by position: with server rounds 3, 4 and 5
     * and an initialRound of 5, index 2 is selected.
     */
    private void initTabs() {
        final ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
        for (GuildLeagueRoundTab tab : getOrCreateRoundTabs()) {
            tabItems.add(new TabEntity(tab.getRoundName()));
        }

        tabLayout.setTabData(tabItems);
        tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);

        int index = indexOfRound(initialRound);
        tabLayout.setCurrentTab(index);
    }

    /**
     * Converts the tab position back to a round number, because server tabs need not start at
     * round 0, then retitles the toolbar and reloads for that round.
     */
    private void onTabSelected(int i) {
        int round = getRoundAt(i);
        toolbar.setTitle(getTitleForRound(round));
        loadData(round);
    }

    private void loadData(int round) {
        if (dataLoader == null) {
            return;
        }
        // The loader decides when to answer, and every answer is handled by onDataLoaded.
        dataLoader.call(round, this::onDataLoaded);
    }

    private void onDataLoaded(GuildLeagueMatchListResult result) {
        // tabs are built only once, after the first result arrives
        if (result == null || Fusion.isEmpty(result.getRoundTabs())) {
            if (!tabsInitialized) {
                tabsInitialized = true;
                initTabs();
            }
        } else {
            // Assigned before initTabs, so a first result that carries tabs labels the strip from
            // its own rounds rather than from the built-in list.
            roundTabs = result.getRoundTabs();
            if (!tabsInitialized) {
                tabsInitialized = true;
                initTabs();
            }
        }

        // A null result or an empty league list clears the rows, so the adapter shows its empty
        // view text.
        List<GuildLeague> leagues = result == null ? null : result.getLeagues();
        if (Fusion.isEmpty(leagues)) {
            adapter.setNewData(new ArrayList<>());
            return;
        }

        List<MatchItem> matchItems = new ArrayList<>();
        // rank numbering starts at 1
        for (int i = 0; i < leagues.size(); ) {
            // ++i both advances the loop and supplies the rank: the league at index 0 gets rank 1,
            // and the one at index 2 gets rank 3.
            matchItems.add(new MatchItem(leagues.get(i), ++i));
        }
        adapter.setNewData(matchItems);
    }

    /**
     * Builds a new seven-entry list on every call without storing it. In this fallback case round
     * equals position, so position 4 maps to round 4, named 8强.
     */
    private List<GuildLeagueRoundTab> getOrCreateRoundTabs() {
        if (!Fusion.isEmpty(roundTabs)) {
            return roundTabs;
        }

        List<GuildLeagueRoundTab> tabs = new ArrayList<>();
        for (int i = 0; i < roundNames.length; i++) {
            GuildLeagueRoundTab tab = new GuildLeagueRoundTab();
            tab.setRound(i);
            tab.setRoundName(roundNames[i]);
            tabs.add(tab);
        }
        return tabs;
    }

    /**
     * Positions outside the current list return initialRound instead of throwing.
     */
    private int getRoundAt(int position) {
        List<GuildLeagueRoundTab> tabs = getOrCreateRoundTabs();
        if (position < 0 || position >= tabs.size()) {
            return initialRound;
        }
        return tabs.get(position).getRound();
    }

    /**
     * Returns 0 when no tab has that round, so with server rounds 3 to 5 an initialRound of 1
     * selects the first tab.
     */
    private int indexOfRound(int round) {
        List<GuildLeagueRoundTab> tabs = getOrCreateRoundTabs();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getRound() == round) {
                return i;
            }
        }
        return 0;
    }

    /**
     * For example, round 2 gives 公会联赛32进16, while round -1 or 7 gives the generic 公会联赛.
     */
    private String getTitleForRound(int round) {
        if (round < 0 || round >= titles.length) {
            return "公会联赛";
        }
        return titles[round];
    }

    /**
     * Adapts one GuildLeague record plus its 1-based list position into a row that
     * DisplayItemAdapter renders from title, content, gadget and avatar.
     */
    static class MatchItem implements IDisplayItem {
        private final GuildLeague league;
        private final int rank;

        MatchItem(GuildLeague league, int rank) {
            this.league = league;
            this.rank = rank;
        }

        @Override
        public String getTitle() {
            String guildName = Fusion.isEmpty(league.getGuildName().trim()) ? "未知公会" : league.getGuildName().trim();
            // A matchup counts as a bye when the enemy name is empty or the enemy id is 0, and a
            // blank own name is shown as 未知公会.
            if (Fusion.isEmpty(league.getEnemyGuildName()) || league.getEnemyGuildId() == 0) {
                return guildName + "  轮空";
            }
            return guildName + "  对战  " + league.getEnemyGuildName().trim();
        }

        @Override
        public String getContent() {
            // Builds a block of text for the own guild with its stars and challenge count, then a
            // block for the enemy only when the matchup is not a bye. Each block adds an update
            // time only when that time is nonzero, formatted as yyyy-MM-dd HH:mm.
            StringBuilder builder = new StringBuilder();
            String guildName = Fusion.isEmpty(league.getGuildName().trim()) ? "未知公会" : league.getGuildName().trim();
            // Unlike the title, this falls back to 未知公会 when the enemy name is only whitespace.
            String enemyGuildName = Fusion.isEmpty(league.getEnemyGuildName()) || Fusion.isEmpty(league.getEnemyGuildName().trim()) ? "未知公会" : league.getEnemyGuildName().trim();
            boolean bye = Fusion.isEmpty(league.getEnemyGuildName()) || league.getEnemyGuildId() == 0;

            // The own side uses getGuildSectionName, while the enemy side below uses
            // getSectionName.
            builder.append(league.getGuildSectionName())
                    .append("的").append(guildName)
                    .append("星数: ").append(league.getStars())
                    .append("，挑战次数: ").append(league.getChallengeCount());
            if (league.getUpdateTime() != 0L) {
                builder.append(",\n星数最近更新时间: ").append(TimeUtil.getStringByFormat(league.getUpdateTime(), "yyyy-MM-dd HH:mm"));
            }

            if (!bye) {
                builder.append("\n").append(league.getSectionName())
                        .append("的").append(enemyGuildName)
                        .append("星数: ").append(league.getEnemyStars())
                        .append("，挑战次数: ").append(league.getEnemyChallengeCount());
                if (league.getEnemyUpdateTime() != 0L) {
                    builder.append(",\n星数最近更新时间: ").append(TimeUtil.getStringByFormat(league.getEnemyUpdateTime(), "yyyy-MM-dd HH:mm"));
                }
            }

            return builder.toString();
        }

        @Override
        public String getGadget() {
            // Returns the 1-based rank assigned in onDataLoaded as text.
            return String.valueOf(rank);
        }

        @Override
        public String getAvatar() {
            // Every row uses this same asset path, whatever the guild.
            return "FACE/arena.png";
        }
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final GuildLeagueMatchListDialog dialog;

        public Builder(Context context) {
            dialog = new GuildLeagueMatchListDialog(context);
        }

        public Builder setDataLoader(Action2<Integer, Action1<GuildLeagueMatchListResult>> dataLoader) {
            dialog.setDataLoader(dataLoader);
            return this;
        }

        public Builder setInitialRound(int round) {
            // Rounds outside 0..6 are ignored, which leaves the default round 0.
            if (round >= 0 && round < roundNames.length) {
                dialog.setInitialRound(round);
            }
            return this;
        }

        public GuildLeagueMatchListDialog build() {
            // Shows the dialog right away, so set the loader and the round on the Builder before
            // calling this.
            dialog.show();
            return this.dialog;
        }
    }
}
