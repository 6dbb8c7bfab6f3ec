// Stand-in for the game server that http/GameApi talks to: the login path, the main screen's own
// calls and the common currency, task and shop calls, answered from the request, State and the client's own tables.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers each request by path from the shared State and its seed data. Fixed paths are handled in
 * reply's switch, shop paths matching SHOP go to shop, and anything else is offered to each Part
 * in turn, falling back to an 8010 error when none answers. A login needs an account for the
 * mobile, some token mapped to that mobile, and the matching password. Every 200 reply from answer
 * gets task, activity, mail and message counts added. Each shop's goods are kept in shops from
 * first use until a refresh redraws them.
 */
final class GameServer extends Web {
    private static final Pattern SHOP = Pattern.compile("game/(enter_into_|buy_|refresh_)(\\w*?)(shop\\.do|goods\\.do|shop_goods_list\\.do)");
    /** Goods a shop shows at a time. */
    private static final int GOODS = 3;
    /** Today's goods by shop prefix, drawn from the seed's goods of that shop. */
    private final Map<String, JsonArray> shops = new HashMap<>();
    /**
     * Shop prefix, its currency, the GameData names of today's refreshes done and left, and the
     * refresh price by refresh count as the client's PriceTable.getShopPrice shows it.
     */
    static final String[][] SHOP_TYPES = {
            {"", "YuanBao", "refreshShopTimes", "remainShopRefreshTimes", "50"},
            {"black_", "YuanBao", "refreshBlackMarketTimes", "remainBlackShopRefreshTimes", "0,50,50,100"},
            {"arena_", "ArenaCoin", "refreshArenaShopTimes", "remainArenaShopRefreshTimes", "50"},
            {"peakarena_", "PeakArenaCoin", "refreshPeakArenaShopTimes", "remainPeakArenaShopRefreshTimes", "50"},
            {"conquest_", "ConquestCoin", "refreshConquestShopTimes", "remainConquestShopRefreshTimes", "50"},
            {"guild_", "GuildCoin", "refreshGuildShopTimes", "remainGuildShopRefreshTimes", "100"},
            {"wholeguild_", "GuildMedal", "refreshWholeGuildShopTimes", "remainWholeGuildShopRefreshTimes", "50"},
            {"guildsbattle_", "GuildsBattleCoin", "refreshGuildsBattleShopTimes", "remainMilitaryShopRefreshTimes", "100"},
            {"diatemple_", "BlackLeaf", "refreshDiaTempleShopTimes", "remainTempleShopRefreshTimes", "50"},
            {"cross_", "CrossCoin", "refreshCrossShopTimes", "remainCrossShopRefreshTimes", "50"},
            {"league_", "LeagueCoin", "refreshLeagueShopTimes", "remainLeagueShopRefreshTimes", "50"}};

    /** The game screens' calls, one part per area; the first part that knows a path answers it. */
    interface Part {
        /** The reply, or null when the path is not this part's. */
        JsonObject answer(String path, Req r, State state);
    }

    private final Part[] parts = {new MainPart(), new HeroPart(), new BattlePart(), new ItemPart(),
            new ArenaPart(), new TemplePart(), new GuildPart(), new EventPart()};

    GameServer(State state) {
        super(state);
    }

    @Override
    JsonObject answer(String path, Req r) {
        JsonObject e = reply(path, r);
        if (e.get("code").getAsInt() == 200) {
            e.addProperty("okTaskCount", state.okCount("tasks"));
            e.addProperty("okActivityCount", state.okCount("dailyActivities"));
            e.addProperty("unreadMailCount", state.unreadMails());
            e.addProperty("unreadMessageCount", state.unreadMessages());
        }
        return e;
    }

