/*
 * Full-screen dialog that shows the temple expedition ranking as a two-tab list, built from a
 * loosely typed map that the presenter delivers. It can only be created through Builder, which
 * must be given a presenter before show. During setup the dialog asks that presenter for rank
 * data, and when the callback arrives it stores the map and rebuilds the list for the selected
 * tab. Both tabs share one adapter and one banner summary, so switching tabs rebuilds the items
 * from the stored map without loading again. The as* helpers turn raw map values into strings,
 * numbers, lists and maps, falling back to empty, zero or null instead of throwing.
 */
package com.evlelix.sanguo.view.templeexpedition;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.TempleExpeditionPresenter;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.AbstractBaseDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode(callSuper = false)
public class TempleExpeditionRankDialog extends AbstractBaseDialog {
    /**
     * Tab indexes; they must match the order in which initTabs adds the tabs, with rank first and
     * reward second.
     */
    private static final int TAB_RANK = 0;
    private static final int TAB_REWARD = 1;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();

    private TempleExpeditionPresenter presenter;
    private DisplayItemAdapter<RankItem> adapter;
    /**
     * Last payload from the presenter, which may be null; it is kept so that a tab switch can
     * rebuild its list without another load.
     */
    private Map<String, Object> rankData;
    /**
     * Selected tab; it decides which list refreshList builds and whether a row click leads to the
     * reward notice.
     */
    private int currentTab = TAB_RANK;

    private TempleExpeditionRankDialog(Context context) {
        super(context);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_temple_expedition_rank;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        // Without a presenter there is no data source, so the dialog closes itself before any view
        // wiring; a dialog built without Builder.presenter ends here.
        if (presenter == null) {
            dismiss();
            return;
        }

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        // Placeholder title; onRankDataLoaded replaces it when the payload carries an activityName
        // that is not blank after trimming.
        toolbar.setTitle(BattleType.TempleExpedition.getName() + "排名");
        toolbar.setNavigationContentDescription("返回");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DisplayItemAdapter<>();
        adapter.setEmptyView(new EmptyView(getContext(), "暂无排行数据"));
        recyclerView.setAdapter(adapter);
        initTabs();
        // Must run after the adapter is created above, because the load callback ends in
        // refreshList, which writes to the adapter.
        bindListeners();
    }

    private void onNavigationClick(View view) {
        dismiss();
    }

