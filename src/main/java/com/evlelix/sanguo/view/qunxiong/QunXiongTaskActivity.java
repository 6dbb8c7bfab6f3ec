/*
 * Shows the QunXiong tasks under two tabs, daily and period, and lets the player claim rewards.
 * Startup sets up the list, then the tabs, then runs one load. The response is cached in taskData,
 * so switching tabs only rebuilds rows from the "dailyTasks" or "periodTasks" entry. Each task map
 * becomes a TaskItem with progress text, reward text and a status, and the items are sorted with
 * claimable tasks first. A row click passes event and status checks, then a confirm dialog, then a
 * claim request; the result shows a reward dialog, reloads the tasks and sends a refresh
 * broadcast. The loading flag is shared by loading and claiming, so while either request is
 * pending, new loads and claims are ignored.
 */
package com.evlelix.sanguo.view.qunxiong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 群雄任务页面。
 */
public class QunXiongTaskActivity extends BaseActivity<GamePresenter> {

    /**
     * These three fields are filled by QunXiongTaskActivity_ViewBinding from the layout and are
     * set back to null by its unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    /**
     * Cleared before it is refilled so that a repeated setupTabs does not add duplicate tabs.
     */
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private DisplayItemAdapter<TaskItem> taskAdapter;

    /**
     * The last loaded response. It is null until the first load returns, and refreshTasks then
     * shows the empty view.
     */
    private Map<String, Object> taskData;

    /**
     * 0 means daily and 1 means period. The tab listener maps any index other than 1 to 0.
     */
    private int tabIndex = 0;

    private boolean loading;