    private JsonObject reply(String path, Req r) {
        JsonObject p = state.player;
        switch (path) {
            case "data/get_game_static_data_string.do":
                return ok(state.zippedStatic());
            case "data/get_version_info.do":
                return ok(state.get("version"));
            case "auth/login.do":
                return login(r);
            case "game/query_game_sections.do":
                return ok(state.get("sections"));
            case "data/get_user_lincense.do":
                return ok(state.get("license"));
            case "game/start_game.do": {
                if (section(r.i("gameSectionId")) == null) {
                    return err(8010, "分区不存在");
                }
                p.addProperty("sectionId", r.i("gameSectionId"));
                p.addProperty("lastLoginTime", System.currentTimeMillis());
                return ok(state.gameContext());
            }
            case "game/get_dragon_activity_setting.do":
                return ok(state.get("dragonActivity"));
            case "game/get_wish_activity.do":
                return ok(state.get("wishActivity"));
            case "game/get_task_list.do":
                return ok(state.get("tasks"));
            case "game/get_task_rewards.do":
                return rewards("tasks", r.i("taskId"));
            case "game/get_daily_activity_rewards.do":
                return rewards("dailyActivities", r.i("activityId"));
            case "game/get_daily_activites.do":
                return ok(state.get("dailyActivities"));
            case "game/modify_team_name.do": {
                if (r.s("name") == null || r.s("name").isEmpty()) {
                    return err(8010, "名字不能为空");
                }
                if (!state.spend("YuanBao", r.i("yuanbao"))) {
                    return err(8002, "元宝不足");
                }
                p.addProperty("name", r.s("name"));
                p.addProperty("lastModifyTeamNameTime", System.currentTimeMillis());
                return ok(null);
            }
            case "game/get_yuanbao_count.do":
                return ok(balances("remainYuanbao", "yuanbao"));
            case "game/refresh_after_charge.do": {
                JsonObject o = balances("remainYuanbao", "yuanbao", "vipLevel", "vip");
                o.addProperty("yuanbaoGot", 0);
                return ok(o);
            }
            case "game/purchase_liangcao.do":
                return buyLiangcao();
            case "game/lucky_exchange.do":
                return dianJin(r.i("continueUse"));
            case "game/check_dianjin_discount.do":
                return ok(state.num("dianJinDiscount"));
            default:
                Matcher m = SHOP.matcher(path);
                if (m.matches()) {
                    return shop(m.group(1), m.group(2), r);
                }
                for (Part part : parts) {
                    JsonObject reply = part.answer(path, r, state);
                    if (reply != null) {
                        return reply;
                    }
                }
                return err(8010, "模拟服务器暂不支持: " + path);
        }
    }

    private JsonObject login(Req r) {
        String mobile = r.s("mobile");
        JsonObject a = mobile == null ? null : state.accounts.get(mobile);
        boolean signedIn = false;
        for (String t : r.all("token")) {
            signedIn |= mobile != null && mobile.equals(state.tokens.get(t));
        }
        if (a == null || !signedIn || !a.get("password").getAsString().equals(r.s("password"))) {
            return err(9001, "您的用户名或者密码错误!");
        }
        JsonObject p = state.player;
        p.addProperty("mobile", mobile);
        p.add("userId", a.get("id"));
        JsonArray sections = state.seed.getAsJsonArray("sections");
        JsonObject latest = sections.get(0).getAsJsonObject();
        JsonObject last = section((int) state.num("sectionId"));
        JsonObject info = new JsonObject();
        info.add("userId", a.get("id"));
        info.add("gameDataId", p.get("id"));
        info.addProperty("token", UUID.randomUUID().toString());
        info.addProperty("gameSectionCount", sections.size());
        info.add("latestSectionId", latest.get("id"));
        info.add("latestSectionName", latest.get("name"));
        if (last != null) {
            info.add("lastSectionId", last.get("id"));
            info.add("lastSectionName", last.get("name"));
        }
        return ok(info);
    }

