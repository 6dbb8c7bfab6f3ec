/*
 * Shows the QunXiong event shop. It requests shop data through the presenter, turns each map entry
 * of the response into a QunXiongShopItem, and lists them in a RecyclerView under a banner that
 * shows the current coin balance. Tapping an item runs a chain of checks and dialogs (sold-out
 * flag, balance, quantity input, cost confirmation) before the presenter's buy call, whose
 * callback shows the reward and reloads the shop. Reward text for items and for purchase results
 * is built from loosely typed JSON that may come in several shapes and under several keys, falling
 * back to the "无" placeholder. The coinCount and loading fields are shared by the load and buy
 * paths.
 */
package com.evlelix.sanguo.view.qunxiong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.EditDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QunXiongShopActivity extends BaseActivity<GamePresenter> {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.banner)
    Banner banner;

    private DisplayItemAdapter<QunXiongShopItem> adapter;
    /**
     * Balance from the last shop load. The buy path checks prices against it and uses it for the
     * default quantity, so it can lag until the reload after a purchase finishes.
     */
    private int coinCount;
    /**
     * Set while a shop request is in flight so repeated loads are dropped; only onShopLoaded
     * clears it.
     */
    private boolean loading;

    @Override
    protected int getLayout() {
        return R.layout.activity_shop;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, QunXiongShopActivity.class));
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, "活动商店");
        banner.setActionText("");
        adapter = new DisplayItemAdapter<>();
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setListener((s, d) -> onItemClick(s, d));
        loadShop();
    }

    private void onItemClick(Integer position, QunXiongShopItem item) {
        onBuyClick(item);
    }

    private void loadShop() {
        if (loading) return;
        loading = true;
        presenter.getQunXiongShopInfo(data -> onShopLoaded(data));
    }

    private void onShopLoaded(Map data) {
        loading = false;
        showShop(data);
    }

    @SuppressWarnings("unchecked")
    private void showShop(Map<String, Object> data) {
        // A null response gives a balance of 0 and, because findItemList then returns null, an
        // empty list; a missing or non-numeric qunXiongCoin also reads as 0.
        coinCount = toInt(data == null ? null : data.get("qunXiongCoin"));
        String info = "当前群雄令：" + coinCount;
        banner.setInfo(info);
        banner.setContentDescription(info);
        List<QunXiongShopItem> items = new ArrayList<>();
        List<Object> shopItems = findItemList(data);
        if (shopItems != null) {
            for (Object o : shopItems) {
                Map<String, Object> m = asMap(o);
                // Entries that are not maps are skipped, so the rest of the list still shows.
                if (m == null) continue;
                items.add(toShopItem(m));
            }
        }
        // The whole list is replaced on every load, including the reload after a purchase.
        adapter.setNewData(items);
    }

    private QunXiongShopItem toShopItem(Map<String, Object> m) {
        QunXiongShopItem item = new QunXiongShopItem();
        item.itemId = toInt(m.get("id"));
        item.price = toInt(m.get("price"));
        item.boughtCount = toInt(m.get("boughtCount"));
        item.limitCount = toInt(m.get("limitCount"));
        item.canBuy = toBoolean(m.get("canBuy"));
        // A missing goodsJson becomes the text "null" through String.valueOf, which
        // describeGoodsJson treats as no reward and renders as "无".
        item.rewardText = describeGoodsJson(String.valueOf(m.get("goodsJson")));
        // Name and quantity come from the first line of the reward text, so "战魂玉×5\n…" gives the
        // name 战魂玉 and the quantity 5.
        item.name = parseName(item.rewardText);
        item.quantity = parseQuantity(item.rewardText);
        item.avatar = getGoodsImage(String.valueOf(m.get("goodsJson")));
        return item;
    }

    private void onBuyClick(QunXiongShopItem item) {
        if (item == null) return;
        // Checks run in this order: the sold-out flag, then whether the balance covers one unit,
        // then the quantity prompt.
        if (!item.canBuy) {
            showError(0, "该商品已售罄，请刷新商店");
            return;
        }
        if (coinCount < item.price) {
            MessageDialog.newBuilder(this).setContent("群雄令不足").build();
            return;
        }
        // The input is prefilled with maxBuyable, the largest count the loaded balance covers, and
        // is limited to numeric input.
        EditDialog.create(this)
                .setTitle("请输入购买数量")
                .setContent(String.valueOf(maxBuyable(item)))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setCallback(s -> confirmQuantity(item, s))
                .show();
    }

    private Boolean confirmQuantity(QunXiongShopItem item, String s) {
        // Empty, non-numeric or too-large input parses to 0 and is rejected here, together with an
        // explicit 0.
        int quantity = parseCount(s);
        if (quantity <= 0) {
            MessageDialog.newBuilder(this).setContent("购买数量必须大于0").build();
            return true;
        }
        confirmPurchase(item, quantity);
        return true;
    }

    private void confirmPurchase(QunXiongShopItem item, int quantity) {
        // The product is computed as a long so large counts cannot wrap around: price 100000 times
        // 30000 gives 3000000000, which exceeds Integer.MAX_VALUE and is rejected instead of
        // turning negative.
        long totalCost = (long) item.price * quantity;
        if (totalCost > Integer.MAX_VALUE || totalCost > coinCount) {
            MessageDialog.newBuilder(this).setContent("群雄令不足").build();
            return;
        }
        ConfirmDialog.create(this)
                .title("购买确认")
                .content("您确定要花费" + totalCost + "群雄令购买" + quantity + "件" + item.name + "吗？")
                .label0("确认")
                .func0(() -> purchase(item, quantity))
                .show();
    }

    private Boolean purchase(QunXiongShopItem item, int quantity) {
        presenter.buyQunXiongShopItem(item.itemId, quantity, generateRequestId(),
                result -> onPurchased(item, result));
        return true;
    }

    private void onPurchased(QunXiongShopItem item, Map result) {
        MessageDialog.newBuilder(this)
                .setSubmitText("购买成功")
                .setContent(describeReward(result, item.rewardText))
                .build();
        // Reloading updates coinCount and each item's canBuy flag after the purchase.
        loadShop();
    }

    private int maxBuyable(QunXiongShopItem item) {
        // A price of 0 or less would divide by zero or give a negative count, so such items
        // default to 1.
        if (item == null || item.price <= 0) return 1;
        // Integer division of the balance by the price, with a minimum of 1: a balance of 250 at
        // price 100 gives 2, and a balance of 50 gives 1.
        return Math.max(1, coinCount / item.price);
    }

    private int parseCount(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private String describeReward(Map<String, Object> result, String fallback) {
        // The reward is looked up under "reward" and then under "rewardJson". If that yields
        // nothing and the result has reward keys at its top level, the result itself is described.
        // If both fail, the item's own reward text is shown.
        if (result != null && !result.isEmpty()) {
            Object output = result.get("reward");
            if (output == null) output = result.get("rewardJson");
            String text = describeObject(output);
            if ((text.length() == 0 || "无".equals(text)) && hasRewardKeys(result)) {
                text = describeRewards(new JSONObject(result));
            }
            if (text.length() == 0 || "无".equals(text)) text = fallback;
            // Newlines become "，" so multi-line reward text fits into one sentence.
            return "获得" + text.replace("\n", "，") + "。";
        }
        return "获得" + fallback.replace("\n", "，") + "。";
    }

    /**
     * Maps are described as reward objects and JSON arrays as thing lists. Anything else is turned
     * into a string and parsed as goods JSON.
     */
    private String describeObject(Object value) {
        if (value == null) return "";
        if (value instanceof Map) {
            return describeRewards(new JSONObject((Map) value));
        }
        if (value instanceof JSONObject) {
            return describeRewards((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return describeThingList((JSONArray) value);
        }
        return describeGoodsJson(String.valueOf(value));
    }

    /**
     * Checks the same keys that describeRewards reads, so a result that carries its rewards at the
     * top level is recognised.
     */
    private boolean hasRewardKeys(Map<String, Object> m) {
        return m.containsKey("qunXiongCoin")
                || m.containsKey("soulJade")
                || m.containsKey("normalDice")
                || m.containsKey("controlDice")
                || m.containsKey("things")
                || m.containsKey("yuanBao")
                || m.containsKey("tongQian")
                || m.containsKey("liangCao");
    }

    private String describeGoodsJson(String goodsJson) {
        // Blank input, an empty object and the text "null" all count as no reward.
        if (goodsJson == null || goodsJson.trim().length() == 0 || "{}".equals(goodsJson.trim()) || "null".equals(goodsJson)) {
            return "无";
        }
        try {
            Object parsed = JSON.parse(goodsJson);
            if (parsed instanceof JSONObject) {
                return describeRewards((JSONObject) parsed);
            }
            if (parsed instanceof JSONArray) {
                return describeThingList((JSONArray) parsed);
            }
            // Parsed values that are neither an object nor an array, such as a bare number, are
            // shown as the raw string, the same as text that fails to parse.
            return goodsJson;
        } catch (Exception e) {
            return goodsJson;
        }
    }

    /**
     * Lists positive counts in a fixed order (coins, soul jade, the two dice, yuanBao, tongQian,
     * liangCao) and then the things, so {"soulJade":3,"normalDice":2} gives "战魂玉×3\n行军骰×2".
     * Returns "无" when nothing is listed.
     */
    private String describeRewards(JSONObject json) {
        List<String> parts = new ArrayList<>();
        appendCount(parts, json, "qunXiongCoin", "群雄令");
        appendCount(parts, json, "soulJade", "战魂玉");
        appendCount(parts, json, "normalDice", "行军骰");
        appendCount(parts, json, "controlDice", "天命骰");
        appendCount(parts, json, "yuanBao", "元宝");
        appendCount(parts, json, "tongQian", "铜钱");
        appendCount(parts, json, "liangCao", "粮草");

        String things = describeThings(json.get("things"));
        if (things.length() > 0) {
            parts.add(things);
        }
        return parts.isEmpty() ? "无" : join(parts, "\n");
    }

    /**
     * things may arrive as a JSON string, a parsed array or a plain list. Other types and parse
     * failures give an empty string, so the counted rewards still show.
     */
    private String describeThings(Object value) {
        if (value == null) return "";
        try {
            if (value instanceof String) {
                return describeThingList(JSON.parseArray(String.valueOf(value), Things.class));
            }
            if (value instanceof JSONArray) {
                return describeThingList((JSONArray) value);
            }
            if (value instanceof List) {
                return describeThingList((List<?>) value);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    private String describeThingList(List<?> list) {
        if (list == null || list.isEmpty()) return "";
        List<String> parts = new ArrayList<>();
        for (Object value : list) {
            Things thing = null;
            if (value instanceof Things) {
                thing = (Things) value;
            } else if (value instanceof Map || value instanceof JSONObject) {
                // Map entries are converted to Things by serializing them and parsing the result
                // again.
                thing = JSON.parseObject(JSON.toJSONString(value), Things.class);
            }
            // Entries without a type or with a count of 0 or less are dropped, so a list made only
            // of such entries yields an empty string.
            if (thing != null && thing.getType() != null && thing.getCount() > 0) {
                parts.add(thing.getType().getName() + "×" + thing.getCount());
            }
        }
        return join(parts, "\n");
    }

    /**
     * Picks the image by priority: first the avatar of the first thing if it has a type, then
     * control dice, normal dice, soul jade and coins when their count is positive. Anything else,
     * including JSON that fails to parse, gets the default board image.
     */
    private String getGoodsImage(String goodsJson) {
        try {
            JSONObject json = JSON.parseObject(goodsJson);
            String things = json.getString("things");
            if (things != null && things.length() > 0) {
                List<Things> thingList = JSON.parseArray(things, Things.class);
                if (thingList != null && !thingList.isEmpty() && thingList.get(0) != null && thingList.get(0).getType() != null) {
                    return thingList.get(0).getAvatar();
                }
            }
            if (json.getIntValue("controlDice") > 0) {
                return Resource.getImage("天命骰");
            }
            if (json.getIntValue("normalDice") > 0) {
                return Resource.getImage("行军骰");
            }
            if (json.getIntValue("soulJade") > 0) {
                return Resource.getImage("战魂玉");
            }
            if (json.getIntValue("qunXiongCoin") > 0) {
                return Resource.getImage("群雄令");
            }
        } catch (Exception ignored) {
        }
        return Resource.getImage("群雄棋局");
    }

    private void appendCount(List<String> parts, JSONObject json, String key, String name) {
        // getIntValue gives 0 for a missing key, so currencies that are absent are left out.
        int count = json.getIntValue(key);
        if (count > 0) {
            parts.add(name + "×" + count);
        }
    }

    private Map<String, Object> asMap(Object src) {
        return src instanceof Map ? (Map<String, Object>) src : null;
    }

    /**
     * Keys are tried in a fixed order, and the first value that is a list wins even if it is
     * empty; keys holding non-list values are skipped.
     */
    private List<Object> findItemList(Map<String, Object> data) {
        if (data == null) return null;
        List<Object> list = asList(data.get("allItems"));
        if (list != null) return list;
        list = asList(data.get("shopItems"));
        if (list != null) return list;
        list = asList(data.get("itemList"));
        if (list != null) return list;
        list = asList(data.get("goodsList"));
        if (list != null) return list;
        return asList(data.get("items"));
    }

    private List<Object> asList(Object src) {
        return src instanceof List ? (List<Object>) src : null;
    }

    /**
     * Numbers are truncated, so 2.7 gives 2. Strings must be whole integers, so "2.5", null or any
     * unparsable text gives 0.
     */
    private int toInt(Object src) {
        if (src instanceof Number) return ((Number) src).intValue();
        try {
            return src == null ? 0 : Integer.parseInt(String.valueOf(src));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Accepts Boolean values or text equal to "true" ignoring case; everything else, including
     * null, is false.
     */
    private boolean toBoolean(Object src) {
        if (src instanceof Boolean) return (Boolean) src;
        return src != null && Boolean.parseBoolean(String.valueOf(src));
    }

    private String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Returns the text before the first "×". If "×" is at the very start or missing, the whole
     * line is the name.
     */
    private String parseName(String rewardText) {
        String text = firstLine(rewardText);
        int split = text.indexOf("×");
        return split > 0 ? text.substring(0, split) : text;
    }

    /**
     * Returns the number after the first "×" on the first line; if there is no "×" or the number
     * cannot be parsed, the result is 1.
     */
    private int parseQuantity(String rewardText) {
        String text = firstLine(rewardText);
        int split = text.indexOf("×");
        if (split < 0) return 1;
        try {
            return Integer.parseInt(text.substring(split + 1).trim());
        } catch (Exception e) {
            return 1;
        }
    }

    private String firstLine(String rewardText) {
        // Blank text or the "无" placeholder becomes the generic "活动商品" label, which parseName
        // returns whole and parseQuantity reads as 1.
        if (rewardText == null || rewardText.trim().length() == 0 || "无".equals(rewardText)) return "活动商品";
        String[] lines = rewardText.split("\\n");
        return (lines.length > 0 ? lines[0] : rewardText).trim();
    }

    private String generateRequestId() {
        return "QX_SHOP_" + System.currentTimeMillis();
    }

    /**
     * Display row for one shop entry: the adapter shows the reward text as the title, the price as
     * the content and the chosen image as the avatar.
     */
    private static class QunXiongShopItem implements IDisplayItem {
        int itemId;
        int price;
        int boughtCount;
        int limitCount;
        boolean canBuy;
        String rewardText;
        String name;
        int quantity;
        String avatar;

        @Override
        public String getTitle() {
            // Multi-line reward text is joined with "，" into a single title line.
            return rewardText.replace("\n", "，");
        }

        @Override
        public String getContent() {
            return price + "群雄令";
        }

        @Override
        public String getGadget() {
            return "";
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }
}
