/*
 * Shows the QunXiong talent list. It loads talent data through the presenter, maps each entry to a
 * TalentItem holding its level, bonus rates and next cost, and shows the soul jade balance in the
 * banner. Tapping a talent checks the level cap and the loaded balance, asks for confirmation,
 * then sends the upgrade by talent type and reloads the list when the presenter answers. The
 * loading flag keeps load requests from overlapping.
 */
package com.evlelix.sanguo.view.qunxiong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QunXiongTalentActivity extends BaseActivity<GamePresenter> {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.banner)
    Banner banner;

    private DisplayItemAdapter<TalentItem> adapter;
    /**
     * Balance from the last load. It is used only for the client-side cost check before the
     * confirm dialog.
     */
    private int soulJadeCount;
    private boolean loading;

    @Override
    protected int getLayout() {
        return R.layout.activity_shop;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, QunXiongTalentActivity.class));
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, "战魂兵法");
        banner.setActionText("");
        adapter = new DisplayItemAdapter<>();
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setListener((s, d) -> onItemClick(s, d));
        loadTalents();
    }

    private void onItemClick(Integer position, TalentItem item) {
        onUpgradeClick(item);
    }

    private void loadTalents() {
        // Calls made while a request is pending are dropped; onTalentsLoaded clears the flag.
        if (loading) return;
        loading = true;
        presenter.getQunXiongTalentInfo(data -> onTalentsLoaded(data));
    }

    private void onTalentsLoaded(Map data) {
        loading = false;
        showTalents(data);
    }

    @SuppressWarnings("unchecked")
    private void showTalents(Map<String, Object> data) {
        // A null response gives a balance of 0 and an empty list. Entries in talents that are not
        // maps are skipped.
        soulJadeCount = toInt(data == null ? null : data.get("soulJade"));
        String info = "当前战魂玉：" + soulJadeCount;
        banner.setInfo(info);
        banner.setContentDescription(info);
        List<TalentItem> items = new ArrayList<>();
        List<Object> talents = asList(data == null ? null : data.get("talents"));
        if (talents != null) {
            for (Object o : talents) {
                final Map<String, Object> thingsInfo = asMap(o);
                if (thingsInfo == null) continue;
                items.add(toTalentItem(thingsInfo));
            }
        }
        adapter.setNewData(items);
    }

    private TalentItem toTalentItem(Map<String, Object> m) {
        TalentItem item = new TalentItem();
        // Missing string keys become the text "null" through String.valueOf, and missing numbers
        // become 0.
        item.type = String.valueOf(m.get("type"));
        item.name = String.valueOf(m.get("name"));
        item.desc = String.valueOf(m.get("desc"));
        item.level = toInt(m.get("level"));
        item.maxLevel = toInt(m.get("maxLevel"));
        item.totalRate = toInt(m.get("totalRate"));
        item.nextAddRate = toInt(m.get("nextAddRate"));
        item.nextCost = toInt(m.get("nextCost"));
        return item;
    }

    private void onUpgradeClick(TalentItem item) {
        if (item == null) return;
        // A missing maxLevel reads as 0, so any talent at level 0 or above is then reported as
        // fully upgraded.
        if (item.level >= item.maxLevel) {
            MessageDialog.newBuilder(this).setContent("已满级").build();
            return;
        }
        if (soulJadeCount < item.nextCost) {
            MessageDialog.newBuilder(this).setContent("战魂玉不足").build();
            return;
        }
        ConfirmDialog.create(this)
                .title(item.name)
                .content(item.buildDescription())
                .label0("确认")
                .func0(() -> upgrade(item))
                .show();
    }

    private Boolean upgrade(TalentItem item) {
        // The answer body is not read. onUpgraded only reloads, which refreshes the level, the
        // cost and the balance.
        presenter.upgradeQunXiongTalent(item.type, generateRequestId(), result -> onUpgraded(result));
        return true;
    }

    private void onUpgraded(Map body) {
        loadTalents();
    }

    private String generateRequestId() {
        return "QX_TALENT_" + System.currentTimeMillis();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> asMap(Object src) {
        return src instanceof Map ? (Map<String, Object>) src : null;
    }

    @SuppressWarnings("unchecked")
    private List<Object> asList(Object src) {
        return src instanceof List ? (List<Object>) src : null;
    }

    private int toInt(Object src) {
        if (src instanceof Number) return ((Number) src).intValue();
        try {
            return src == null ? 0 : Integer.parseInt(String.valueOf(src));
        } catch (Exception e) {
            return 0;
        }
    }

    private static class TalentItem implements IDisplayItem {
        String type;
        String name;
        String desc;
        int level;
        int maxLevel;
        int totalRate;
        int nextAddRate;
        int nextCost;

        @Override
        public String getTitle() {
            return name + level + "级，最高等级" + maxLevel + "级";
        }

        @Override
        public String getContent() {
            return buildDescription();
        }

        String buildDescription() {
            // For example, with totalRate 10, nextAddRate 5 and nextCost 200 below the cap, the
            // next level shows 15% and a cost of 200. At the cap, only the full-level text is
            // shown.
            String next = level >= maxLevel ? "已满级" : (totalRate + nextAddRate) + "%，升级消耗：" + nextCost + "战魂玉";
            return bonusText() + "\n当前加成：" + totalRate + "%\n下级加成：" + next;
        }

        private String bonusText() {
            // Four known names get fixed bonus descriptions; any other name falls back to the desc
            // field from the response.
            if ("破军".equals(name)) {
                return "棋局活动中增加物理攻击力和魔法强度";
            }
            if ("铁壁".equals(name)) {
                return "棋局活动中增加生命值";
            }
            if ("御甲".equals(name)) {
                return "棋局活动中增加物理护甲";
            }
            if ("凝神".equals(name)) {
                return "棋局活动中增加魔法抗性";
            }
            return desc;
        }

        @Override
        public String getGadget() {
            return "";
        }

        @Override
        public String getAvatar() {
            // Every talent row uses the same image.
            return Resource.getImage("active");
        }
    }
}
