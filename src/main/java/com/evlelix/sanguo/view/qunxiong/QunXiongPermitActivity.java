/*
 * Shows a permit screen with two reward tracks, a basic tab and a premium tab, filled from a
 * permit map that the presenter loads. loadPermit stores the response in permitData, then
 * updateTabs and refreshView rebuild the tab labels, toolbar title, step total and reward grid
 * from it; tab clicks only change tabIndex and rerun refreshView. A reward click either asks to
 * unlock the premium track, builds a message, or sends a claim whose response becomes readable
 * reward text and triggers a reload plus a refresh broadcast. Unlocking goes through a pay-type
 * chooser, an order request and an external pay screen, whose result also reloads.
 */
package com.evlelix.sanguo.view.qunxiong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlelix.netcard.NetCardInstaller;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.ChargeOrder;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.PayType;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ChargeSelectorDialog;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QunXiongPermitActivity extends BaseActivity<GamePresenter> {

    /**
     * Request code handed to the pay screen; onActivityResult matches it to know the payment flow
     * has returned.
     */
    private static final int REQUEST_CHARGE = 9320;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.info)
    TextView tvInfo;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    /**
     * Reused holder for the two tab labels, cleared and refilled on every updateTabs call.
     */
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * 0 for the basic tab, 1 for the premium tab; passed to the adapter as the reward type and
     * used to pick the toolbar title.
     */
    private int tabIndex;
    private ClaimRewardAdapter adapter;
    /**
     * Last permit response, null until the first load finishes; every reader falls back to 0 or
     * empty data while it is null.
     */
    private Map<String, Object> permitData;
    /**
     * Blocks a second order request until the first one's callback arrives; that callback resets
     * it straight away.
     */
    private boolean paying;

    public static void start(Context context) {
        context.startActivity(new Intent(context, QunXiongPermitActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dragon_permit;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, "初级通行证");
        initTabs();
        initRecycler();
        loadPermit();
    }

    private void initTabs() {
        // Labels start in the locked form because no permit data exists yet.
        updateTabs(false);
        tabLayout.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onClick(int position) {
                // Any position other than 1 maps to the basic tab, so tabIndex stays 0 or 1.
                tabIndex = position == 1 ? 1 : 0;
                refreshView();
            }
        });
    }

    private void initRecycler() {
        adapter = new ClaimRewardAdapter(null);
        adapter.setEmptyView(new EmptyView(this, "暂无通行证奖励"));
        adapter.setClaimListener(this::onRewardClick);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
    }

    private void loadPermit() {
        ((GamePresenter) presenter).getQunXiongPermitInfo(this::onPermitLoaded);
    }

    private void onPermitLoaded(Map<String, Object> response) {
        permitData = response;
        // Tab labels are rebuilt before refreshView so the premium label reflects the newly loaded
        // permitType.
        updateTabs(isAdvanced());
        refreshView();
    }

    private void refreshView() {
        // Before the first load, or after a null response, only the grid is cleared; header text
        // and title stay as they were.
        if (permitData == null) {
            adapter.setNewData(null);
            return;
        }
        // permitType 1 unlocks premium rewards in the adapter; any other value, including a
        // missing one, keeps them locked.
        boolean advanced = toInt(permitData.get("permitType")) == 1;
        updateTitle();
        refreshInfo();
        adapter.setPremiumUnlocked(advanced);
        adapter.setRewardType(tabIndex);
        // levels must be a list; anything else yields null data, which shows the empty view.
        adapter.setNewData(toMapList(permitData.get("levels")));
    }

    private void refreshInfo() {
        // A missing, null or non-numeric totalSteps shows as 0.
        String info = "当前累计步数：" + toInt(permitData == null ? null : permitData.get("totalSteps")) + "步";
        tvInfo.setText(info);
        tvInfo.setContentDescription(info);
    }

    private void updateTabs(boolean advanced) {
        // Remembers the selected tab because setTabData replaces the tab data.
        int current = tabLayout == null ? 0 : tabLayout.getCurrentTab();
        tabEntities.clear();
        tabEntities.add(new TabEntity("初级通行证"));
        tabEntities.add(new TabEntity(advanced ? "高级通行证" : "高级通行证(未解锁)"));
        tabLayout.setTabData(tabEntities);
        // With two tabs the restored index is capped at 1.
        tabLayout.setCurrentTab(Math.min(current, tabEntities.size() - 1));
        updateTitle();
    }

    private void updateTitle() {
        setToolBar(toolbar, tabIndex == 1 ? "高级通行证" : "初级通行证");
    }

    private boolean isAdvanced() {
        return toInt(permitData == null ? null : permitData.get("permitType")) == 1;
    }

    /**
     * Checks run in order: premium 1 on a permit whose type is not 1 opens the unlock prompt,
     * status 0 shows the locked reward text, status 2 does nothing, and any other status claims
     * that step and track. So the premium check wins over any status.
     */
    private void onRewardClick(int step, int premium, int status, String rewardText) {
        int permitType = toInt(permitData == null ? null : permitData.get("permitType"));
        if (premium == 1 && permitType != 1) {
            showUnlockDialog();
            return;
        }
        if (status == 0) {
            MessageDialog.newBuilder(this)
                    .setContent("奖励尚未解锁:\n" + textOrNone(rewardText))
                    .setSubmitText("确定").build();
            return;
        }
        if (status == 2) {
            return;
        }
        claimReward(step, premium);
    }

    private String textOrNone(String text) {
        // Null, empty or whitespace-only text is shown as 无.
        return text == null || text.trim().length() == 0 ? "无" : text;
    }

    /**
     * Each claim carries a fresh request id from newRequestId.
     */
    private void claimReward(int step, int premium) {
        ((GamePresenter) presenter).claimQunXiongPermitReward(step, premium, newRequestId(), this::onClaimed);
    }

    private void onClaimed(Map<String, Object> response) {
        MessageDialog.newBuilder(this)
                .setTitle("领取成功")
                .setContent(buildRewardText(response, "领取完成"))
                .build();
        // Reloads so statuses and totals come back from the server, and the broadcast lets
        // receivers of this action refresh too.
        loadPermit();
        sendBroadcast(new Intent("com.evlelix.sanguo.action.QUN_XIONG_REFRESH"));
    }

    private void showUnlockDialog() {
        ConfirmDialog.create(this)
                .title("解锁高级通行证")
                .content("高级通行证需要30元解锁，解锁后可领取高级通行证奖励。")
                .func0(this::confirmUnlock).show();
    }

    private Boolean confirmUnlock() {
        showPaySelector();
        return true;
    }

    private void showPaySelector() {
        ChargeSelectorDialog.create(this)
                .title("选择支付方式")
                .chargeFunc(this::onPaySelected)
                .show();
    }

    private Boolean onPaySelected(PayType payType) {
        requestOrder(payType);
        return true;
    }

    /**
     * Orders product QunXiongR30Premium, quantity 1, for the current section; the callback keeps
     * the chosen pay type so the pay screen uses the same one.
     */
    private void requestOrder(PayType payType) {
        // A repeat selection while an order is pending is ignored.
        if (paying) {
            return;
        }
        paying = true;
        ((GamePresenter) presenter).createPayOrderByChargeType(App.resourceManager.getSectionId(), "QunXiongR30Premium", 1, payType,
                order -> onOrderCreated(payType, order));
    }

    private void onOrderCreated(PayType payType, ChargeOrder order) {
        // Cleared before the order is checked, so a failed order still allows another attempt.
        paying = false;
        if (order == null || order.getBody() == null) {
            ToastUtils.showFail("获取订单失败");
            return;
        }
        // The order body goes to the pay screen, whose result comes back through onActivityResult
        // with REQUEST_CHARGE.
        NetCardInstaller.startPay(this, payType, order.getBody(), REQUEST_CHARGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code reloads, so success, cancel and failure all end with fresh permit data.
        if (requestCode == REQUEST_CHARGE) {
            loadPermit();
            sendBroadcast(new Intent("com.evlelix.sanguo.action.QUN_XIONG_REFRESH"));
        }
    }

    /**
     * Returns emptyText for a null or empty response or when no reward text can be built.
     */
    private String buildRewardText(Map<String, Object> response, String emptyText) {
        if (response == null || response.isEmpty()) {
            return emptyText;
        }
        // reward is read first; rewardJson is used only when reward is null.
        Object reward = response.get("reward");
        if (reward == null) {
            reward = response.get("rewardJson");
        }
        String rewardText = describeReward(reward);
        // Falls back to reward fields at the top level of the response when the reward field gave
        // nothing.
        if ((rewardText.length() == 0 || "无".equals(rewardText)) && hasRewardKeys(response)) {
            rewardText = describeRewardMap(new JSONObject(response));
        }
        if (rewardText.length() <= 0 || "无".equals(rewardText)) {
            return emptyText;
        }
        // Example: {"reroll":2,"yuanBao":50} with no reward field gives "" from describeReward,
        // passes hasRewardKeys, and becomes 获得回策骰×2，元宝×50。
        return "获得" + rewardText.replace("\n", "，") + "。";
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private String describeReward(Object reward) {
        if (reward == null) {
            return "";
        }
        // Plain maps are wrapped in a JSONObject so describeRewardMap can read counts with
        // getIntValue.
        if (reward instanceof Map) {
            return describeRewardMap(new JSONObject((Map) reward));
        }
        if (reward instanceof JSONObject) {
            return describeRewardMap((JSONObject) reward);
        }
        if (reward instanceof JSONArray) {
            return describeThingList((JSONArray) reward);
        }
        // Any other value, such as a string, goes through JSON parsing as text.
        return describeRewardJson(String.valueOf(reward));
    }

    private String describeRewardJson(String rewardJson) {
        // Blank text, {} or the literal null all give 无.
        if (rewardJson == null || rewardJson.trim().length() == 0 || "{}".equals(rewardJson.trim()) || "null".equals(rewardJson)) {
            return "无";
        }
        try {
            Object parsed = JSON.parse(rewardJson);
            if (parsed instanceof JSONObject) {
                return describeRewardMap((JSONObject) parsed);
            }
            if (parsed instanceof JSONArray) {
                return describeThingList((JSONArray) parsed);
            }
        } catch (Exception ignore) {
            // Keep raw reward description for unknown server payloads.
        }
        // Reached when the text parses to something other than an object or array, or fails to
        // parse; the raw text is then shown, for example "5" stays 5.
        return rewardJson;
    }

    private boolean hasRewardKeys(Map<String, Object> response) {
        // Must cover the keys describeRewardMap reads; a response whose only reward field is
        // missing here skips the top-level fallback.
        return response.containsKey("reroll")
                || response.containsKey("qunXiongCoin")
                || response.containsKey("soulJade")
                || response.containsKey("normalDice")
                || response.containsKey("controlDice")
                || response.containsKey("things")
                || response.containsKey("yuanBao")
                || response.containsKey("tongQian")
                || response.containsKey("liangCao");
    }

    private String describeRewardMap(JSONObject json) {
        // Lines follow this fixed order, with any item list last.
        List<String> lines = new ArrayList<>();
        appendRewardCount(lines, json, "reroll", "回策骰");
        appendRewardCount(lines, json, "qunXiongCoin", "群雄令");
        appendRewardCount(lines, json, "soulJade", "战魂玉");
        appendRewardCount(lines, json, "normalDice", "行军骰");
        appendRewardCount(lines, json, "controlDice", "天命骰");
        appendRewardCount(lines, json, "yuanBao", "元宝");
        appendRewardCount(lines, json, "tongQian", "铜钱");
        appendRewardCount(lines, json, "liangCao", "粮草");
        String things = describeThings(json.get("things"));
        if (things.length() > 0) {
            lines.add(things);
        }
        // 无 when no count is positive and no item text was built.
        return lines.isEmpty() ? "无" : joinLines(lines);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private String describeThings(Object thingsObj) {
        if (thingsObj == null) {
            return "";
        }
        try {
            // A string is parsed straight into Things objects.
            if (thingsObj instanceof String) {
                return describeThingList(JSON.parseArray(String.valueOf(thingsObj), Things.class));
            }
            if (thingsObj instanceof JSONArray) {
                return describeThingList((JSONArray) thingsObj);
            }
            if (thingsObj instanceof List) {
                return describeThingList((List) thingsObj);
            }
        } catch (Exception ignore) {
            // A parse or conversion failure drops the whole item part rather than failing the
            // message.
            return "";
        }
        return "";
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private String describeThingList(List list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        List<String> texts = new ArrayList<>();
        for (Object item : list) {
            Things thing = null;
            if (item instanceof Things) {
                thing = (Things) item;
            } else if (item instanceof Map || item instanceof JSONObject) {
                // Maps are turned into Things by serializing and parsing them again.
                thing = JSON.parseObject(JSON.toJSONString(item), Things.class);
            }
            // Entries without a type or with a count of 0 or less are skipped; the rest read as
            // name×count.
            if (thing != null && thing.getType() != null && thing.getCount() > 0) {
                texts.add(thing.getType().getName() + "×" + thing.getCount());
            }
        }
        return joinLines(texts);
    }

    private void appendRewardCount(List<String> lines, JSONObject json, String key, String name) {
        // getIntValue yields 0 for a missing key, so absent and zero counts are both left out.
        int count = json.getIntValue(key);
        if (count > 0) {
            lines.add(name + "×" + count);
        }
    }

    /**
     * Joins with newlines; an empty list gives "".
     */
    private String joinLines(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(line);
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> toMapList(Object data) {
        if (data instanceof List) {
            // Unchecked cast; the elements are not checked here.
            return (List<Map<String, Object>>) data;
        }
        return null;
    }

    /**
     * Numbers truncate, null gives 0, other values are parsed as text: 1.9 gives 1, "1" gives 1,
     * "abc" gives 0.
     */
    private int toInt(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        if (obj == null) {
            return 0;
        }
        try {
            return Integer.parseInt(String.valueOf(obj));
        } catch (Exception ignore) {
            return 0;
        }
    }

    private String newRequestId() {
        // Format QX_PERMIT_<account id>_<current millis>.
        return "QX_PERMIT_" + App.resourceManager.getId() + "_" + System.currentTimeMillis();
    }
}