    private JsonObject section(int id) {
        for (JsonElement s : state.seed.getAsJsonArray("sections")) {
            if (s.getAsJsonObject().get("id").getAsInt() == id) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /** A result object echoing balances: pairs of result key and player field. */
    private JsonObject balances(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], state.num(pairs[i + 1]));
        }
        return o;
    }

    /** Claims a task's or daily activity's rewards (RewardResult). */
    private JsonObject rewards(String list, int id) {
        for (JsonElement e : state.seed.getAsJsonArray(list)) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsInt() != id) {
                continue;
            }
            if (t.get("rewarded").getAsInt() != 0) {
                return err(7007, "奖励已经领取");
            }
            if (t.get("completedValue").getAsInt() < t.get("requiredValue").getAsInt()) {
                return err(7008, "任务尚未完成");
            }
            t.addProperty("rewarded", 1);
            JsonArray rewards = t.getAsJsonArray("rewards");
            state.gain(rewards);
            JsonObject o = new JsonObject();
            o.add("thingsList", rewards.deepCopy());
            o.addProperty("experienceChangedTo", state.num("experience"));
            return ok(o);
        }
        return err(8010, "任务不存在");
    }

    /** Grain for the price of today's next purchase in the client's PriceTable.getLiangcaoPrice table. */
    private JsonObject buyLiangcao() {
        JsonObject price = state.seed.getAsJsonObject("prices");
        JsonArray table = price.getAsJsonArray("liangcaoYuanbao");
        int n = (int) state.num("purchasedLiangcaoTimes") + 1;
        int cost = n < table.size() ? table.get(n).getAsInt() : price.get("liangcaoYuanbaoBeyond").getAsInt();
        int got = price.get("liangcaoGot").getAsInt();
        long left = state.vipInfo().get("buyLiangcaoTimesEveryDay").getAsLong() - state.num("purchasedLiangcaoTimes");
        if (left <= 0) {
            return err(8005, "今日购买次数已用完");
        }
        if (!state.spend("YuanBao", cost)) {
            return State.lack("YuanBao");
        }
        state.add("liangcao", got);
        state.add("purchasedLiangcaoTimes", 1);
        JsonObject o = balances("remainLiangcao", "liangcao", "remainYuanbao", "yuanbao");
        o.addProperty("liangcaoGot", got);
        o.addProperty("yuanbaoConsumed", cost);
        o.addProperty("remainPurchaseTimes", left - 1);
        return ok(o);
    }

    /**
     * 点金 once, or continuously through the rest of the current tier, at the tier's price and copper of the
     * static dianJinDesc (the client's DianJinDesc) for today's next count, the price at the player's discount.
     */
    private JsonObject dianJin(int continueUse) {
        long limit = state.vipInfo().get("dianjinTimesEveryDay").getAsLong();
        int n = (int) state.num("dianJinTimes") + 1;
        int tier = dianJinTier(n);
        JsonObject desc = state.seed.getAsJsonObject("static").getAsJsonObject("dianJinDesc");
        int want = continueUse == 0 ? 1 : desc.getAsJsonArray("timesLimitArr").get(tier).getAsInt() - n + 1;
        int times = (int) Math.min(want, limit - state.num("dianJinTimes"));
        if (times <= 0) {
            return err(8005, "今日点金次数已用完");
        }
        long cost = desc.getAsJsonArray("yuanbaoNeededArr").get(tier).getAsLong() * times * state.num("dianJinDiscount") / 100;
        int got = desc.getAsJsonArray("tongqianGotArr").get(tier).getAsInt();
        if (!state.spend("YuanBao", cost)) {
            return State.lack("YuanBao");
        }
        state.add("tongqian", (long) times * got);
        state.add("dianJinTimes", times);
        JsonArray steps = new JsonArray();
        for (int i = 0; i < times; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("baojiValue", 1);
            s.addProperty("tongqian", got);
            steps.add(s);
        }
        JsonObject o = balances("remainYuanbao", "yuanbao", "remainTongqian", "tongqian", "timesAlready", "dianJinTimes");
        o.addProperty("times", times);
        o.addProperty("yuanbaoNeeded", cost);
        o.addProperty("tongqianGot", times * got);
        o.addProperty("yuanbaoNeedNextTime", desc.getAsJsonArray("yuanbaoNeededArr").get(dianJinTier(n + times)).getAsLong()
                * state.num("dianJinDiscount") / 100);
        o.addProperty("remainTimes", limit - state.num("dianJinTimes"));
        o.add("dianJinDetails", steps);
        return ok(o);
    }

    /** The dianJinDesc tier of the n-th 点金 today: the first whose limit reaches n, else the first (as DianJinDesc reads it). */
    private int dianJinTier(int n) {
        JsonArray limits = state.seed.getAsJsonObject("static").getAsJsonObject("dianJinDesc").getAsJsonArray("timesLimitArr");
        for (int i = 0; i < limits.size(); i++) {
            if (limits.get(i).getAsInt() >= n) {
                return i;
            }
        }
        return 0;
    }

    static String[] shopType(String prefix) {
        for (String[] t : SHOP_TYPES) {
            if (t[0].equals(prefix)) {
                return t;
            }
        }
        return SHOP_TYPES[0];
    }

    /** GOODS of the shop's seed goods, unsold, the next ones after each of today's refreshes. */
    private JsonArray goods(String[] type) {
        JsonArray all = state.seed.getAsJsonObject("shop").getAsJsonArray(type[0]);
        JsonArray items = new JsonArray();
        for (int i = 0; i < Math.min(GOODS, all.size()); i++) {
            JsonObject item = all.get((int) ((state.num(type[2]) * GOODS + i) % all.size())).getAsJsonObject().deepCopy();
            item.addProperty("index", i + 1);
            item.addProperty("sold", false);
            items.add(item);
        }
        return items;
    }

    /** enter_into_{p}shop.do, buy_{p}goods.do (item id in index; chapter is the guild dungeon's), refresh_{p}shop_goods_list.do. */
    private JsonObject shop(String verb, String prefix, Req r) {
        JsonArray items = shops.computeIfAbsent(prefix, k -> goods(shopType(k)));
        if (verb.equals("enter_into_")) {
            return ok(items);
        }
        if (verb.equals("refresh_")) {
            String[] type = shopType(prefix);
            if (state.num(type[3]) <= 0) {
                return err(8010, "今日刷新次数已用完");
            }
            String[] prices = type[4].split(",");
            int cost = Integer.parseInt(prices[(int) Math.min(state.num(type[2]) + 1, prices.length - 1)]);
            if (!state.spend(type[1], cost)) {
                return State.lack(type[1]);
            }
            state.add(type[2], 1);
            state.add(type[3], -1);
            items = goods(type);
            shops.put(prefix, items);
            JsonObject o = balances("remainYuanbao", "yuanbao", "alreadyRefreshedTimes", type[2], "remainRefreshTimes", type[3]);
            for (String key : new String[]{"remainArenaCoin", "remainConquestCoin", "remainguildsBattleConquestCoin"}) {
                o.addProperty(key, state.num(State.currency(type[1])));
            }
            o.add("shopItemList", items);
            o.addProperty("yuanbaoConsumed", cost);
            return ok(o);
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("index").getAsInt() != r.i("index")) {
                continue;
            }
            if (item.get("sold").getAsBoolean()) {
                return err(8010, "该商品已售出");
            }
            JsonObject price = item.getAsJsonObject("price");
            String type = price.get("type").getAsString();
            long cost = price.get("count").getAsLong();
            if (!state.spend(type, cost)) {
                return State.lack(type);
            }
            JsonObject goods = item.getAsJsonObject("goods").deepCopy();
            JsonArray got = new JsonArray();
            got.add(goods);
            state.gain(got);
            item.addProperty("sold", true);
            JsonObject o = new JsonObject();
            String key = State.currency(type);
            if (key != null) {
                String name = Character.toUpperCase(key.charAt(0)) + key.substring(1);
                o.addProperty("consumed" + name, cost);
                o.addProperty("remain" + name, state.num(key));
            }
            o.add("goods", goods);
            return ok(o);
        }
        return err(8010, "商品不存在");
    }
}
