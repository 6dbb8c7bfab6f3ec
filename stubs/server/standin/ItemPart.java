// Stand-in game server calls of inventory, forging, shops and the auction hall (see GameServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class ItemPart implements GameServer.Part {
    /** Things, prices, fuse options, gift contents, forge recipes and auction lots of these jobs. */
    private static final String SEED = "{"
            + "things: [{type: CopperBlock, count: 3}, {type: WmZBSMPiece, count: 25}, {type: SmallTongQianBox, count: 2},"
            + " {type: PoJunPieceChoiceBox, count: 1}, {type: LHZFPiece, count: 100}, {type: MoFaZhiYao, count: 1},"
            + " {type: SmallGoldenPill, count: 3}, {type: ShenQiXingBaoDaoBlueprintFragment, count: 60}],"
            + "properties: [{thingType: CopperBlock, price: 1000}, {thingType: WmZBSMPiece, price: 300},"
            + " {thingType: SmallTongQianBox, price: 0}, {thingType: LHZFPiece, price: 500}, {thingType: MoFaZhiYao, price: 2000},"
            + " {thingType: SmallGoldenPill, price: 100, heroExperienceAdd: 50}, {thingType: ShenQiXingBaoDaoBlueprintFragment, price: 100}],"
            + "fuseOptionsMap: {WmWeaponPiece: {category: WmWeaponPiece, count: 10, price: 5000}},"
            + "pieces: {WmZBSMPiece: {target: WmZBSM, count: 10, price: 5000}},"
            + "gifts: {SmallTongQianBox: {type: TongQian, count: 10000}, 'PoJunPieceChoiceBox/Helmet': {type: PoJunHelmetPiece, count: 10}},"
            + "forge: {LHZFPiece: {target: LongHouZhanFu, materials: [{type: LHZFPiece, count: 100}], catalyst: MoFaZhiYao, catalystCount: 1, copper: 200000},"
            + " LongHunHelmet: {target: LongHunHelmet, materials: [{type: HuiHuangHelmet, count: 2}, {type: TongShuaiZhiFeng, count: 2},"
            + " {type: LongHouZhanFu, count: 2}], catalyst: WanMeiZhiShi, catalystCount: 2, copper: 2000000}},"
            + "auctions: [{id: 1, thingType: SweepTicket, currentPrice: 30, buyoutPrice: 100, remainSeconds: 3600, belongerId: 0},"
            + " {id: 2, thingType: ZhangFeiCard, currentPrice: 80, buyoutPrice: 300, remainSeconds: 7200, belongerId: 0}]}";
    private JsonObject data;

    @Override
    public void seed(State state) {
        data = new JsonParser().parse(SEED).getAsJsonObject();
        state.gain(data.getAsJsonArray("things"));
        for (JsonElement lot : data.getAsJsonArray("auctions")) {
            JsonObject o = lot.getAsJsonObject();
            o.addProperty("end", System.currentTimeMillis() + 1000 * o.get("remainSeconds").getAsLong());
        }
        JsonObject statics = state.seed.getAsJsonObject("static");
        statics.getAsJsonArray("thingPropertyList").addAll(data.getAsJsonArray("properties"));
        statics.add("fuseOptionsMap", data.get("fuseOptionsMap"));
        // Today's forge times and shop refresh times.
        state.player.addProperty("remainDuanZaoTimes", 3);
        for (String[] shop : GameServer.SHOP_TYPES) {
            state.player.addProperty(shop[3], 5);
        }
    }

    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        switch (path) {
            case "game/sale_object.do":
                return sell(state, r.s("thingType"), Long.parseLong(r.s("count")));
            case "game/sale_object_list.do": {
                long got = 0;
                for (JsonElement e : new JsonParser().parse(r.s("thingListString")).getAsJsonArray()) {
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
                JsonElement gift = data.getAsJsonObject("gifts").get(key);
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
            case "game/fuse_piece_by_amount.do": {
                String piece = r.s("weaponPiece");
                JsonObject option = data.getAsJsonObject("pieces").getAsJsonObject(piece);
                int amount = r.i("fuseAmount");
                if (option == null || amount <= 0) {
                    return Web.err(8010, "无法合成");
                }
                long copper = option.get("price").getAsLong() * amount;
                if (count(state, piece) < option.get("count").getAsLong() * amount) {
                    return Web.err(8010, "碎片数量不足");
                }
                if (!state.spend("TongQian", copper)) {
                    return Web.err(8001, "铜钱不足");
                }
                state.spend(piece, option.get("count").getAsLong() * amount);
                String target = option.get("target").getAsString();
                state.addThing(target, amount);
                return Web.ok(fused(state, copper, new String[]{piece, target}, null));
            }
            case "game/fuse_weapon_piece.do":
            case "game/fuse_weapon.do":
                return forge(state, data.getAsJsonObject("forge").getAsJsonObject(r.s(path.endsWith("piece.do") ? "weaponPiece" : "weapon")));
            case "game/upgrade_team_level.do":
                return goldenPills(state, new JsonParser().parse(r.s("thingListString")).getAsJsonArray());
            case "game/synthesize_divine_weapon_blueprint.do": {
                int level = r.i("targetLevel");
                String weapon = r.s("weaponType");
                String source = level <= 1 ? weapon + "BlueprintFragment" : weapon + "Blueprint" + (level - 1);
                String target = weapon + "Blueprint" + level;
                long[] copper = {0, 300000, 600000, 1200000, 2500000, 5000000};
                long need = (level <= 1 ? 50 : 2) * (long) r.i("count");
                if (level < 1 || level >= copper.length || r.i("count") <= 0 || count(state, source) < need) {
                    return Web.err(8010, "材料不足");
                }
                if (!state.spend("TongQian", copper[level] * r.i("count"))) {
                    return Web.err(8001, "铜钱不足");
                }
                state.spend(source, need);
                state.addThing(target, r.i("count"));
                JsonObject o = new JsonObject();
                o.addProperty("remainTongqian", state.num("tongqian"));
                o.addProperty("remainSourceCount", count(state, source));
                o.addProperty("remainTargetCount", count(state, target));
                return Web.ok(o);
            }
            case "game/enter_into_auctionhall.do": {
                JsonArray lots = data.getAsJsonArray("auctions").deepCopy();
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

    private static long count(State state, String type) {
        for (JsonElement e : state.things) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                return e.getAsJsonObject().get("count").getAsLong();
            }
        }
        return 0;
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
        o.addProperty("remainCount", count(state, type));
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
            if (u.get("level").getAsLong() == state.num("level") && state.num("experience") >= u.get("teamExpRequired").getAsLong()) {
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

    /** Forges a recipe: takes materials, catalyst and copper, gives the target (ComplexResult). */
    private static JsonObject forge(State state, JsonObject recipe) {
        if (recipe == null) {
            return Web.err(8010, "无法锻造");
        }
        if (state.num("remainDuanZaoTimes") <= 0) {
            return Web.err(8010, "今日锻造次数已用完");
        }
        JsonArray materials = recipe.getAsJsonArray("materials");
        String catalyst = recipe.get("catalyst").getAsString();
        long copper = recipe.get("copper").getAsLong();
        String[] types = new String[materials.size() + 1];
        for (int i = 0; i < materials.size(); i++) {
            JsonObject m = materials.get(i).getAsJsonObject();
            types[i] = m.get("type").getAsString();
            if (count(state, types[i]) < m.get("count").getAsLong()) {
                return Web.err(8010, "材料不足");
            }
        }
        if (count(state, catalyst) < recipe.get("catalystCount").getAsLong()) {
            return Web.err(8010, "催化剂不足");
        }
        if (!state.spend("TongQian", copper)) {
            return Web.err(8001, "铜钱不足");
        }
        for (JsonElement e : materials) {
            state.spend(e.getAsJsonObject().get("type").getAsString(), e.getAsJsonObject().get("count").getAsLong());
        }
        state.spend(catalyst, recipe.get("catalystCount").getAsLong());
        types[materials.size()] = recipe.get("target").getAsString();
        state.addThing(types[materials.size()], 1);
        state.add("remainDuanZaoTimes", -1);
        return Web.ok(fused(state, copper, types, catalyst));
    }

    /** ComplexResult: copper, forge times and the counts now held of the given types. */
    private static JsonObject fused(State state, long copper, String[] types, String catalyst) {
        JsonArray remain = new JsonArray();
        for (String type : types) {
            JsonObject t = new JsonObject();
            t.addProperty("type", type);
            t.addProperty("count", count(state, type));
            remain.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("isSuccessed", 1);
        o.addProperty("tongqianConsumed", copper);
        o.addProperty("remainTongqian", state.num("tongqian"));
        o.addProperty("remainDuanZaoTimes", state.num("remainDuanZaoTimes"));
        o.addProperty("remainCatalyzerCount", catalyst == null ? 0 : count(state, catalyst));
        o.addProperty("remainThings", remain.toString());
        return o;
    }

    /** A bid at the lot's price makes the player its holder; the buyout price buys the lot. */
    private JsonObject bid(State state, int id, int yuanbao) {
        JsonArray lots = data.getAsJsonArray("auctions");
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
                state.addThing(lot.get("thingType").getAsString(), 1);
            } else {
                lot.addProperty("currentPrice", yuanbao);
                lot.addProperty("belongerId", state.num("id"));
                lot.add("belongerName", state.player.get("name"));
            }
            return Web.ok(null);
        }
        return Web.err(8010, "拍品不存在");
    }
}