    private void initTabs() {
        // Clearing first keeps the two tabs from being added twice if setup runs again.
        tabs.clear();
        tabs.add(new TabEntity("排名"));
        tabs.add(new TabEntity("排名奖励"));
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onClick(int position) {
                // Any position other than the reward index falls back to the rank tab.
                currentTab = position == TAB_REWARD ? TAB_REWARD : TAB_RANK;
                refreshList();
            }
        });
    }

    private void onRankItemClick(Integer index, RankItem item) {
        showRewardTip(item);
    }

    private void bindListeners() {
        adapter.setListener(this::onRankItemClick);
        presenter.loadRankData(this::onRankDataLoaded);
    }

    /**
     * A null map is accepted: the summary then shows the player as unranked with zero damage and
     * 未更新, and both lists are empty.
     */
    private void onRankDataLoaded(Map rankData) {
        this.rankData = rankData;

        if (rankData != null && rankData.get("activityName") != null) {
            String activityName = String.valueOf(rankData.get("activityName")).trim();
            if (activityName.length() > 0) {
                toolbar.setTitle(activityName + "排名");
            }
        }

        refreshList();
    }

    private void refreshList() {
        if (currentTab == TAB_REWARD) {
            showRewardList();
        } else {
            showRankList();
        }
    }

    private void showRankList() {
        String info = buildSummary(rankData);
        banner.setInfo(info);
        banner.setContentDescription(info);
        adapter.setEmptyView(new EmptyView(getContext(), "暂无上榜玩家"));
        adapter.setNewData(buildRankItems(rankData));
    }

    private void showRewardList() {
        String info = buildSummary(rankData);
        banner.setInfo(info);
        banner.setContentDescription(info);
        adapter.setEmptyView(new EmptyView(getContext(), "暂无排名奖励"));
        adapter.setNewData(buildRewardItems(rankData));
    }

    /**
     * Example: myRank 3, myDailyHighestHurt 12000 and no update text give 我的排名：第3名, then
     * 今日最高合伤：12000, then 最近一次更新时间：未更新, each on its own line. A rank of 0 or below, including one
     * that is missing or cannot be parsed, shows 未上榜.
     */
    private String buildSummary(Map<String, Object> rankData) {
        int myRank = asInt(rankData == null ? null : rankData.get("myRank"));
        long myDailyHighestHurt = asLong(rankData == null ? null : rankData.get("myDailyHighestHurt"));
        asLong(rankData == null ? null : rankData.get("myHistoryHighestHurt"));
        String updateTime = asString(rankData == null ? null : rankData.get("rankUpdateTimeText"));
        if (updateTime.length() == 0) {
            updateTime = "未更新";
        }

        return "我的排名："
                + (myRank <= 0 ? "未上榜" : ("第" + myRank + "名"))
                + "\n今日最高合伤：" + myDailyHighestHurt
                + "\n最近一次更新时间：" + updateTime;
    }

    /**
     * Rows keep the order of the list and show the rank value as given. Entries that are not maps,
     * or whose damage is zero or less, are dropped.
     */
    private List<RankItem> buildRankItems(Map<String, Object> rankData) {
        List<RankItem> items = new ArrayList<>();
        List<Object> rankList = asList(rankData == null ? null : rankData.get("rankList"));
        if (rankList == null) {
            return items;
        }

        for (Object object : rankList) {
            Map<String, Object> row = asMap(object);
            if (row == null) {
                continue;
            }

            int rank = asInt(row.get("rank"));
            long hurt = asLong(row.get("dailyHighestHurt"));
            if (hurt <= 0) {
                continue;
            }
            // A blank name falls back to the game data id, and a level of 0 or less is left out.
            // For example, an empty name, gameDataId 42, level 0 and an empty sectionName give the
            // title 玩家42，未知区服.
            String name = asString(row.get("playerName"));
            if (name.length() == 0) {
                name = "玩家" + asInt(row.get("gameDataId"));
            }
            int level = asInt(row.get("playerLevel"));
            String section = asString(row.get("sectionName"));
            if (section.length() == 0) {
                section = "未知区服";
            }
            String title = name + (level > 0 ? (level + "级") : "") + "，" + section;
            String updateTime = asString(row.get("rankUpdateTimeText"));
            if (updateTime.length() == 0) {
                updateTime = "未更新";
            }
            String content = "今日最高合伤：" + hurt
                    + "\n最近更新时间：" + updateTime;
            // The rank text goes into the gadget slot, and every row uses the same active image as
            // its avatar.
            items.add(new RankItem(title, content, "第" + rank + "名", Resource.getImage("active")));
        }

        return items;
    }

    private List<RankItem> buildRewardItems(Map<String, Object> rankData) {
        List<RankItem> items = new ArrayList<>();
        List<Object> rewardList = asList(rankData == null ? null : rankData.get("rankRewards"));
        if (rewardList == null) {
            return items;
        }

        for (Object object : rewardList) {
            Map<String, Object> row = asMap(object);
            if (row == null) {
                continue;
            }

            // Examples: start 1 and end 1 give 排名第1, start 2 and end 10 give 排名第2-10, and start 11
            // with end 999999 gives 排名第11名及以上. Missing bounds parse as 0.
            int start = asInt(row.get("rankStart"));
            int end = asInt(row.get("rankEnd"));
            // an end of 999999 or more marks an open-ended range
            String title = end >= 999999
                    ? ("排名第" + start + "名及以上")
                    : (start == end ? ("排名第" + start) : ("排名第" + start + "-" + end));
            String rewardText = asString(row.get("rewardText"));
            if (rewardText.length() == 0) {
                rewardText = "无";
            }
            // Reward rows leave the gadget empty, since each one covers a range rather than a
            // single rank.
            items.add(new RankItem(title, "奖励：" + rewardText, "", Resource.getImage("active")));
        }

        return items;
    }

    /**
     * Clicks on rows in the rank tab are ignored; only reward rows build the settlement notice
     * dialog.
     */
    private void showRewardTip(RankItem item) {
        if (item == null || currentTab != TAB_REWARD) {
            return;
        }

        MessageDialog.newBuilder(getContext())
                .setContent("奖励会在每日23:00结算后通过邮箱发放")
                .setSubmitText("确定")
                .build();
    }

    /**
     * Unchecked cast: only the container type is tested, so keys and values still have to be read
     * through the other helpers.
     */
    private Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    private List<Object> asList(Object value) {
        return value instanceof List ? (List<Object>) value : null;
    }

    private String asString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Numbers are truncated by intValue. Anything else is parsed as a double and then cast, so
     * "3.7" gives 3, while null (read as "null") or non-numeric text gives 0.
     */
    private int asInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return (int) Double.parseDouble(String.valueOf(value));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Follows the same rules as asInt but with long range, which the damage values use.
     */
    private long asLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return (long) Double.parseDouble(String.valueOf(value));
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Holds one dialog created in the constructor. presenter fills its private field, and show
     * displays that same instance and returns it.
     */
    public static class Builder {
        private final TempleExpeditionRankDialog dialog;

        public Builder(Context context) {
            dialog = new TempleExpeditionRankDialog(context);
        }

        public Builder presenter(TempleExpeditionPresenter presenter) {
            dialog.presenter = presenter;
            return this;
        }

        public TempleExpeditionRankDialog show() {
            dialog.show();
            return dialog;
        }
    }

    /**
     * Immutable row model passed to DisplayItemAdapter; rank rows put the rank in gadget, and
     * reward rows leave it empty.
     */
    private static class RankItem implements IDisplayItem {
        private final String title;
        private final String content;
        private final String gadget;
        private final String avatar;

        RankItem(String title, String content, String gadget, String avatar) {
            this.title = title;
            this.content = content;
            this.gadget = gadget;
            this.avatar = avatar;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public String getGadget() {
            return gadget;
        }
    }
}
