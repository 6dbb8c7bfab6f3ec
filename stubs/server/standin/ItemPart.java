// Stand-in game server calls of inventory, forging, shops and the auction hall (see GameServer).
package standin;

import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.fuse.FuseMaterial;
import com.evlelix.sanguo.view.fuse.FuseRecipe;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

final class ItemPart implements GameServer.Part {
    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        switch (path) {
            case "game/sale_object.do":
                return sell(state, r.s("thingType"), Long.parseLong(r.s("count")));
            case "game/sale_object_list.do": {
                long got = 0;
                for (JsonElement e : Web.json(r.s("thingListString")).getAsJsonArray()) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject o = sell(state, t.get("type").getAsString(), t.get("count").getAsLong());
                    if (o.get("code").getAsInt() != 200) {
                        return o;
                    }
                    got += o.getAsJsonObject("object").get("tongQianGot").getAsLong();
                }
                JsonObject o = new JsonObject();
                o.addProperty("tongQianGot", got);
                o.addProperty("remainTongQian", state.num("tongqian"));
                return Web.ok(o);
            }
            case "game/use_gift_box.do": {
                String key = r.s("type") + (r.s("category") == null ? "" : "/" + r.s("category"));
                JsonElement gift = state.seed.getAsJsonObject("itemPart").getAsJsonObject("gifts").get(key);
                if (gift == null) {
                    return Web.err(8010, "礼包不存在");
                }
                if (!state.spend(r.s("type"), 1)) {
                    return Web.err(8010, "物品不足");
                }
                JsonArray got = new JsonArray();
                got.add(gift.deepCopy());
                state.gain(got);
                JsonObject o = new JsonObject();
                o.add("things", gift.deepCopy());
                o.addProperty("remainTongqian", state.num("tongqian"));
                o.addProperty("remainYuanbao", state.num("yuanbao"));
                return Web.ok(o);
            }
            case "game/fuse_piece_by_amount.do":
                return compose(state, r.s("weaponPiece"), r.i("fuseAmount"));
            case "game/fuse_weapon_piece.do":
            case "game/fuse_weapon.do": {
                boolean piece = path.endsWith("piece.do");
                String thing = r.s(piece ? "weaponPiece" : "weapon");
                for (FuseRecipe recipe : FuseRecipe.values()) {
                    if ((piece ? String.valueOf(recipe.getPiece()) : recipe.getTarget().name()).equals(thing)) {
                        return forge(state, recipe);
                    }
                }
                // The hero screen composes one item from its pieces through fuse_weapon_piece.do.
                return piece ? compose(state, thing, 1) : Web.err(8010, "无法锻造");
            }
            case "game/upgrade_team_level.do":
                return goldenPills(state, Web.json(r.s("thingListString")).getAsJsonArray());
            case "game/synthesize_divine_weapon_blueprint.do": {
                int level = r.i("targetLevel");
                String weapon = r.s("weaponType");
                String source = level <= 1 ? weapon + "BlueprintFragment" : weapon + "Blueprint" + (level - 1);
                String target = weapon + "Blueprint" + level;
                long[] copper = {0, 300000, 600000, 1200000, 2500000, 5000000};
                long need = (level <= 1 ? 50 : 2) * (long) r.i("count");
                if (level < 1 || level >= copper.length || r.i("count") <= 0 || state.count(source) < need) {
                    return Web.err(8010, "材料不足");
                }
                if (!state.spend("TongQian", copper[level] * r.i("count"))) {
                    return Web.err(8001, "铜钱不足");
                }
                state.spend(source, need);
                state.addThing(target, r.i("count"));
                JsonObject o = new JsonObject();
                o.addProperty("remainTongqian", state.num("tongqian"));
                o.addProperty("remainSourceCount", state.count(source));
                o.addProperty("remainTargetCount", state.count(target));
                return Web.ok(o);
            }
            case "game/enter_into_auctionhall.do": {
                JsonArray lots = state.seed.getAsJsonObject("itemPart").getAsJsonArray("auctions").deepCopy();
                for (JsonElement lot : lots) {
                    JsonObject o = lot.getAsJsonObject();
                    o.addProperty("remainSeconds", Math.max(0, (o.remove("end").getAsLong() - System.currentTimeMillis()) / 1000));
                }
                return Web.ok(lots);
            }
            case "game/start_auction.do":
                return bid(state, r.i("auctionId"), r.i("yuanbao"));
            default:
                return null;
        }
    }

    /** Sells count of a thing at its static price (SellResult). */
    private static JsonObject sell(State state, String type, long count) {
        long price = property(state, type, "price");
        if (count <= 0 || !state.spend(type, count)) {
            return Web.err(8010, "物品数量不足");
        }
        state.add("tongqian", price * count);
        JsonObject o = new JsonObject();
        o.addProperty("tongQianGot", price * count);
        o.addProperty("remainTongQian", state.num("tongqian"));
        o.addProperty("remainCount", state.count(type));
        return Web.ok(o);
    }

    /** Uses golden pills: their team experience, and the levels the upgrade table gives for it (UseGoldenPillResult). */
    private static JsonObject goldenPills(State state, JsonArray pills) {
        long exp = 0;
        for (JsonElement e : pills) {
            String type = e.getAsJsonObject().get("type").getAsString();
            long n = e.getAsJsonObject().get("count").getAsLong();
            if (n <= 0 || !state.spend(type, n)) {
                return Web.err(8010, "物品数量不足");
            }
            exp += n * property(state, type, "heroExperienceAdd");
        }
        state.add("experience", exp);
        long levels = 0;
        long liangcao = 0;
        for (JsonElement e : state.seed.getAsJsonObject("static").getAsJsonArray("upgradeInfoList")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("level").getAsLong() == state.num("level") && state.num("level") < state.maxLevel()
                    && state.num("experience") >= u.get("teamExpRequired").getAsLong()) {
                state.add("experience", -u.get("teamExpRequired").getAsLong());
                state.add("level", 1);
                levels++;
                liangcao += u.get("liangcaoRewarded").getAsLong();
            }
        }
        state.add("liangcao", liangcao);
        JsonObject o = new JsonObject();
        o.addProperty("currentExperience", state.num("experience"));
        o.addProperty("levelGrowed", levels);
        o.addProperty("liangcaoGrowed", liangcao);
        return Web.ok(o);
    }

    /** A number of the thing's static properties, 0 when it has none. */
    private static long property(State state, String type, String key) {
        for (JsonElement e : state.seed.getAsJsonObject("static").getAsJsonArray("thingPropertyList")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("thingType").getAsString().equals(type) && p.has(key)) {
                return p.get(key).getAsLong();
            }
        }
        return 0;
    }

    /** Composes amount items from a piece at the count and copper the static fuseOptionsMap gives its category (ComplexResult). */
    private static JsonObject compose(State state, String piece, long amount) {
        ThingType type = ThingType.valueOf(piece);
        JsonObject option = state.seed.getAsJsonObject("static").getAsJsonObject("fuseOptionsMap").getAsJsonObject(type.getCategory().name());
        if (option == null || type.getSingleThingType() == null || amount <= 0) {
            return Web.err(8010, "无法合成");
        }
        long need = option.get("count").getAsLong() * amount;
        long copper = option.get("price").getAsLong() * amount;
        if (state.count(piece) < need) {
            return Web.err(8010, "碎片数量不足");
        }
        if (!state.spend("TongQian", copper)) {
            return State.lack("TongQian");
        }
        state.spend(piece, need);
        String target = type.getSingleThingType().name();
        state.addThing(target, amount);
        return Web.ok(fused(state, copper, new String[]{piece, target}, null, true));
    }

    /** Forges a recipe of the client's FuseRecipe: takes materials, catalyst and copper, gives the target at the recipe's success rate (ComplexResult). */
    private static JsonObject forge(State state, FuseRecipe recipe) {
        if (state.num("remainDuanZaoTimes") <= 0) {
            return Web.err(8010, "今日锻造次数已用完");
        }
        FuseMaterial[] materials = recipe.getMaterials();
        String catalyst = recipe.getCatalyst().name();
        String[] types = new String[materials.length + 1];
        for (int i = 0; i < materials.length; i++) {
            types[i] = materials[i].getType().name();
            if (state.count(types[i]) < materials[i].getCount()) {
                return Web.err(8010, "材料不足");
            }
        }
        if (state.count(catalyst) < recipe.getCatalystCount()) {
            return Web.err(8010, "催化剂不足");
        }
        if (!state.spend("TongQian", recipe.getCopperCost())) {
            return State.lack("TongQian");
        }
        for (FuseMaterial m : materials) {
            state.spend(m.getType().name(), m.getCount());
        }
        state.spend(catalyst, recipe.getCatalystCount());
        boolean success = state.random.nextInt(100) < Integer.parseInt(recipe.getSuccessRate().replace("%", ""));
        types[materials.length] = recipe.getTarget().name();
        if (success) {
            state.addThing(types[materials.length], 1);
        }
        state.add("remainDuanZaoTimes", -1);
        // A failed forge reports only the materials, so the client adds no target it does not hold.
        return Web.ok(fused(state, recipe.getCopperCost(), success ? types : Arrays.copyOf(types, materials.length), catalyst, success));
    }

    /** ComplexResult: success, copper, forge times and the counts now held of the given types. */
    private static JsonObject fused(State state, long copper, String[] types, String catalyst, boolean success) {
        JsonArray remain = new JsonArray();
        for (String type : types) {
            JsonObject t = new JsonObject();
            t.addProperty("type", type);
            t.addProperty("count", state.count(type));
            remain.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("isSuccessed", success ? 1 : 0);
        o.addProperty("tongqianConsumed", copper);
        o.addProperty("remainTongqian", state.num("tongqian"));
        o.addProperty("remainDuanZaoTimes", state.num("remainDuanZaoTimes"));
        o.addProperty("remainCatalyzerCount", catalyst == null ? 0 : state.count(catalyst));
        o.addProperty("remainThings", remain.toString());
        return o;
    }

    /**
     * A bid at the lot's price makes the player its holder and raises the price a step; the buyout price buys the lot, sent
     * as a mail (with the player's standing bid back when the player held the lot).
     */
    private static JsonObject bid(State state, int id, int yuanbao) {
        JsonArray lots = state.seed.getAsJsonObject("itemPart").getAsJsonArray("auctions");
        for (int i = 0; i < lots.size(); i++) {
            JsonObject lot = lots.get(i).getAsJsonObject();
            if (lot.get("id").getAsInt() != id) {
                continue;
            }
            boolean buyout = yuanbao >= lot.get("buyoutPrice").getAsInt();
            if (!buyout && (yuanbao < lot.get("currentPrice").getAsInt() || lot.get("belongerId").getAsLong() == state.num("id"))) {
                return Web.err(8010, "出价无效");
            }
            if (!state.spend("YuanBao", yuanbao)) {
                return Web.err(8002, "元宝不足");
            }
            if (buyout) {
                lots.remove(i);
                JsonObject thing = new JsonObject();
                thing.add("type", lot.get("thingType"));
                thing.addProperty("count", 1);
                JsonArray attachment = new JsonArray();
                attachment.add(thing);
                if (lot.get("belongerId").getAsLong() == state.num("id")) {
                    JsonObject refund = new JsonObject();
                    refund.addProperty("type", "YuanBao");
                    refund.addProperty("count", lot.get("currentPrice").getAsInt()
                            - state.seed.getAsJsonObject("itemPart").get("bidStep").getAsInt());
                    attachment.add(refund);
                }
                state.mail("竞拍大厅", "一口价购买的物品", attachment);
            } else {
                lot.addProperty("currentPrice", yuanbao + state.seed.getAsJsonObject("itemPart").get("bidStep").getAsInt());
                lot.addProperty("belongerId", state.num("id"));
                lot.add("belongerName", state.player.get("name"));
            }
            return Web.ok(null);
        }
        return Web.err(8010, "拍品不存在");
    }
}
