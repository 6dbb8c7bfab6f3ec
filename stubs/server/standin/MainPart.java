// Stand-in game server calls of the main screen, tasks, activities, mail, messages, rankings and charges (see GameServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

final class MainPart implements GameServer.Part {
    /** This part's data: mails, messages, rank lists, redeem codes, sign rewards, timed activities; orders and sign count as they come. */
    private static final String DATA = "{"
            + "\"mails\": [{\"id\": 1, \"title\": \"欢迎来到三国\", \"sender\": \"系统\", \"content\": \"送上开服礼物\", \"isRead\": 0,"
            + "  \"attachment\": \"[{\\\"type\\\":\\\"YuanBao\\\",\\\"count\\\":100}]\"},"
            + " {\"id\": 2, \"title\": \"公告\", \"sender\": \"系统\", \"content\": \"服务器维护完成\", \"isRead\": 0, \"attachment\": \"\"}],"
            + "\"messages\": [{\"gameDataId\": 20002, \"name\": \"曹孟德\", \"senderLevel\": 30, \"content\": \"天下英雄\", \"messageType\": \"Text\", \"messageDataType\": \"PublicMessage\"}],"
            + "\"blackspeakers\": [],"
            + "\"ranks\": [{\"name\": \"曹孟德\", \"rankValue\": 1, \"level\": 30, \"fightingCapacity\": 9000, \"starSum\": 20, \"sectionId\": 1},"
            + " {\"name\": \"孙仲谋\", \"rankValue\": 2, \"level\": 28, \"fightingCapacity\": 8000, \"starSum\": 18, \"sectionId\": 1}],"
            + "\"codes\": {\"SANGUO666\": [{\"type\": \"TongQian\", \"count\": 8888}]},"
            + "\"signRewards\": [{\"type\": \"TongQian\", \"count\": 5000}, {\"type\": \"YuanBao\", \"count\": 20}, {\"type\": \"SweepTicket\", \"count\": 5}],"
            + "\"timedActivities\": [{\"id\": 1, \"type\": \"累计登录\", \"title\": \"登录有礼\", \"explaination\": \"活动期间登录即可领取\", \"status\": -1, \"alreadyReceive\": 0,"
            + "  \"things\": [{\"type\": \"YuanBao\", \"count\": 30}]},"
            + " {\"id\": 2, \"type\": \"星宿套餐\", \"title\": \"星宿套餐\", \"explaination\": \"花费元宝购买\", \"status\": 0, \"alreadyReceive\": 0, \"count\": 100,"
            + "  \"things\": [{\"type\": \"SweepTicket\", \"count\": 10}]}],"
            + "\"orders\": [], \"signTimes\": 0}";
    private JsonObject data;

