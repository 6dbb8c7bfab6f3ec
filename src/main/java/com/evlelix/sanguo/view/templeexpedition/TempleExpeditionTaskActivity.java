/*
 * Shows the temple-expedition task list and lets the player claim finished tasks. initEventAndData
 * builds the adapter, then loadTasks asks the presenter for a map whose "tasks" entries are parsed
 * into TaskItem rows, sorted and handed to the adapter. Tapping a claimable row calls
 * receiveTempleTaskReward, shows a dialog describing the reward, sets RESULT_OK and reloads the
 * list. The loading flag is shared by both requests, so only one runs at a time. tokenName starts
 * from App.resourceManager and may be replaced by the server response, and every reward text built
 * afterwards uses it.
 */
package com.evlelix.sanguo.view.templeexpedition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.TempleExpeditionPresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;
import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 活动任务界面
 *
 * 说明：复用 DragonTask 的布局。
 */
public class TempleExpeditionTaskActivity extends BaseActivity<TempleExpeditionPresenter> {

    /**
     * From an Activity the screen opens for a result, so the caller can see RESULT_OK after a
     * claim. Any other Context cannot receive a result, and Android requires
     * FLAG_ACTIVITY_NEW_TASK when starting an activity from outside an Activity.
     */
    public static void start(Context context, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(context, TempleExpeditionTaskActivity.class), requestCode);
            return;
        }
        context.startActivity(new Intent(context, TempleExpeditionTaskActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    /**
     * Row type and parsing are local; the adapter shows the EmptyView when parseTasks returns an
     * empty list.
     */
    private DisplayItemAdapter<TaskItem> adapter;
    /**
     * The last raw task response, which may be null; refreshList reads its "tasks" entry.
     */
    private Map<String, Object> data;
    /**
     * Fallback label. It is replaced from App.resourceManager at startup, then by a non-blank
     * "tokenName" from the task response.
     */
    private String tokenName = "远征令牌";
    /**
     * Set before each presenter request and cleared in its callback, so repeated taps or reloads
     * are dropped while a request is pending.
     */
    private boolean loading;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        tokenName = App.resourceManager.getTempleTokenName();
        setToolBar(toolbar, "活动任务");
        // The reused layout has a bottom tab bar that this screen does not use.
        if (this.tabLayout != null) {
            this.tabLayout.setVisibility(View.GONE);
        }
        this.initList();
        this.loadTasks();
    }

    private void initList() {
        this.adapter = new DisplayItemAdapter<>();
        this.adapter.setEmptyView(new EmptyView(this, "暂无活动任务"));
        this.adapter.setListener((position, item) -> onItemClick(position, item));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setContentDescription(BattleType.TempleExpedition.getName() + "任务列表");
    }

    private void onItemClick(Integer position, TaskItem item) {
        handleTaskClick(item);
    }

    private void loadTasks() {
        if (loading) {
            return;
        }
        loading = true;
        presenter.loadTempleTasks(map -> onTasksLoaded(map));
    }

    /**
     * tokenName changes only for a non-blank value, so a response with "tokenName" set to "  "
     * keeps the current label.
     */
    private void onTasksLoaded(Map map) {
        loading = false;
        data = map;
        if (data != null && data.get("tokenName") != null) {
            String name = String.valueOf(data.get("tokenName")).trim();
            if (name.length() > 0) {
                tokenName = name;
            }
        }
        refreshList();
    }

    @SuppressWarnings("unchecked")
    private void refreshList() {
        // A missing response or a "tasks" value that is not a List gives an empty list, which
        // leaves the empty view showing.
        List tasks = asList(data == null ? null : data.get("tasks"));
        this.adapter.setNewData(parseTasks(tasks));
    }

    @SuppressWarnings("unchecked")
    private List<TaskItem> parseTasks(List tasks) {
        List<TaskItem> list = new ArrayList<>();
        if (tasks == null) {
            return list;
        }
        // Entries that are not maps are skipped rather than failing the whole list.
        for (Object item : tasks) {
            Map<String, Object> map = asMap(item);
            if (map == null) {
                continue;
            }
            String taskName = asText(map.get("taskName"));
            String taskKey = asText(map.get("taskKey"));
            int currentValue = toInt(map.get("currentValue"));
            int status = toInt(map.get("status"));
            String reward = describeRewardJson(asText(map.get("rewardJson")));
            // For currentValue 3 and a reward of "铜钱×100", the row content is "当前已挑战3次" followed
            // by "奖励:铜钱×100" on a second line.
            String content = "当前已挑战" + currentValue + "次\n"
                + "奖励:" + reward;
            list.add(new TaskItem(taskName, content, statusText(status), taskKey, status, reward));
        }
        sortTasks(list);
        return list;
    }

    private void sortTasks(List<TaskItem> list) {
        if (list == null || list.size() <= 1) {
            return;
        }
        // Collections.sort is stable, so tasks with the same rank keep the server's order.
        Collections.sort(list, (left, right) -> compareTasks(left, right));
    }

    private int compareTasks(TaskItem left, TaskItem right) {
        int leftRank = statusRank(left);
        int rightRank = statusRank(right);
        // Subtraction cannot overflow because ranks are only 0, 1, 2 or 99.
        return leftRank - rightRank;
    }

    // 可领取的排最前，已领取的排最后
    private int statusRank(TaskItem item) {
        // Ranks: status 1 gives 0, status 2 gives 2, and any other status gives 1, so unfinished
        // tasks sit between claimable and claimed ones.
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

    private void handleTaskClick(TaskItem item) {
        if (item == null) {
            return;
        }
        if (item.status == 2) {
            MessageDialog.newBuilder(this).setContent("奖励已领取").build();
            return;
        }
        // Only status 1 reaches the reward request; every other status just shows a dialog.
        if (item.status != 1) {
            MessageDialog.newBuilder(this).setContent("还没有完成此项任务").build();
            return;
        }
        receiveReward(item);
    }

    private void receiveReward(TaskItem item) {
        if (loading) {
            return;
        }
        loading = true;
        presenter.receiveTempleTaskReward(item.taskKey, map -> onRewardReceived(item, map));
    }

    private void onRewardReceived(TaskItem item, Map map) {
        // The flag is cleared before loadTasks, which would otherwise return at once without
        // reloading.
        loading = false;
        // A null result still confirms success, using the reward text parsed when the list was
        // built.
        String reward = map == null ? item.reward : describeRewards(map);
        MessageDialog.newBuilder(this).setTitle("领取成功").setContent(reward).build();
        // Tells an Activity that opened this screen for a result that something was claimed.
        setResult(Activity.RESULT_OK);
        loadTasks();
    }

    @SuppressWarnings("unchecked")
    private String describeRewards(Map<String, Object> result) {
        // Fallback order: the "rewards" list and "expeditionToken" first, then "rewardJson" only
        // when both give nothing, and finally "领取完成". For example, rewards giving "铜钱×100" plus
        // expeditionToken 5 yield "获得铜钱×100、<tokenName>×5。".
        if (result == null || result.isEmpty()) {
            return "领取完成";
        }
        List<String> texts = new ArrayList<>();
        Object rewards = result.get("rewards");
        if (rewards instanceof List) {
            String base = describeThingList((List) rewards);
            if (base.length() > 0) {
                texts.add(base);
            }
        }
        int token = toInt(result.get("expeditionToken"));
        if (token > 0) {
            texts.add(tokenName + "×" + token);
        }
        if (texts.isEmpty()) {
            Object rewardJson = result.get("rewardJson");
            if (rewardJson != null) {
                String rewardText = describeRewardJson(asText(rewardJson));
                // "无" means describeRewardJson found nothing to show, so it falls through to the
                // plain completion text.
                if (rewardText.length() > 0 && !"无".equals(rewardText)) {
                    return "获得" + rewardText.replace("\n", "，") + "。";
                }
            }
            return "领取完成";
        }
        return "获得" + joinTexts(texts).replace("\n", "，") + "。";
    }

    @SuppressWarnings("unchecked")
    private String describeRewardJson(String text) {
        // Blank text and an empty JSON object both mean no reward.
        if (text == null || text.trim().length() == 0 || "{}".equals(text.trim())) {
            return "无";
        }
        try {
            Object object = JSON.parse(text);
            if (object instanceof JSONObject) {
                return describeJsonObject((JSONObject) object);
            }
            if (object instanceof JSONArray) {
                return describeThingList((JSONArray) object);
            }
        } catch (Exception ignored) {
        }
        // When parsing fails, or the text is neither a JSON object nor an array, the raw text is
        // shown as-is.
        return text;
    }

    @SuppressWarnings("unchecked")
    private String describeJsonObject(JSONObject object) {
        List<String> texts = new ArrayList<>();
        String things = describeThings(object.get("things"));
        if (things.length() > 0) {
            texts.add(things);
        }
        // getIntValue returns 0 when the key is missing, so an absent token count adds nothing.
        int token = object.getIntValue("expeditionToken");
        if (token > 0) {
            texts.add(tokenName + "×" + token);
        }
        return texts.isEmpty() ? "无" : joinWithSeparator(texts);
    }

    private String describeThings(Object object) {
        if (object == null) {
            return "";
        }
        try {
            if (object instanceof String) {
                // A "things" value stored as a JSON string is parsed into Things; any parse error
                // is swallowed and gives "".
                return describeThingList(JSON.parseArray(String.valueOf(object), Things.class));
            }
            if (object instanceof JSONArray) {
                return describeThingList((JSONArray) object);
            }
            if (object instanceof List) {
                return describeThingList((List) object);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    private String describeThingList(List<?> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        List<String> texts = new ArrayList<>();
        for (Object item : list) {
            Things things = null;
            if (item instanceof Things) {
                things = (Things) item;
            } else if (item instanceof Map || item instanceof JSONObject) {
                // Maps are converted to Things by serialising them to JSON and parsing the result
                // back.
                things = JSON.parseObject(JSON.toJSONString(item), Things.class);
            }
            // Entries with no type or a count of zero or less are dropped, so a list of only such
            // entries gives "".
            if (things != null && things.getType() != null && things.getCount() > 0) {
                texts.add(things.getType().getName() + "×" + things.getCount());
            }
        }
        return joinWithSeparator(texts);
    }

    /**
     * An empty list gives "" and a single item gets no separator; for example "A", "B" becomes
     * "A、B".
     */
    private String joinWithSeparator(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (String item : list) {
            if (builder.length() > 0) {
                builder.append("、");
            }
            builder.append(item);
        }
        return builder.toString();
    }

    private String joinTexts(List<String> list) {
        return joinWithSeparator(list);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> asMap(Object object) {
        return object instanceof Map ? (Map<String, Object>) object : null;
    }

    @SuppressWarnings("unchecked")
    private List<Object> asList(Object object) {
        return object instanceof List ? (List<Object>) object : null;
    }

    private String asText(Object object) {
        return object == null ? "" : String.valueOf(object);
    }

    /**
     * Numbers are truncated by intValue, and strings are parsed as a double and then cast, so
     * "2.9" becomes 2. Null and unparsable values become 0.
     */
    private int toInt(Object object) {
        if (object instanceof Number) {
            return ((Number) object).intValue();
        }
        if (object == null) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(String.valueOf(object));
        } catch (Exception ignored) {
            return 0;
        }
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

    @Override
    protected int getLayout() {
        // The layout is shared with the dragon task screen, which is why initEventAndData hides
        // its tab bar.
        return R.layout.fragment_dragon_task;
    }

    /**
     * An immutable list row. taskKey identifies the task in the claim request, and reward keeps
     * the parsed text for when the claim result is null.
     */
    private static class TaskItem implements IDisplayItem {
        private final String title;
        private final String content;
        private final String gadget;
        private final String taskKey;
        private final int status;
        private final String reward;

        TaskItem(String title, String content, String gadget, String taskKey, int status, String reward) {
            this.title = title;
            this.content = content;
            this.gadget = gadget;
            this.taskKey = taskKey;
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
            // Claimable rows use the "finish" image; claimed and unfinished rows both use
            // "active".
            return Resource.getImage(status == 1 ? "finish" : "active");
        }

        @Override
        public String getGadget() {
            return gadget;
        }
    }
}
