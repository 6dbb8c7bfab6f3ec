// Stand-in game server calls of events: divine weapons, dragon boat, wish, 群雄棋局 (see GameServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class EventPart implements GameServer.Part {
    /**
     * This part's data, seed.json's "eventPart" (taken up on each call): the divine weapon exchange, workshop, weapon
     * types, fragment wish and weapons; 群雄棋局 (player, board, dice points in turn, shop, talents, tasks, permit); the
     * dragon boats, the player's boat and others', mileage awards, permit, rank rewards and tasks; the wish player, the
     * yuanbao each wish stage costs and gives back, the wish tasks.
     */
    private JsonObject data;

    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        data = state.seed.getAsJsonObject("eventPart");
        switch (path) {
            case "game/enter_divine_weapon_workshop.do":
            case "game/get_divine_weapon_bag.do":
                return Web.ok(workshop(state));
            case "game/start_divine_weapon_forge.do": {
                JsonObject slot = slot(r.i("slotIndex"));
                JsonObject rule = rule(r.i("weaponLevel"));
                if (slot == null || state.num("vip") < slot.get("requiredVip").getAsInt() || !"Idle".equals(slot.get("status").getAsString()) || rule == null) {
                    return Web.err(8010, "锻造台不可用");
                }
                String blueprint = r.s("weaponType") + "Blueprint" + r.i("weaponLevel");
                if (state.num("tongqian") < rule.get("tongqianCost").getAsLong() || !state.spend(blueprint, 1)) {
                    return Web.err(8010, "图纸或铜钱不足");
                }
                state.spend("TongQian", rule.get("tongqianCost").getAsLong());
                slot.addProperty("status", "Forging");
                slot.addProperty("weaponType", r.s("weaponType"));
                slot.addProperty("weaponLevel", r.i("weaponLevel"));
                slot.addProperty("forgeFinishTime", System.currentTimeMillis() + rule.get("forgeMillis").getAsLong());
                return Web.ok(workshop(state));
            }
            case "game/speedup_divine_weapon_forge.do": {
                JsonObject slot = slot(r.i("slotIndex"));
                if (slot == null || !"Forging".equals(slot.get("status").getAsString())) {
                    return Web.err(8010, "该锻造台没有在锻造");
                }
                long left = slot.get("forgeFinishTime").getAsLong() - System.currentTimeMillis();
                if (!state.spend("YuanBao", (left + 599_999) / 600_000 * data.get("speedupYuanbaoPer10Minutes").getAsInt())) {
                    return Web.err(8002, "元宝不足");
                }
                slot.addProperty("forgeFinishTime", System.currentTimeMillis());
                return Web.ok(workshop(state));
            }
            case "game/claim_divine_weapon.do": {
                JsonObject slot = slot(r.i("slotIndex"));
                if (slot == null || !slot.has("forgeFinishTime") || slot.get("forgeFinishTime").getAsLong() > System.currentTimeMillis()) {
                    return Web.err(8010, "神兵尚未锻造完成");
                }
                JsonObject weapon = new JsonObject();
                weapon.addProperty("id", data.get("nextWeaponId").getAsInt());
                data.addProperty("nextWeaponId", weapon.get("id").getAsInt() + 1);
                weapon.add("type", slot.remove("weaponType"));
                weapon.add("level", slot.remove("weaponLevel"));
                JsonObject rule = rule(weapon.get("level").getAsInt());
                for (String k : new String[]{"attributes", "recycleDivineIron", "sellTongqian"}) {
                    weapon.add(k, rule.get(k).deepCopy());
                }
                for (JsonElement e : data.getAsJsonArray("weaponTypes")) {
                    if (e.getAsJsonObject().get("type").equals(weapon.get("type"))) {
                        weapon.add("exclusiveHeroType", e.getAsJsonObject().get("exclusiveHeroType"));
                    }
                }
                data.getAsJsonArray("weapons").add(weapon);
                slot.remove("forgeFinishTime");
                slot.addProperty("status", "Idle");
                slot.addProperty("heatValue", slot.get("heatValue").getAsInt() + 1);
                JsonObject o = workshop(state);
                o.add("claimedWeapon", weapon.deepCopy());
                return Web.ok(o);
            }
            case "game/get_divine_weapon_wish_info.do":
            case "game/wish_divine_weapon_fragment.do":
            case "game/cancel_divine_weapon_wish.do": {
                JsonObject wish = data.getAsJsonObject("weaponWish");
                if (path.contains("cancel")) {
                    wish.remove("weaponType");
                    wish.remove("wishEndTime");
                } else if (path.contains("wish_divine")) {
                    String pay = r.s("payType");
                    String key = "WishStone".equals(pay) ? "wishStoneCost" : "YuanBao".equals(pay) ? "yuanbaoCost" : "tongqianCost";
                    if (!state.spend(pay, wish.get(key).getAsLong())) {
                        return Web.err("YuanBao".equals(pay) ? 8002 : "TongQian".equals(pay) ? 8001 : 8010, "许愿所需不足");
                    }
                    wish.addProperty("weaponType", r.s("weaponType"));
                    wish.addProperty("wishEndTime", System.currentTimeMillis() + 86_400_000L);
                }
                JsonObject o = wish.deepCopy();
                boolean active = o.has("wishEndTime") && o.get("wishEndTime").getAsLong() > System.currentTimeMillis();
                o.addProperty("active", active);
                o.addProperty("remainSeconds", active ? (o.get("wishEndTime").getAsLong() - System.currentTimeMillis()) / 1000 : 0);
                JsonArray types = data.get("weaponTypes").deepCopy().getAsJsonArray();
                for (JsonElement e : types) {
                    e.getAsJsonObject().addProperty("fragmentType", e.getAsJsonObject().get("type").getAsString() + "BlueprintFragment");
                    e.getAsJsonObject().addProperty("fragmentName", e.getAsJsonObject().get("name").getAsString() + "图纸残页");
                }
                o.add("availableWeaponTypes", types);
                o.addProperty("remainWishStone", state.count("WishStone"));
                o.addProperty("remainYuanbao", state.num("yuanbao"));
                o.addProperty("remainTongqian", state.num("tongqian"));
                return Web.ok(o);
            }
            case "game/get_available_divine_weapon_types.do": {
                JsonObject o = new JsonObject();
                o.add("availableWeaponTypes", data.get("weaponTypes").deepCopy());
                return Web.ok(o);
            }
            case "game/equip_divine_weapon.do":
            case "game/unequip_divine_weapon.do":
                for (JsonElement e : data.getAsJsonArray("weapons")) {
                    JsonObject w = e.getAsJsonObject();
                    if (w.has("equippedHeroType") && w.get("equippedHeroType").getAsString().equals(r.s("heroType"))) {
                        w.remove("equippedHeroType");
                    }
                    if (path.startsWith("game/equip") && w.get("id").getAsInt() == r.i("weaponId")) {
                        w.addProperty("equippedHeroType", r.s("heroType"));
                    }
                }
                return Web.ok(workshop(state));
            case "game/sell_divine_weapon.do":
            case "game/recycle_divine_weapon.do": {
                JsonObject weapon = null;
                for (JsonElement e : data.getAsJsonArray("weapons")) {
                    if (e.getAsJsonObject().get("id").getAsInt() == r.i("weaponId") && !e.getAsJsonObject().has("equippedHeroType")) {
                        weapon = e.getAsJsonObject();
                    }
                }
                if (weapon == null) {
                    return Web.err(8010, "已装备神兵需要先卸下");
                }
                data.getAsJsonArray("weapons").remove(weapon);
                if (path.contains("sell")) {
                    state.add("tongqian", weapon.get("sellTongqian").getAsLong());
                } else {
                    state.addThing("DivineIron", weapon.get("recycleDivineIron").getAsLong());
                }
                return Web.ok(workshop(state));
            }
            case "game/get_divine_weapon_refine_info.do":
            case "game/lock_divine_weapon_attribute.do":
            case "game/refine_divine_weapon.do":
            case "game/save_divine_weapon_refine.do":
                return refine(path, r, state);
            case "game/enter_divine_weapon_exchange.do":
            case "game/search_divine_weapon_exchange.do":
                return Web.ok(exchange(r, state));
            case "game/list_divine_weapon_exchange_item.do":
                return listOnExchange(r, state);
            case "game/buy_divine_weapon_exchange_item.do":
            case "game/cancel_divine_weapon_exchange_item.do": {
                JsonObject listing = null;
                for (JsonElement e : data.getAsJsonObject("exchange").getAsJsonArray("listings")) {
                    if (e.getAsJsonObject().get("id").getAsInt() == r.i("listingId")) {
                        listing = e.getAsJsonObject();
                    }
                }
                boolean mine = listing != null && listing.get("sellerGameDataId").getAsLong() == state.num("id");
                if (listing == null || mine != path.contains("cancel")) {
                    return Web.err(8010, "商品可能已成交或已下架");
                }
                if (!mine && !state.spend("YuanBao", listing.get("quantity").getAsLong() * listing.get("unitPriceYuanbao").getAsLong())) {
                    return Web.err(8002, "元宝不足");
                }
                data.getAsJsonObject("exchange").getAsJsonArray("listings").remove(listing);
                if (listing.has("weapon")) {
                    data.getAsJsonArray("weapons").add(listing.get("weapon"));
                } else {
                    state.addThing(listing.get("thingType").getAsString(), listing.get("quantity").getAsLong());
                }
                return Web.ok(exchange(new Web.Req(), state));
            }
            case "game/enter_qunxiong_qiju.do":
            case "game/roll_qunxiong_dice.do":
            case "game/reroll_qunxiong_dice.do":
            case "game/use_qunxiong_control_dice.do":
            case "game/reroll_qunxiong_control_dice.do":
            case "game/confirm_qunxiong_move.do":
            case "game/confirm_qunxiong_event_move.do":
            case "game/answer_qunxiong_event_question.do":
            case "game/get_qunxiong_shop_info.do":
            case "game/buy_qunxiong_shop_item.do":
            case "game/get_qunxiong_talent_info.do":
            case "game/upgrade_qunxiong_talent.do":
            case "game/get_qunxiong_task_info.do":
            case "game/claim_qunxiong_task_reward.do":
            case "game/get_qunxiong_permit_info.do":
            case "game/claim_qunxiong_permit_reward.do":
            case "game/start_qunxiong_battle.do":
            case "game/get_qunxiong_rank_list.do":
            case "game/get_qunxiong_charge_info.do":
            case "game/buy_qunxiong_normal_dice.do":
            case "game/buy_qunxiong_reroll.do":
                return qunXiong(path.substring(5, path.length() - 3), r, state);
            case "game/enter_into_dragonboatactivity.do":
                return Web.ok(dragonBoat(state));
            case "game/use_zongzi_in_dragonboat.do": {
                JsonObject boat = data.getAsJsonObject("dragonBoat");
                int count = r.i("zongziCount");
                if (count <= 0 || count > boat.get("zongziCount").getAsInt()) {
                    return Web.err(8010, "粽子数量不足");
                }
                boat.addProperty("zongziCount", boat.get("zongziCount").getAsInt() - count);
                boat.addProperty("totalZongziUsed", boat.get("totalZongziUsed").getAsInt() + count);
                boat.addProperty("totalDistance", boat.get("totalDistance").getAsInt()
                        + count * boatOf(boat.get("boatType").getAsInt()).get("boatSpeed").getAsInt());
                return Web.ok(dragonBoat(state));
            }
            case "game/get_dragonboat_list.do":
                return Web.ok(data.get("boats").deepCopy());
            case "game/upgrade_dragonboat.do": {
                JsonObject boat = data.getAsJsonObject("dragonBoat");
                int id = r.i("boatType");
                if (id <= boat.get("boatType").getAsInt() || id > data.getAsJsonArray("boats").size()
                        || !"YuanBao".equals(boatOf(id).get("priceType").getAsString())) {
                    return Web.err(8010, "不能升级为该龙舟");
                }
                if (!state.spend("YuanBao", boatOf(id).get("price").getAsLong())) {
                    return Web.err(8002, "元宝不足");
                }
                boat.addProperty("boatType", id);
                for (JsonElement e : data.getAsJsonArray("boats")) {
                    int other = e.getAsJsonObject().get("id").getAsInt();
                    e.getAsJsonObject().addProperty("status", other == id ? 1 : other < id ? 2 : 0);
                }
                return Web.ok(dragonBoat(state));
            }
            case "game/get_dragon_rank_list.do":
                return Web.ok(rankList(state));
            case "game/get_rank_rewards.do": {
                JsonObject o = new JsonObject();
                JsonObject ranks = rankList(state);
                o.add("currentRank", ranks.get("selfRank"));
                o.add("currentDistance", data.getAsJsonObject("dragonBoat").get("totalDistance"));
                JsonArray rewards = data.get("rankRewards").deepCopy().getAsJsonArray();
                for (JsonElement e : rewards) {
                    e.getAsJsonObject().add("currentRank", ranks.get("selfRank"));
                }
                o.add("rankRewards", rewards);
                return Web.ok(o);
            }
            case "game/get_permit_info.do":
            case "game/get_claim_permit_reward.do": {
                int exp = data.getAsJsonObject("dragonBoat").get("totalZongziUsed").getAsInt();
                int premium = data.get("dragonPremium").getAsInt();
                JsonObject o = new JsonObject();
                JsonArray levels = new JsonArray();
                JsonArray got = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("dragonPermit")) {
                    JsonObject l = e.getAsJsonObject().deepCopy();
                    boolean reached = exp >= l.get("requiredExp").getAsInt();
                    if (reached) {
                        o.add("currentLevel", l.get("level"));
                    }
                    for (int type = 0; type < 2; type++) {
                        JsonPrimitive key = new JsonPrimitive(l.get("level").getAsInt() + "/" + type);
                        boolean claimed = data.getAsJsonArray("dragonPermitClaimed").contains(key);
                        if (path.contains("claim") && r.i("level") == l.get("level").getAsInt() && r.i("rewardType") == type) {
                            if (claimed || !reached || type == 1 && premium != 1) {
                                return Web.err(8010, "该奖励不能领取");
                            }
                            data.getAsJsonArray("dragonPermitClaimed").add(key);
                            got = l.getAsJsonArray(type == 1 ? "premiumRewards" : "primaryRewards");
                            state.gain(got);
                            claimed = true;
                        }
                        l.addProperty(type == 1 ? "premiumClaimStatus" : "primaryClaimStatus", claimed ? 2 : reached ? 1 : 0);
                    }
                    levels.add(l);
                }
                if (path.contains("claim")) {
                    return Web.ok(got.deepCopy());
                }
                o.addProperty("totalExp", exp);
                o.addProperty("isPremium", premium);
                o.add("levels", levels);
                return Web.ok(o);
            }
            case "game/get_dragonboat_mileage_rewards.do": {
                JsonObject boat = data.getAsJsonObject("dragonBoat");
                JsonObject o = new JsonObject();
                o.add("currentSpeed", boatOf(boat.get("boatType").getAsInt()).get("boatSpeed"));
                o.add("currentDistance", boat.get("totalDistance"));
                o.add("totalZongziUsed", boat.get("totalZongziUsed"));
                JsonArray rewards = data.get("mileages").deepCopy().getAsJsonArray();
                for (JsonElement e : rewards) {
                    JsonObject m = e.getAsJsonObject();
                    m.add("currentDistance", boat.get("totalDistance"));
                    m.addProperty("status", data.getAsJsonArray("mileagesClaimed").contains(m.get("mileageId")) ? 2
                            : boat.get("totalDistance").getAsInt() >= m.get("requiredDistance").getAsInt() ? 1 : 0);
                    if (m.get("status").getAsInt() == 0 && !o.has("nextMilestoneDistance")) {
                        o.add("nextMilestoneDistance", m.get("requiredDistance"));
                    }
                }
                o.add("rewards", rewards);
                return Web.ok(o);
            }
            case "game/claim_dragonboat_mileage_reward.do": {
                for (JsonElement e : data.getAsJsonArray("mileages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("mileageId").getAsInt() == r.i("mileageId")) {
                        if (data.getAsJsonArray("mileagesClaimed").contains(m.get("mileageId"))
                                || data.getAsJsonObject("dragonBoat").get("totalDistance").getAsInt() < m.get("requiredDistance").getAsInt()) {
                            return Web.err(8010, "航程未达到或奖励已领取");
                        }
                        data.getAsJsonArray("mileagesClaimed").add(m.get("mileageId"));
                        state.gain(m.getAsJsonArray("rewards"));
                        return Web.ok(m.get("rewards").deepCopy());
                    }
                }
                return Web.err(8010, "没有此奖励");
            }
            case "game/get_dragon_task_list.do":
                return Web.ok(data.get("dragonTasks").deepCopy());
            case "game/claim_dragon_task_reward.do": {
                JsonArray got = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("dragonTasks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (t.get("seriesId").getAsInt() == r.i("seriesId") && t.get("stage").getAsInt() == r.i("stage")) {
                        got = claim(t, state);
                        if (got == null) {
                            return Web.err(8010, "任务尚未完成或奖励已领取");
                        }
                    }
                }
                return Web.ok(got);
            }
            case "game/dragon_tasks_claim.do": {
                JsonArray got = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("dragonTasks")) {
                    JsonArray one = claim(e.getAsJsonObject(), state);
                    if (one != null) {
                        got.addAll(one);
                    }
                }
                return Web.ok(got);
            }
            case "game/enter_wish_activity.do":
                return Web.ok(data.get("wishPlayer").deepCopy());
            case "game/start_wish.do":
                return wish(r.i("currentWishStage"), state);
            case "game/get_wish_task_list.do": {
                JsonArray list = data.get("wishTasks").deepCopy().getAsJsonArray();
                for (JsonElement e : list) {
                    JsonObject t = e.getAsJsonObject();
                    t.addProperty("completedValue", state.num(t.remove("of").getAsString()));
                }
                return Web.ok(list);
            }
            case "game/claim_wish_task_reward.do": {
                JsonObject task = null;
                for (JsonElement e : data.getAsJsonArray("wishTasks")) {
                    if (e.getAsJsonObject().get("taskType").getAsInt() == r.i("taskType")) {
                        task = e.getAsJsonObject();
                    }
                }
                if (task == null || state.num(task.get("of").getAsString()) < task.get("requiredValue").getAsInt()) {
                    return Web.err(8010, "任务尚未完成");
                }
                if (task.get("rewarded").getAsInt() > 0) {
                    return Web.err(8010, "奖励已领取");
                }
                task.addProperty("rewarded", 1);
                JsonObject player = data.getAsJsonObject("wishPlayer");
                player.addProperty("remainingWishCount", player.get("remainingWishCount").getAsInt() + task.get("wishCount").getAsInt());
                return Web.ok(new JsonArray());
            }
            default:
                return null;
        }
    }

    /**
     * 群雄棋局: the player on a ring of cells; dice points come in turn from "rolls". Moving onto a chest gives
     * chestCoin 群雄令, an event asks the question (rightAnswerCoin for the answer), a battle or boss cell is left
     * pending as BATTLE. Dice bought with yuanbao: 8 for 500 (行军骰) or 300 (回策骰).
     */
    private JsonObject qunXiong(String call, Web.Req r, State state) {
        JsonObject q = data.getAsJsonObject("qunxiong");
        JsonObject p = q.getAsJsonObject("player");
        String pending = p.has("pendingActionType") ? p.get("pendingActionType").getAsString() : "";
        switch (call) {
            case "enter_qunxiong_qiju":
                return Web.ok(qunXiongPlayer(state));
            case "roll_qunxiong_dice":
            case "reroll_qunxiong_dice":
            case "use_qunxiong_control_dice":
            case "reroll_qunxiong_control_dice": {
                boolean reroll = call.startsWith("reroll");
                if (reroll != pending.equals("MOVE") || !reroll && !pending.isEmpty()) {
                    return Web.err(8010, reroll ? "没有可重投的骰子" : "请先处理当前格子");
                }
                String counter = reroll ? "freeRerollCount" : call.startsWith("use") ? "controlDiceCount" : "normalDiceCount";
                if (p.get(counter).getAsInt() <= 0) {
                    return Web.err(8010, "骰子不足");
                }
                p.addProperty(counter, p.get(counter).getAsInt() - 1);
                if (counter.equals("normalDiceCount")) {
                    p.addProperty("normalDiceUsedToday", p.has("normalDiceUsedToday") ? p.get("normalDiceUsedToday").getAsInt() + 1 : 1);
                }
                int point = call.endsWith("control_dice") ? r.i("point") : nextRoll(q);
                if (point < 1 || point > 6) {
                    return Web.err(8010, "点数无效");
                }
                int from = p.get("currentCellIndex").getAsInt();
                int target = (from - 1 + point) % q.getAsJsonArray("cells").size() + 1;
                p.addProperty("pendingActionType", "MOVE");
                p.addProperty("pendingDicePoint", point);
                p.addProperty("pendingTargetCellIndex", target);
                JsonObject o = new JsonObject();
                o.addProperty("point", point);
                o.addProperty("fromCellIndex", from);
                o.addProperty("targetCellIndex", target);
                o.add("targetCell", cell(q, target));
                for (String k : new String[]{"normalDiceCount", "controlDiceCount", "freeRerollCount"}) {
                    o.add(k, p.get(k));
                }
                o.add("previewCells", cells(q, from, point));
                return Web.ok(o);
            }
            case "confirm_qunxiong_move":
            case "confirm_qunxiong_event_move": {
                if (!pending.equals(call.contains("event") ? "EVENT_MOVE" : "MOVE")) {
                    return Web.err(8010, "没有待前进的骰子");
                }
                int target = p.get("pendingTargetCellIndex").getAsInt();
                int steps = (target - p.get("currentCellIndex").getAsInt() + q.getAsJsonArray("cells").size()) % q.getAsJsonArray("cells").size();
                p.addProperty("totalSteps", p.get("totalSteps").getAsInt() + steps);
                p.addProperty("currentCellIndex", target);
                p.remove("pendingActionType");
                JsonObject o = new JsonObject();
                JsonObject cell = cell(q, target);
                o.add("currentCell", cell);
                switch (cell.get("cellType").getAsString()) {
                    case "CHEST":
                        p.addProperty("qunXiongCoin", p.get("qunXiongCoin").getAsInt() + q.get("chestCoin").getAsInt());
                        o.add("qunXiongCoinGot", q.get("chestCoin"));
                        break;
                    case "EVENT":
                        p.addProperty("pendingActionType", "EVENT_QUESTION");
                        o.addProperty("actionType", "EVENT_QUESTION");
                        o.add("message", q.getAsJsonObject("question").get("text"));
                        break;
                    case "BATTLE":
                    case "BOSS":
                        p.addProperty("pendingActionType", "BATTLE");
                        o.addProperty("actionType", "BATTLE");
                        break;
                    default:
                        break;
                }
                o.add("playerData", qunXiongPlayer(state));
                o.add("nextCells", cells(q, target, 6));
                return Web.ok(o);
            }
            case "answer_qunxiong_event_question": {
                if (!pending.equals("EVENT_QUESTION")) {
                    return Web.err(8010, "没有待回答的问题");
                }
                p.remove("pendingActionType");
                boolean right = q.getAsJsonObject("question").get("answer").getAsString().equals(r.s("answer"));
                JsonObject o = new JsonObject();
                o.addProperty("answerRight", right);
                o.addProperty("message", right ? "回答正确" : "回答错误");
                if (right) {
                    p.addProperty("qunXiongCoin", p.get("qunXiongCoin").getAsInt() + q.get("rightAnswerCoin").getAsInt());
                    o.add("qunXiongCoinGot", q.get("rightAnswerCoin"));
                }
                o.add("playerData", qunXiongPlayer(state));
                return Web.ok(o);
            }
            case "get_qunxiong_shop_info":
            case "buy_qunxiong_shop_item": {
                JsonObject o = new JsonObject();
                if (call.startsWith("buy")) {
                    JsonObject item = null;
                    for (JsonElement e : q.getAsJsonArray("shop")) {
                        item = e.getAsJsonObject().get("id").getAsInt() == r.i("itemId") ? e.getAsJsonObject() : item;
                    }
                    int count = r.i("count");
                    if (item == null || count <= 0 || item.get("boughtCount").getAsInt() + count > item.get("limitCount").getAsInt()) {
                        return Web.err(8010, "超出购买次数");
                    }
                    if (p.get("qunXiongCoin").getAsInt() < count * item.get("price").getAsInt()) {
                        return Web.err(8010, "群雄令不足");
                    }
                    p.addProperty("qunXiongCoin", p.get("qunXiongCoin").getAsInt() - count * item.get("price").getAsInt());
                    item.addProperty("boughtCount", item.get("boughtCount").getAsInt() + count);
                    JsonObject goods = Web.json(item.get("goodsJson").getAsString()).getAsJsonObject();
                    if (goods.has("normalDice")) {
                        p.addProperty("normalDiceCount", p.get("normalDiceCount").getAsInt() + count * goods.get("normalDice").getAsInt());
                    }
                    for (int i = 0; goods.has("things") && i < count; i++) {
                        state.gain(goods.getAsJsonArray("things"));
                    }
                    o.add("reward", goods);
                }
                JsonArray items = q.get("shop").deepCopy().getAsJsonArray();
                for (JsonElement e : items) {
                    JsonObject item = e.getAsJsonObject();
                    item.addProperty("canBuy", item.get("boughtCount").getAsInt() < item.get("limitCount").getAsInt()
                            && p.get("qunXiongCoin").getAsInt() >= item.get("price").getAsInt());
                }
                o.add("items", items);
                o.add("qunXiongCoin", p.get("qunXiongCoin"));
                return Web.ok(o);
            }
            case "get_qunxiong_talent_info":
            case "upgrade_qunxiong_talent": {
                for (JsonElement e : q.getAsJsonArray("talents")) {
                    JsonObject t = e.getAsJsonObject();
                    if (call.startsWith("upgrade") && t.get("type").getAsString().equals(r.s("talentType"))) {
                        int cost = t.get("cost").getAsInt() * (t.get("level").getAsInt() + 1);
                        if (t.get("level").getAsInt() >= t.get("maxLevel").getAsInt() || p.get("soulJade").getAsInt() < cost) {
                            return Web.err(8010, "战魂玉不足或天赋已满级");
                        }
                        p.addProperty("soulJade", p.get("soulJade").getAsInt() - cost);
                        t.addProperty("level", t.get("level").getAsInt() + 1);
                    }
                }
                JsonArray talents = q.get("talents").deepCopy().getAsJsonArray();
                for (JsonElement e : talents) {
                    JsonObject t = e.getAsJsonObject();
                    t.addProperty("totalRate", t.get("level").getAsInt() * t.get("addRate").getAsInt());
                    t.add("nextAddRate", t.get("addRate"));
                    t.addProperty("nextCost", t.get("cost").getAsInt() * (t.get("level").getAsInt() + 1));
                }
                JsonObject o = new JsonObject();
                o.add("talents", talents);
                o.add("soulJade", p.get("soulJade"));
                return Web.ok(o);
            }
            case "get_qunxiong_task_info":
            case "claim_qunxiong_task_reward": {
                JsonObject o = new JsonObject();
                JsonArray tasks = new JsonArray();
                for (JsonElement e : q.getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    int done = p.has(t.get("of").getAsString()) ? p.get(t.remove("of").getAsString()).getAsInt() : 0;
                    t.addProperty("completedValue", done);
                    boolean claimed = q.getAsJsonArray("tasksClaimed").contains(t.get("taskKey"));
                    int status = claimed ? 2 : done >= t.get("requiredValue").getAsInt() ? 1 : 0;
                    if (call.startsWith("claim") && t.get("taskKey").getAsString().equals(r.s("taskKey"))) {
                        if (status != 1) {
                            return Web.err(8010, "任务尚未完成或奖励已领取");
                        }
                        q.getAsJsonArray("tasksClaimed").add(t.get("taskKey"));
                        JsonObject reward = Web.json(t.get("rewardJson").getAsString()).getAsJsonObject();
                        for (String k : reward.keySet()) {
                            p.addProperty(k, p.get(k).getAsInt() + reward.get(k).getAsInt());
                        }
                        o.add("reward", reward);
                        status = 2;
                    }
                    t.addProperty("claimStatus", status);
                    tasks.add(t);
                }
                o.add("dailyTasks", tasks);
                o.add("periodTasks", new JsonArray());
                return Web.ok(o);
            }
            case "get_qunxiong_permit_info":
            case "claim_qunxiong_permit_reward": {
                JsonObject o = new JsonObject();
                JsonArray levels = new JsonArray();
                int premium = p.has("permitType") ? p.get("permitType").getAsInt() : 0;
                for (JsonElement e : q.getAsJsonArray("permit")) {
                    JsonObject l = e.getAsJsonObject().deepCopy();
                    boolean reached = p.get("totalSteps").getAsInt() >= l.get("requiredSteps").getAsInt();
                    for (int type = 0; type < 2; type++) {
                        String key = l.get("level").getAsInt() + "/" + type;
                        boolean claimed = q.getAsJsonArray("permitClaimed").contains(new JsonPrimitive(key));
                        if (call.startsWith("claim") && r.i("level") == l.get("level").getAsInt() && r.i("rewardType") == type) {
                            if (claimed || !reached || type == 1 && premium != 1) {
                                return Web.err(8010, "该奖励不能领取");
                            }
                            q.getAsJsonArray("permitClaimed").add(key);
                            JsonObject reward = Web.json(l.get(type == 1 ? "premiumRewardJson" : "normalRewardJson").getAsString()).getAsJsonObject();
                            for (String k : reward.keySet()) {
                                String field = k.equals("normalDice") ? "normalDiceCount" : k;
                                p.addProperty(field, p.get(field).getAsInt() + reward.get(k).getAsInt());
                            }
                            o.add("reward", reward);
                            claimed = true;
                        }
                        l.addProperty(type == 1 ? "premiumClaimStatus" : "normalClaimStatus", claimed ? 2 : reached ? 1 : 0);
                    }
                    levels.add(l);
                }
                o.add("levels", levels);
                o.addProperty("permitType", premium);
                o.add("totalSteps", p.get("totalSteps"));
                return Web.ok(o);
            }
            case "start_qunxiong_battle": {
                if (!pending.equals("BATTLE")) {
                    return Web.err(8010, "当前没有战斗");
                }
                JsonObject sub = state.seed.getAsJsonObject("static").getAsJsonArray("subBattleList").get(0).getAsJsonObject();
                JsonObject battle = BattlePart.battle(state, Web.json(r.s("formation")).getAsJsonArray(),
                        Web.json(sub.get("enemyGroup1").getAsString()).getAsJsonArray());
                boolean win = battle.get("starCount").getAsInt() > 0;
                boolean boss = "BOSS".equals(cell(q, p.get("currentCellIndex").getAsInt()).get("cellType").getAsString());
                JsonObject o = new JsonObject();
                if (win) {
                    p.remove("pendingActionType");
                    int coin = q.get(boss ? "bossCoin" : "battleCoin").getAsInt();
                    p.addProperty("qunXiongCoin", p.get("qunXiongCoin").getAsInt() + coin);
                    o.addProperty("qunXiongCoinGot", coin);
                }
                o.add("battleResult", battle);
                o.add("subBattle", sub.deepCopy());
                o.addProperty("win", win);
                o.addProperty("battleType", boss ? "BOSS" : "BATTLE");
                o.add("playerData", qunXiongPlayer(state));
                return Web.ok(o);
            }
            case "get_qunxiong_rank_list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : q.getAsJsonArray("others")) {
                    list.add(e.deepCopy());
                }
                JsonObject me = new JsonObject();
                me.add("name", state.player.get("name"));
                me.add("totalSteps", p.get("totalSteps"));
                list.add(me);
                List<JsonElement> sorted = new ArrayList<>();
                list.forEach(sorted::add);
                sorted.sort((a, b) -> b.getAsJsonObject().get("totalSteps").getAsInt() - a.getAsJsonObject().get("totalSteps").getAsInt());
                JsonArray ranks = new JsonArray();
                for (JsonElement e : sorted) {
                    e.getAsJsonObject().addProperty("rank", ranks.size() + 1);
                    ranks.add(e);
                }
                JsonObject o = new JsonObject();
                o.add("rankList", ranks);
                return Web.ok(o);
            }
            case "get_qunxiong_charge_info": {
                JsonObject o = new JsonObject();
                int limit = q.get("dailyDiceBuyLimit").getAsInt();
                o.addProperty("dailyDiceBuyLimit", limit);
                o.addProperty("normalDiceBuyTimesLeft", limit - p.get("normalDiceBuyTimesToday").getAsInt());
                o.addProperty("rerollBuyTimesLeft", limit - p.get("normalDiceBuyTimesToday").getAsInt());
                o.addProperty("controlDiceBuyTimesLeft", 0);
                o.add("normalDiceCount", p.get("normalDiceCount"));
                o.add("controlDiceCount", p.get("controlDiceCount"));
                o.add("rerollCount", p.get("freeRerollCount"));
                return Web.ok(o);
            }
            default: {
                boolean normal = call.equals("buy_qunxiong_normal_dice");
                String counter = normal ? "normalDiceCount" : "freeRerollCount";
                if (p.get(counter).getAsInt() > 0 || p.get("normalDiceBuyTimesToday").getAsInt() >= q.get("dailyDiceBuyLimit").getAsInt()) {
                    return Web.err(8010, "当前不能购买");
                }
                if (!state.spend("YuanBao", normal ? 500 : 300)) {
                    return Web.err(8002, "元宝不足");
                }
                p.addProperty(counter, 8);
                p.addProperty("normalDiceBuyTimesToday", p.get("normalDiceBuyTimesToday").getAsInt() + 1);
                return Web.ok(qunXiongPlayer(state));
            }
        }
    }

    private JsonObject qunXiongPlayer(State state) {
        JsonObject q = data.getAsJsonObject("qunxiong");
        JsonObject p = q.get("player").deepCopy().getAsJsonObject();
        p.add("allCells", cells(q, 0, q.getAsJsonArray("cells").size()));
        p.add("nextCells", cells(q, p.get("currentCellIndex").getAsInt(), 6));
        p.addProperty("activityEndTime", state.seed.getAsJsonObject("wishActivity").get("endTime").getAsLong());
        p.addProperty("remainYuanbao", state.num("yuanbao"));
        return p;
    }

    private static int nextRoll(JsonObject q) {
        JsonArray rolls = q.getAsJsonArray("rolls");
        int i = q.get("rollIndex").getAsInt();
        q.addProperty("rollIndex", (i + 1) % rolls.size());
        return rolls.get(i).getAsInt();
    }

    private static JsonObject cell(JsonObject q, int index) {
        JsonObject c = new JsonObject();
        c.addProperty("id", index);
        c.addProperty("activityId", 1);
        c.addProperty("cellIndex", index);
        c.add("cellType", q.getAsJsonArray("cells").get(index - 1));
        c.addProperty("enabled", 1);
        c.addProperty("sort", index);
        return c;
    }

    /** The count cells after the cell at index, around the ring. */
    private static JsonArray cells(JsonObject q, int index, int count) {
        JsonArray list = new JsonArray();
        int size = q.getAsJsonArray("cells").size();
        for (int i = 1; i <= count; i++) {
            list.add(cell(q, (index - 1 + i + size) % size + 1));
        }
        return list;
    }

    /**
     * The exchange's listings still on sale (search filters: itemType, keyword in the name, weapon level range), the
     * player's own, his slots and balances.
     */
    private JsonObject exchange(Web.Req r, State state) {
        JsonObject x = data.getAsJsonObject("exchange");
        JsonArray listings = new JsonArray();
        JsonArray mine = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : x.getAsJsonArray("listings")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            if (!l.has("endTime")) {
                e.getAsJsonObject().addProperty("endTime", now + l.get("hours").getAsLong() * 3_600_000L);
                l.add("endTime", e.getAsJsonObject().get("endTime"));
            }
            l.addProperty("remainSeconds", Math.max(0, (l.get("endTime").getAsLong() - now) / 1000));
            l.addProperty("totalPriceYuanbao", l.get("quantity").getAsLong() * l.get("unitPriceYuanbao").getAsLong());
            boolean own = l.get("sellerGameDataId").getAsLong() == state.num("id");
            l.addProperty("mine", own);
            int level = l.has("weaponLevel") ? l.get("weaponLevel").getAsInt() : 0;
            String category = l.has("thingType") ? l.get("thingType").getAsString().replaceAll(".*?(Blueprint\\w*?)\\d*$", "$1") : "DivineWeapon";
            if (r.s("itemType") != null && !r.s("itemType").equals(category)
                    || r.s("keyword") != null && !l.get("itemName").getAsString().contains(r.s("keyword"))
                    || r.s("minLevel") != null && level < r.i("minLevel") || r.s("maxLevel") != null && level > r.i("maxLevel")) {
                continue;
            }
            (own ? mine : listings).add(l);
            if (own) {
                listings.add(l);
            }
        }
        JsonObject o = new JsonObject();
        o.add("listings", listings);
        o.add("myListings", mine);
        o.add("slotLimit", x.get("slotLimit"));
        o.addProperty("remainYuanbao", state.num("yuanbao"));
        o.addProperty("remainTongqian", state.num("tongqian"));
        return o;
    }

    /** A weapon (weaponId) or a stack of a thing put on sale for the hours, the fee paid in YuanBao or TongQian. */
    private JsonObject listOnExchange(Web.Req r, State state) {
        JsonObject x = data.getAsJsonObject("exchange");
        JsonArray fee = x.getAsJsonObject("fees").getAsJsonArray(String.valueOf(r.i("durationHours")));
        int count = 0;
        for (JsonElement e : x.getAsJsonArray("listings")) {
            count += e.getAsJsonObject().get("sellerGameDataId").getAsLong() == state.num("id") ? 1 : 0;
        }
        if (fee == null || r.i("quantity") <= 0 || r.i("unitPriceYuanbao") <= 0 || count >= x.get("slotLimit").getAsInt()) {
            return Web.err(8010, "上架参数错误");
        }
        boolean yuanbao = "YuanBao".equals(r.s("feeType"));
        long cost = fee.get(yuanbao ? 0 : 1).getAsLong();
        if (state.num(yuanbao ? "yuanbao" : "tongqian") < cost) {
            return Web.err(yuanbao ? 8002 : 8001, yuanbao ? "元宝不足" : "铜钱不足");
        }
        JsonObject l = new JsonObject();
        JsonObject names = x.getAsJsonObject("names");
        if (r.s("weaponId") != null) {
            JsonObject weapon = null;
            for (JsonElement e : data.getAsJsonArray("weapons")) {
                if (e.getAsJsonObject().get("id").getAsInt() == r.i("weaponId") && !e.getAsJsonObject().has("equippedHeroType")) {
                    weapon = e.getAsJsonObject();
                }
            }
            if (weapon == null) {
                return Web.err(8010, "没有可上架的神兵");
            }
            data.getAsJsonArray("weapons").remove(weapon);
            String type = weapon.get("type").getAsString();
            l.addProperty("itemType", "DivineWeapon");
            l.addProperty("weaponType", type);
            l.add("weaponLevel", weapon.get("level"));
            l.addProperty("itemName", names.has(type) ? names.get(type).getAsString() : type);
            l.add("weapon", weapon);
            l.add("attributes", weapon.get("attributes"));
        } else {
            String type = r.s("thingType");
            if (!state.addThing(type, -r.i("quantity"))) {
                return Web.err(8010, "数量不足");
            }
            l.addProperty("itemType", "Thing");
            l.addProperty("thingType", type);
            l.addProperty("itemName", names.has(type) ? names.get(type).getAsString() : type);
        }
        state.spend(yuanbao ? "YuanBao" : "TongQian", cost);
        l.addProperty("id", x.get("nextId").getAsInt());
        x.addProperty("nextId", x.get("nextId").getAsInt() + 1);
        l.addProperty("sellerGameDataId", state.num("id"));
        l.addProperty("quantity", r.i("quantity"));
        l.addProperty("unitPriceYuanbao", r.i("unitPriceYuanbao"));
        l.addProperty("hours", r.i("durationHours"));
        x.getAsJsonArray("listings").add(l);
        return Web.ok(exchange(new Web.Req(), state));
    }

    /**
     * The workshop: artisan, rules, slots (unlocked from the VIP each names; Forging ones whose time is up as
     * WaitingClaim), balances, blueprints, weapons.
     */
    private JsonObject workshop(State state) {
        JsonObject o = data.get("workshop").deepCopy().getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement e : o.getAsJsonArray("slots")) {
            JsonObject slot = e.getAsJsonObject();
            slot.addProperty("unlocked", state.num("vip") >= slot.get("requiredVip").getAsInt());
            if (slot.has("forgeFinishTime")) {
                long left = slot.get("forgeFinishTime").getAsLong() - now;
                slot.addProperty("remainSeconds", Math.max(0, (left + 999) / 1000));
                slot.addProperty("status", left > 0 ? "Forging" : "WaitingClaim");
            }
        }
        o.addProperty("serverTime", now);
        o.addProperty("remainTongqian", state.num("tongqian"));
        JsonArray items = new JsonArray();
        for (JsonElement e : state.things) {
            String type = e.getAsJsonObject().get("type").getAsString();
            if (type.contains("Blueprint") || type.matches("DivineIron|RefiningStone|AttributeStone|WishStone")) {
                items.add(e.deepCopy());
            }
            if (type.equals("DivineIron")) {
                o.add("remainDivineIron", e.getAsJsonObject().get("count"));
            }
        }
        o.add("stackableItems", items);
        o.add("weapons", data.get("weapons").deepCopy());
        o.add("availableWeaponTypes", data.get("weaponTypes").deepCopy());
        return o;
    }

    private JsonObject slot(int index) {
        for (JsonElement e : data.getAsJsonObject("workshop").getAsJsonArray("slots")) {
            if (e.getAsJsonObject().get("slotIndex").getAsInt() == index) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject rule(int level) {
        for (JsonElement e : data.getAsJsonObject("workshop").getAsJsonArray("forgeRules")) {
            if (e.getAsJsonObject().get("level").getAsInt() == level) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Refining a weapon: its info, (un)locking an attribute, a refine (the level's RefiningStone and copper as
     * DivineWeaponConfig prices them; each unlocked attribute's value gains a tenth) and saving the result.
     */
    private JsonObject refine(String path, Web.Req r, State state) {
        JsonObject weapon = null;
        for (JsonElement e : data.getAsJsonArray("weapons")) {
            if (e.getAsJsonObject().get("id").getAsInt() == r.i("weaponId")) {
                weapon = e.getAsJsonObject();
            }
        }
        if (weapon == null) {
            return Web.err(8010, "没有此神兵");
        }
        JsonArray attributes = weapon.getAsJsonArray("attributes");
        if (path.endsWith("lock_divine_weapon_attribute.do")) {
            if (r.i("attributeIndex") >= attributes.size()) {
                return Web.err(8010, "没有此属性");
            }
            attributes.get(r.i("attributeIndex")).getAsJsonObject().addProperty("locked", Boolean.parseBoolean(r.s("locked")));
        } else if (path.endsWith("refine_divine_weapon.do")) {
            int level = weapon.get("level").getAsInt();
            if (state.num("tongqian") < level * 100000L || !state.spend("RefiningStone", level)) {
                return Web.err(8010, "洗炼石或铜钱不足");
            }
            state.spend("TongQian", level * 100000L);
            JsonArray refined = new JsonArray();
            for (JsonElement e : attributes) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                if (!a.has("locked") || !a.get("locked").getAsBoolean()) {
                    a.addProperty("value", a.get("value").getAsInt() * 11 / 10);
                }
                refined.add(a);
            }
            weapon.add("refineAttributes", refined);
        } else if (path.endsWith("save_divine_weapon_refine.do")) {
            if (!weapon.has("refineAttributes")) {
                return Web.err(8010, "没有洗炼结果");
            }
            weapon.add("attributes", weapon.remove("refineAttributes"));
        }
        JsonObject o = new JsonObject();
        o.add("weapon", weapon.deepCopy());
        o.addProperty("remainTongqian", state.num("tongqian"));
        return Web.ok(o);
    }

    /** The dragon boat mileage rank: every boat by distance (its player's name and level), the player's place. */
    private JsonObject rankList(State state) {
        JsonObject o = new JsonObject();
        JsonArray ranks = new JsonArray();
        JsonObject mine = data.getAsJsonObject("dragonBoat");
        for (JsonElement e : dragonBoat(state).getAsJsonArray("list")) {
            JsonObject show = e.getAsJsonObject();
            JsonObject rank = new JsonObject();
            rank.add("playerName", show.get("name"));
            rank.add("level", show.get("level"));
            rank.add("serverName", show.get("sectionName"));
            rank.add("distance", show.get("totalDistance"));
            ranks.add(rank);
        }
        List<JsonElement> sorted = new ArrayList<>();
        ranks.forEach(sorted::add);
        sorted.sort((a, b) -> b.getAsJsonObject().get("distance").getAsInt() - a.getAsJsonObject().get("distance").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonElement e : sorted) {
            e.getAsJsonObject().addProperty("rank", list.size() + 1);
            if (e.getAsJsonObject().get("playerName").equals(state.player.get("name"))) {
                o.addProperty("selfRank", list.size() + 1);
            }
            list.add(e);
        }
        o.add("totalDistance", mine.get("totalDistance"));
        o.add("rankList", list);
        return o;
    }

    /** The player's boat with its DragonBoat and the shows of his and the other players' boats. */
    private JsonObject dragonBoat(State state) {
        JsonObject boat = data.get("dragonBoat").deepCopy().getAsJsonObject();
        boat.add("name", state.player.get("name"));
        boat.add("level", state.player.get("level"));
        boat.add("boat", boatOf(boat.get("boatType").getAsInt()).deepCopy());
        JsonArray list = new JsonArray();
        JsonObject self = new JsonObject();
        for (String k : new String[]{"gameDataId", "sectionId", "sectionName", "totalDistance", "name", "level", "boat"}) {
            self.add(k, boat.get(k));
        }
        self.addProperty("isSelf", 1);
        list.add(self);
        for (JsonElement e : data.getAsJsonArray("otherBoats")) {
            JsonObject other = e.getAsJsonObject().deepCopy();
            other.add("boat", boatOf(other.remove("boatType").getAsInt()).deepCopy());
            list.add(other);
        }
        boat.add("list", list);
        return boat;
    }

    private JsonObject boatOf(int id) {
        return data.getAsJsonArray("boats").get(id - 1).getAsJsonObject();
    }

    /** A done, unclaimed task's rewards given and it marked claimed; null for any other task. */
    private static JsonArray claim(JsonObject task, State state) {
        if (task.get("rewarded").getAsInt() > 0 || task.get("completedValue").getAsInt() < task.get("requiredValue").getAsInt()) {
            return null;
        }
        task.addProperty("rewarded", 1);
        JsonArray rewards = task.getAsJsonArray("rewards");
        state.gain(rewards);
        return rewards.deepCopy();
    }

    /** One wish at the stage the client priced: its yuanbao and one wish item taken, the stage's yuanbao given. */
    private JsonObject wish(int stage, State state) {
        JsonObject player = data.getAsJsonObject("wishPlayer");
        JsonObject activity = state.seed.getAsJsonObject("wishActivity");
        JsonArray stages = data.getAsJsonArray("wishStages");
        if (stage != player.get("currentWishStage").getAsInt() || stage < 1 || stage > stages.size()) {
            return Web.err(8010, "祈愿阶段不符");
        }
        if (player.get("alreadyWishCount").getAsInt() >= activity.get("maxWishCount").getAsInt()
                || player.get("remainingWishCount").getAsInt() <= 0) {
            return Web.err(8010, "祈愿次数不足");
        }
        int cost = stages.get(stage - 1).getAsJsonArray().get(0).getAsInt();
        int got = stages.get(stage - 1).getAsJsonArray().get(1).getAsInt();
        if (!state.spend("YuanBao", cost)) {
            return Web.err(8002, "元宝不足");
        }
        state.add("yuanbao", got);
        player.addProperty("remainingWishCount", player.get("remainingWishCount").getAsInt() - 1);
        player.addProperty("alreadyWishCount", player.get("alreadyWishCount").getAsInt() + 1);
        player.addProperty("currentWishStage", Math.min(stage + 1, stages.size()));
        player.addProperty("lastWishTime", System.currentTimeMillis());
        JsonObject o = new JsonObject();
        JsonArray things = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("type", "YuanBao");
        t.addProperty("count", got);
        things.add(t);
        o.add("thingsGot", things);
        o.addProperty("remainYuanbao", state.num("yuanbao"));
        o.addProperty("yuanbaoConsumed", cost);
        return Web.ok(o);
    }
}