    @Override
    public void seed(State state) {
        data = new JsonParser().parse(DATA).getAsJsonObject();
        JsonArray form = new JsonArray(); // the leader's three peak teams of four
        for (int i = 0; i < 12; i++) {
            JsonObject hero = new JsonObject();
            hero.addProperty("type", i % 2 == 0 ? "GuanYu" : "ZhangFei");
            hero.addProperty("star", 2);
            hero.addProperty("level", 30);
            form.add(hero);
        }
        data.getAsJsonArray("ranks").get(0).getAsJsonObject().addProperty("arenaDefensiveForm", form.toString());
        JsonArray four = new JsonArray();
        four.addAll(form);
        while (four.size() > 4) {
            four.remove(4);
        }
        data.getAsJsonArray("ranks").get(1).getAsJsonObject().addProperty("arenaDefensiveForm", four.toString());
        // Not signed in today: DailySign counts as done once completedValue reaches requiredValue.
        signEntry(state).addProperty("completedValue", 0);
        state.seed.add("main", data);
    }

    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        switch (path) {
            case "game/get_mail_list.do":
                return Web.ok(data.get("mails").deepCopy());
            case "game/mark_single_mail_as_read.do": {
                JsonObject mail = find("mails", "id", r.i("mailId"));
                if (mail == null) {
                    return Web.err(8010, "邮件不存在");
                }
                mail.addProperty("isRead", 1);
                return Web.ok(null);
            }
            case "game/get_mail_attachment.do": {
                JsonObject mail = find("mails", "id", r.i("mailId"));
                if (mail == null || mail.get("attachment").getAsString().isEmpty()) {
                    return Web.err(8010, "该邮件没有附件");
                }
                return Web.ok(takeAttachment(mail, state));
            }
            case "game/get_allmail_attachment.do": {
                JsonArray all = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("mails")) {
                    JsonObject mail = e.getAsJsonObject();
                    if (!mail.get("attachment").getAsString().isEmpty()) {
                        all.addAll(takeAttachment(mail, state));
                    }
                }
                return Web.ok(all);
            }
            case "game/receive_message.do": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("messageDataType").getAsString().equals(r.s("messageDataType"))
                            && find("blackspeakers", "gameDataId", m.get("gameDataId").getAsInt()) == null) {
                        list.add(m.deepCopy());
                    }
                }
                return Web.ok(list);
            }
            case "game/send_message.do": {
                String type = r.s("messageDataType");
                if (type.equals("PublicMessage")) {
                    if (state.num("remainWorldMessageTimes") > 0) {
                        state.add("remainWorldMessageTimes", -1);
                    } else if (!state.spend("YuanBao", 2)) {
                        return Web.err(8002, "元宝不足");
                    }
                }
                JsonObject m = new JsonObject();
                m.add("gameDataId", state.player.get("id"));
                m.add("name", state.player.get("name"));
                m.add("senderLevel", state.player.get("level"));
                m.addProperty("content", r.s("content"));
                m.addProperty("messageType", r.s("messageType"));
                m.addProperty("messageDataType", type);
                data.getAsJsonArray("messages").add(m);
                return Web.ok(null);
            }
            case "game/get_blackspeakers.do":
                return Web.ok(data.get("blackspeakers").deepCopy());
            case "game/add_blackspeaker.do": {
                JsonObject m = find("messages", "gameDataId", r.i("gameDataId"));
                if (m == null) {
                    return Web.err(8010, "玩家不存在");
                }
                if (find("blackspeakers", "gameDataId", r.i("gameDataId")) == null) {
                    JsonObject b = new JsonObject();
                    b.add("gameDataId", m.get("gameDataId"));
                    b.add("name", m.get("name"));
                    data.getAsJsonArray("blackspeakers").add(b);
                }
                return Web.ok(null);
            }
            case "game/remove_blackspeaker.do":
                data.getAsJsonArray("blackspeakers").remove(find("blackspeakers", "gameDataId", r.i("gameDataId")));
                return Web.ok(null);
            case "game/get_rank_list_by_type.do": {
                JsonArray list = data.get("ranks").deepCopy().getAsJsonArray();
                for (JsonElement e : list) {
                    e.getAsJsonObject().addProperty("type", r.s("rankType"));
                }
                return Web.ok(list);
            }
            case "game/use_redeem_code.do": {
                JsonElement things = data.getAsJsonObject("codes").remove(String.valueOf(r.s("code")).toUpperCase());
                if (things == null) {
                    return Web.err(8010, "兑换码无效或已使用");
                }
                state.gain(things.getAsJsonArray());
                return Web.ok(things);
            }
            case "game/get_sign_rewards_in_month.do":
                return Web.ok(data.get("signRewards").deepCopy());
            case "game/daily_sign.do":
                return sign(state);
            case "game/get_activitysetting_list.do":
                return Web.ok(data.get("timedActivities").deepCopy());
            case "game/get_activitysetting_rewards.do": {
                JsonObject a = find("timedActivities", "id", r.i("id"));
                if (a == null || a.get("status").getAsInt() != -1 || a.get("alreadyReceive").getAsInt() != 0) {
                    return Web.err(7007, "奖励不可领取");
                }
                a.addProperty("alreadyReceive", 1);
                state.gain(a.getAsJsonArray("things"));
                return Web.ok(a.get("things").deepCopy());
            }
            case "game/complete_activity.do": {
                JsonObject a = find("timedActivities", "id", r.i("activityId"));
                if (a == null || a.get("alreadyReceive").getAsInt() != 0) {
                    return Web.err(7007, "已经购买");
                }
                if (!state.spend("YuanBao", a.get("count").getAsLong())) {
                    return Web.err(8002, "元宝不足");
                }
                a.addProperty("alreadyReceive", 1);
                a.addProperty("status", -1);
                state.gain(a.getAsJsonArray("things"));
                return Web.ok(null);
            }
            case "game/pay_for_orders.do":
            case "game/pay_for_orders_by_charge_type.do":
                return order(r);
            default:
                return null;
        }
    }

    private JsonObject find(String list, String key, int value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray takeAttachment(JsonObject mail, State state) {
        JsonArray things = new JsonParser().parse(mail.get("attachment").getAsString()).getAsJsonArray();
        state.gain(things);
        mail.addProperty("attachment", "");
        mail.addProperty("isRead", 1);
        return things;
    }

    private static JsonObject signEntry(State state) {
        for (JsonElement e : state.seed.getAsJsonArray("dailyActivities")) {
            if (e.getAsJsonObject().get("dailyActivityType").getAsString().equals("DailySign")) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject sign(State state) {
        JsonObject a = signEntry(state);
        if (a.get("completedValue").getAsInt() >= a.get("requiredValue").getAsInt()) {
            return Web.err(7007, "今日已经签到");
        }
        a.add("completedValue", a.get("requiredValue"));
        int times = data.get("signTimes").getAsInt() + 1;
        data.addProperty("signTimes", times);
        JsonArray rewards = data.getAsJsonArray("signRewards");
        JsonObject thing = rewards.get((times - 1) % rewards.size()).getAsJsonObject();
        JsonArray got = new JsonArray();
        got.add(thing);
        state.gain(got);
        JsonObject o = new JsonObject();
        o.addProperty("dailySignTimes", times);
        o.add("things", thing.deepCopy());
        return Web.ok(o);
    }

    /** Records an unpaid order (money or chargeType, count, payType); the billing service is asked to pay it. */
    private JsonObject order(Web.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("sectionId", r.i("sectionId"));
        o.addProperty("money", r.i("money"));
        o.addProperty("chargeType", r.s("chargeType"));
        o.addProperty("count", r.i("count"));
        o.addProperty("payType", r.s("payType"));
        o.addProperty("paid", false);
        String id = UUID.randomUUID().toString().replace("-", "");
        o.addProperty("payOrderId", id);
        o.addProperty("tradeNo", id);
        o.addProperty("body", "order=" + id + "&money=" + r.i("money") + "&count=" + r.i("count"));
        data.getAsJsonArray("orders").add(o);
        return Web.ok(o);
    }
}