    public static void start(Context context) {
        context.startActivity(new Intent(context, QunXiongTaskActivity.class));
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_dragon_task;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, "群雄任务");
        // setupList runs first because refreshTasks, which is reached from tab clicks and from the
        // load callback, uses taskAdapter.
        setupList();
        setupTabs();
        loadTasks();
    }

    private void setupList() {
        taskAdapter = new DisplayItemAdapter<>();
        taskAdapter.setEmptyView(new EmptyView(this, "暂无群雄任务"));
        taskAdapter.setListener((s, taskItem) -> onTaskClick(s, taskItem));
        recyclerView.setAdapter(taskAdapter);
        recyclerView.setContentDescription("群雄任务列表");
    }

    /**
     * Every row click is treated as a claim attempt. The position argument is not used.
     */
    private void onTaskClick(Integer index, TaskItem item) {
        onClaimClicked(item);
    }

    private void setupTabs() {
        tabEntities.clear();
        tabEntities.add(new TabEntity("每日任务"));
        tabEntities.add(new TabEntity("本期任务"));
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onClick(int index) {
                QunXiongTaskActivity.this.tabIndex = index == 1 ? 1 : 0;
                refreshTasks();
            }
        });
    }

    private void loadTasks() {
        // The flag is cleared again in onTasksLoaded or onClaimResult.
        if (loading) {
            return;
        }

        loading = true;
        presenter.getQunXiongTaskInfo(data -> onTasksLoaded(data));
    }

    /**
     * Replaces the cached response as a whole and rebuilds the current tab. A null response leaves
     * the list empty.
     */
    private void onTasksLoaded(Map data) {
        loading = false;
        taskData = data;
        refreshTasks();
    }

    @SuppressWarnings("unchecked")
    private void refreshTasks() {
        String key = tabIndex == 1 ? "periodTasks" : "dailyTasks";
        // A missing key or a value that is not a list gives null, which produces an empty list.
        List list = asTaskList(taskData == null ? null : taskData.get(key));
        taskAdapter.setNewData(buildTaskItems(list));
    }

    @SuppressWarnings("unchecked")
    private List<TaskItem> buildTaskItems(List list) {
        List<TaskItem> items = new ArrayList<>();
        if (list == null) {
            return items;
        }

        // Entries that are not maps are skipped. Missing fields become "" or 0 through toText and
        // toInt.
        for (Object object : list) {
            Map<String, Object> task = asTaskMap(object);
            if (task == null) {
                continue;
            }

            String name = toText(task.get("taskName"));
            String taskKey = toText(task.get("taskKey"));
            int completed = toInt(task.get("completedValue"));
            toInt(task.get("requiredValue"));
            int status = toInt(task.get("claimStatus"));
            String reward = describeRewardJson(toText(task.get("rewardJson")));
            String gadget = statusText(status);
            // For example, taskKey "DAILY_CHEST_3" with completedValue 2 and rewardJson
            // {"yuanBao":50} gives "当前已打开宝箱2次\n奖励:元宝×50".
            String content = describeProgress(taskKey, completed) + "\n奖励:" + reward;
            items.add(new TaskItem(name, content, gadget, taskKey, status, reward));
        }

        sortTasks(items);
        return items;
    }

    /**
     * Picks a verb and unit for each known task key. Any other key, including "", falls back to a
     * generic completed count.
     */
    private String describeProgress(String taskKey, int completed) {
        if ("DAILY_STEPS_30".equals(taskKey) || "PERIOD_STEPS_240".equals(taskKey)
                || "PERIOD_STEPS_480".equals(taskKey)) {
            return "当前已前进" + completed + "步";
        }

        if ("PERIOD_SPEND_COIN_5000".equals(taskKey)) {
            return "当前已消耗" + completed + "群雄令";
        }

        if ("DAILY_USE_NORMAL_DICE".equals(taskKey)) {
            return "当前已使用行军骰" + completed + "次";
        }

        if ("DAILY_BOSS_1".equals(taskKey) || "PERIOD_BOSS_10".equals(taskKey)) {
            return "当前已击败首领" + completed + "次";
        }

        if ("DAILY_CHEST_3".equals(taskKey)) {
            return "当前已打开宝箱" + completed + "次";
        }

        if ("DAILY_BUY_NORMAL_DICE_1".equals(taskKey) || "PERIOD_BUY_NORMAL_DICE_10".equals(taskKey)) {
            return "当前已购买行军骰" + completed + "次";
        }

        if ("DAILY_BUY_CONTROL_DICE_1".equals(taskKey) || "PERIOD_BUY_CONTROL_DICE_10".equals(taskKey)) {
            return "当前已购买天命骰" + completed + "次";
        }

        return "当前已完成" + completed + "次";
    }

    private void sortTasks(List<TaskItem> items) {
        if (items == null || items.size() <= 1) {
            return;
        }

        // Collections.sort is stable, so tasks with the same priority keep the order the server
        // sent them in.
        Collections.sort(items, (left, right) -> compareTasks(left, right));
    }

    private int compareTasks(TaskItem left, TaskItem right) {
        int leftPriority = priorityOf(left);
        int rightPriority = priorityOf(right);
        return leftPriority - rightPriority;
    }

    /**
     * Claimable (status 1) sorts first, then any other unclaimed status, then claimed (status 2).
     * A null item sorts last. The values stay within 0 to 99, so the subtraction in compareTasks
     * cannot overflow.
     */
    private int priorityOf(TaskItem item) {
        if (item == null) {
            return 99;
        }

        if (item.status == 1) {
            return 0;
        }

        if (item.status == 2) {
            return 2;
        }

        return 1;
    }

    private void onClaimClicked(TaskItem item) {
        if (item == null) {
            return;
        }

        // The event check comes before the status checks, so once the event has ended even a
        // claimable task is blocked.
        if (!isEventOpen()) {
            showEventEnded();
            return;
        }

        if (item.status == 2) {
            MessageDialog.newBuilder(this).setContent("奖励已领取").build();
            return;
        }

        if (item.status != 1) {
            MessageDialog.newBuilder(this).setContent("还没有完成此项任务").build();
            return;
        }

        ConfirmDialog.create(this)
                .content("是否领取该任务奖励")
                .func0(() -> confirmClaim(item))
                .show();
    }

    private Boolean confirmClaim(TaskItem item) {
        requestClaim(item);
        return true;
    }

    /**
     * Ignored while a load or claim is pending, so confirming again during a request does nothing.
     */
    private void requestClaim(TaskItem item) {
        if (loading) {
            return;
        }

        loading = true;
        // newClaimKey builds a new key for each request from the player id and the current time in
        // milliseconds.
        presenter.claimQunXiongTaskReward(item.key, newClaimKey(), data -> onClaimResult(item, data));
    }

    private void onClaimResult(TaskItem item, Map data) {
        loading = false;
        // When the result is null, the dialog shows the reward text built with the list, which may
        // be "无".
        String message = data == null ? item.reward : describeReward(data);
        MessageDialog.newBuilder(this)
                .setTitle("领取成功")
                .setContent(message)
                .build();
        // loading was cleared just above, so this reload is not skipped. The broadcast reaches
        // receivers registered for this action.
        loadTasks();
        sendBroadcast(new Intent("com.evlelix.sanguo.action.QUN_XIONG_REFRESH"));
    }

    private boolean isEventOpen() {
        // Open only when resourceManager exists and reports status 1. newClaimKey relies on that
        // non-null check having passed.
        return App.resourceManager != null && App.resourceManager.getQunXiongActivityStatus() == 1;
    }

    private void showEventEnded() {
        MessageDialog.newBuilder(this).setContent("活动已结束").build();
    }

    @SuppressWarnings("unchecked")
    private String describeReward(Map<String, Object> result) {
        if (result == null || result.isEmpty()) {
            return "领取完成";
        }

        Object rewardObject = result.get("reward");
        if (rewardObject == null) {
            rewardObject = result.get("rewardJson");
        }

        String text = describeRewardValue(rewardObject);
        if ((text.length() == 0 || "无".equals(text)) && hasRewardKeys(result)) {
            text = describeRewardMap(new JSONObject(result));
        }

        if (text.length() == 0 || "无".equals(text)) {
            return "领取完成";
        }

        return "获得" + text.replace("\n", "，") + "。";
    }

    @SuppressWarnings("unchecked")
    private String describeRewardValue(Object rewardObject) {
        if (rewardObject == null) {
            return "";
        }

        if (rewardObject instanceof Map) {
            return describeRewardMap(new JSONObject((Map) rewardObject));
        }

        if (rewardObject instanceof JSONObject) {
            return describeRewardMap((JSONObject) rewardObject);
        }

        if (rewardObject instanceof JSONArray) {
            return describeThingList((JSONArray) rewardObject);
        }

        return describeRewardJson(toText(rewardObject));
    }

    private String describeRewardJson(String rewardJson) {
        // A blank value or "{}" gives "无".
        if (rewardJson == null || rewardJson.trim().length() == 0 || "{}".equals(rewardJson.trim())) {
            return "无";
        }

        try {
            // If parsing fails, or the value is neither an object nor an array, the raw string is
            // returned and shown as is.
            Object value = JSON.parse(rewardJson);
            if (value instanceof JSONObject) {
                return describeRewardMap((JSONObject) value);
            }

            if (value instanceof JSONArray) {
                return describeThingList((JSONArray) value);
            }
        } catch (Exception ignored) {
        }

        return rewardJson;
    }

    /**
     * Adds one line for each positive count, in a fixed order, followed by the item lines. If none
     * apply it returns "无".
     */
    private String describeRewardMap(JSONObject reward) {
        List<String> lines = new ArrayList<>();
        appendCount(lines, reward, "reroll", "回策骰");
        appendCount(lines, reward, "qunXiongCoin", "群雄令");
        appendCount(lines, reward, "soulJade", "战魂玉");
        appendCount(lines, reward, "normalDice", "行军骰");
        appendCount(lines, reward, "controlDice", "天命骰");
        appendCount(lines, reward, "yuanBao", "元宝");
        appendCount(lines, reward, "tongQian", "铜钱");
        appendCount(lines, reward, "liangCao", "粮草");

        String thingText = describeThings(reward.get("things"));
        if (thingText.length() > 0) {
            lines.add(thingText);
        }

        if (lines.isEmpty()) {
            return "无";
        }

        return joinLines(lines);
    }

    /**
     * These are the keys that describeRewardMap reads. Only their presence is checked, so a zero
     * count still passes, and describeRewardMap may then return "无".
     */
    private boolean hasRewardKeys(Map<String, Object> result) {
        return result.containsKey("reroll")
                || result.containsKey("qunXiongCoin")
                || result.containsKey("soulJade")
                || result.containsKey("normalDice")
                || result.containsKey("controlDice")
                || result.containsKey("things")
                || result.containsKey("yuanBao")
                || result.containsKey("tongQian")
                || result.containsKey("liangCao");
    }

    /**
     * Items may arrive as JSON text, as a parsed array or as any list. A parse error or any other
     * type gives "".
     */
    private String describeThings(Object thingsObject) {
        if (thingsObject == null) {
            return "";
        }

        try {
            if (thingsObject instanceof String) {
                return describeThingList(JSON.parseArray(String.valueOf(thingsObject), Things.class));
            }

            if (thingsObject instanceof JSONArray) {
                return describeThingList((JSONArray) thingsObject);
            }

            if (thingsObject instanceof List) {
                return describeThingList((List) thingsObject);
            }
        } catch (Exception ignored) {
        }

        return "";
    }

    @SuppressWarnings("unchecked")
    private String describeThingList(List<?> things) {
        if (things == null || things.isEmpty()) {
            return "";
        }

        List<String> lines = new ArrayList<>();
        for (Object item : things) {
            Things thing = null;
            if (item instanceof Things) {
                thing = (Things) item;
            } else if (item instanceof Map || item instanceof JSONObject) {
                thing = JSON.parseObject(JSON.toJSONString(item), Things.class);
            }

            if (thing == null || thing.getType() == null || thing.getCount() <= 0) {
                continue;
            }

            lines.add(thing.getType().getName() + "×" + thing.getCount());
        }

        return joinLines(lines);
    }

    private void appendCount(List<String> lines, JSONObject reward, String key, String label) {
        // fastjson's getIntValue returns 0 for a missing key, so absent and non-positive counts
        // add no line.
        int count = reward.getIntValue(key);
        if (count > 0) {
            lines.add(label + "×" + count);
        }
    }

    /**
     * Inserts a newline only between entries, so an empty list gives "".
     */
    private String joinLines(List<String> lines) {
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(line);
        }

        return builder.toString();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> asTaskMap(Object object) {
        if (!(object instanceof Map)) {
            return null;
        }

        return (Map<String, Object>) object;
    }

    @SuppressWarnings("unchecked")
    private List<Object> asTaskList(Object object) {
        if (!(object instanceof List)) {
            return null;
        }

        return (List<Object>) object;
    }

    private String toText(Object value) {
        if (value == null) {
            return "";
        }

        return String.valueOf(value);
    }

    /**
     * Numbers are truncated through intValue, numeric strings are parsed, and anything else gives
     * 0. For example, 3.7 gives 3, "12" gives 12 and "3.7" gives 0.
     */
    private int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }

        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (Exception ex) {
            return 0;
        }
    }

    private String newClaimKey() {
        return "QX_TASK_" + App.resourceManager.getId() + "_" + System.currentTimeMillis();
    }

    private String statusText(int status) {
        if (status == 1) {
            return "可领取";
        }

        if (status == 2) {
            return "已领取";
        }

        return "未达成";
    }

    /**
     * One immutable row. key and status drive the claim flow, and reward is the fallback message
     * when a claim result is null.
     */
    private static class TaskItem implements IDisplayItem {

        private final String title;
        private final String content;
        private final String gadget;
        private final String key;
        private final int status;
        private final String reward;

        TaskItem(String title, String content, String gadget, String key, int status, String reward) {
            this.title = title;
            this.content = content;
            this.gadget = gadget;
            this.key = key;
            this.status = status;
            this.reward = reward;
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
            // The "finish" image is used only for claimable tasks. Claimed and unfinished tasks
            // both use "active".
            return Resource.getImage(status == 1 ? "finish" : "active");
        }

        @Override
        public String getGadget() {
            return gadget;
        }
    }
}
