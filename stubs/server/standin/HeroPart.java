// Stand-in game server calls of heroes: recruit, growth, skills, stars, mounts, enchanting (see GameServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class HeroPart implements GameServer.Part {
    /** The draws hand out the pool entries in turn: a thing (type/count) or a hero (hero/star). */
    private int drawn;

    @Override
    public void seed(State state) {
        JsonObject s = state.seed.getAsJsonObject("static");
        s.add("sanGuMaoLuDesc", json("{tongqian4OnePick:10000,tongqian4TenPick:90000,yuanbao4OnePick:100,yuanbao4TenPick:900}"));
        s.add("priceInfo", json("{cardsNeededToUpgrade:[0,10,20,50,100,150],tongqianNeededToUpgrade:[0,0,35000,120000,300000,800000],"
                + "tongqianNeededToUpgradeSkill:[0,100,500,1000,1500,2000,2500,3000,3500,4000,4500,5000,5500,6000],"
                + "yuanbaoNeededToBuySkillPoint:[0,10,10,20,20,20]}"));
        state.seed.add("maolu", json("{coin:[{type:GuanYuCard,count:1},{type:SmallLingZhi,count:2},{type:ZhaoYunCard,count:1}],"
                + "gold:[{hero:MaChao,star:1},{type:ZhangFeiCard,count:5},{type:HuangZhongCard,count:2}],"
                + "soulHeroes:[LiuBei,GuanYu,ZhaoYun],soulHours:[0,24],soulPrice:300,freeSeconds:600}"));
        state.seed.add("starTower", json("{floor:1,compass:[],pocket:[],searchTongqian:[1000,2000,3000,4000,5000],"
                + "found:[TianShou,JuMen,LingYuanZhiChen,GuXu,TaiYi],prices:{TianShou:2400,JuMen:2400,LingYuanZhiChen:1500,GuXu:2400,TaiYi:2400}}"));
        state.seed.add("heroSkills", json("{ZhangFei:[SGLW,SZH,RYZ,JGTJ,ZHANMAOZHIWANG],GuanYu:[YFYDZ,XFZ,SMTT,DW,DAOZHISHENGZHE],"
                + "ZhaoYun:[BNCF,QTSPQ,HMQ,JFB,BATI],MaChao:[CHGR,LYZ,XZFR,ZZGH,QISHIRUHONG],HuangZhong:[BBCY,JTG,LHJ,TJB,YIMINGJINGREN],"
                + "LiuBei:[JDBH,WMHX,HDYIJI,HLBD,TIANJIAN]}"));
        state.seed.add("heroMinStar", json("{ZhangFei:3,GuanYu:3,ZhaoYun:1,MaChao:3,HuangZhong:1,LiuBei:3}"));
        state.seed.add("pets", json("[{id:'p1',type:GreenPetEgg,level:0},{id:'p2',type:HuiZongHorse,level:1,skill1Level:1,skill2Level:1}]"));
        // Templates of the heroes these calls hand out or raise, after the seed's first one.
        JsonArray templates = s.getAsJsonArray("heroTemplateList");
        for (String t : new String[]{"HuangZhong/1", "HuangZhong/2", "MaChao/1", "GuanYu/3", "ZhangFei/3"}) {
            JsonObject one = templates.get(0).getAsJsonObject().deepCopy();
            one.addProperty("id", templates.size() + 1);
            one.addProperty("type", t.split("/")[0]);
            one.addProperty("star", Integer.parseInt(t.split("/")[1]));
            templates.add(one);
        }
        // A team level past the mounts', stars' and enchanting gates, for players set to it.
        JsonArray infos = s.getAsJsonArray("upgradeInfoList");
        JsonObject high = infos.get(infos.size() - 1).getAsJsonObject().deepCopy();
        high.addProperty("id", 90);
        high.addProperty("level", 90);
        high.addProperty("heroLevelLimit", 180);
        infos.add(high);
        JsonObject p = state.player;
        p.addProperty("remainTongqianFreePickTimes", 0);
        p.addProperty("nextYuanbaoFreePick", System.currentTimeMillis() + 600_000);
        p.addProperty("remainTongqianPickTimes", 10);
        p.addProperty("remainYuanbaoPickTimes", 10);
        p.addProperty("remainHunxiaPickTimes", 10);
        p.addProperty("remainXunXingTimes", 20);
        state.addThing("GuanYuCard", 25);
        state.addThing("HuangZhongCard", 10);
        state.addThing("SmallLingZhi", 5);
    }

    @Override
    public JsonObject answer(String path, Web.Req r, State state) {
        switch (path) {
            case "game/enter_into_cottage.do": {
                long now = System.currentTimeMillis();
                JsonObject o = new JsonObject();
                o.addProperty("tongqianFreePickTimes", 5);
                o.addProperty("remainTongqianFreePickTimes", state.num("remainTongqianFreePickTimes"));
                o.addProperty("remainTimeForNextTongqianPick", Math.max(0, (state.num("nextTongqianFreePick") - now) / 1000));
                o.addProperty("remainTimeForNextYuanbaoPick", Math.max(0, (state.num("nextYuanbaoFreePick") - now) / 1000));
                return Web.ok(o);
            }
            case "game/tongqian_pick.do":
                return pick(state, "TongQian", r.i("tenTimes") == 1);
            case "game/yuanbao_pick.do":
                return pick(state, "YuanBao", r.i("tenTimes") == 1);
            case "game/enter_into_soulcasket.do": {
                JsonObject o = new JsonObject();
                o.add("heroTypesGot", soulOpen(state) ? maolu(state).get("soulHeroes") : new JsonArray());
                return Web.ok(o);
            }
            case "game/soulcasket_pick.do":
                return soulPick(state, Math.max(1, r.i("times")));
            case "game/hero_compose.do":
                return compose(state, r.s("heroType"));
            case "game/upgrade_star_level.do":
                return starUp(state, r.s("heroType"));
            case "game/get_awake_status.do": {
                JsonObject h = hero(state, r.s("heroType"));
                return h == null ? Web.err(8010, "武将不存在") : Web.ok(h.has("awakeStatus") ? h.get("awakeStatus") : json("NOTSTART"));
            }
            case "game/get_available_divine_weapon_types.do": {
                JsonObject o = new JsonObject();
                o.add("availableWeaponTypes", new JsonArray());
                return Web.ok(o);
            }
            case "game/use_object.do":
                return eat(state, r.s("heroType"), things(r.s("thingType"), r.i("count")));
            case "game/hero_eat_something.do":
                return eat(state, r.s("heroType"), new JsonParser().parse(r.s("thingListString")).getAsJsonArray());
            case "game/skill_upgrade.do":
                return skillUp(state, r.s("heroType"), r.s("skillType"));
            case "game/enter_into_startower.do":
                return starInfo(state, 0, 0);
            case "game/search_star.do":
                return search(state, r.s("times") == null ? 40 : r.i("times"));
            case "game/pick_star.do":
                return pickStar(state, r.s("index"));
            case "game/sale_star.do":
                return sellStar(state, tower(state).getAsJsonArray("compass"), r.s("index"), true);
            case "game/sale_star_in_pocket.do":
                return sellStar(state, tower(state).getAsJsonArray("pocket"), r.s("index"), false);
            case "game/enter_into_starpocket.do":
                return Web.ok(tower(state).get("pocket"));
            case "game/lock_star.do":
            case "game/unlock_star.do": {
                JsonArray pocket = tower(state).getAsJsonArray("pocket");
                if (r.i("index") < 0 || r.i("index") >= pocket.size()) {
                    return Web.err(8010, "星宿不存在");
                }
                pocket.get(r.i("index")).getAsJsonObject().addProperty("locked", path.equals("game/lock_star.do"));
                return Web.ok(tower(state).get("pocket"));
            }
            case "game/equip_star.do":
                return equipStar(state, r.s("heroType"), r.s("starIndex"), r.i("index"));
            case "game/uninstall_star.do":
                return dropStar(state, r.s("heroType"), r.i("index"));
            case "game/get_all_pets.do":
                return Web.ok(state.seed.get("pets"));
            case "game/hatch_pet.do":
                return hatch(state, r.s("petId"));
            case "game/equip_Pet.do":
            case "game/uninstall_Pet.do": {
                JsonObject pet = byId(state.seed.getAsJsonArray("pets"), "id", r.s("petId"));
                if (pet == null || (r.s("heroType") != null && hero(state, r.s("heroType")) == null)) {
                    return Web.err(8010, "坐骑或武将不存在");
                }
                pet.remove("heroType");
                if (path.equals("game/equip_Pet.do")) {
                    pet.addProperty("heroType", r.s("heroType"));
                }
                return Web.ok(null);
            }
            case "game/begin_magic_attach.do": {
                JsonObject hero = hero(state, r.s("heroType"));
                return hero == null ? Web.err(8010, "武将不存在") : Web.ok(hero);
            }
            case "game/do_magic_attach.do":
                return enchant(state, r.s("heroType"), r.s("thingType"), new JsonParser().parse(r.s("thingsStr")).getAsJsonArray());
            default:
                return null;
        }
    }

    private static JsonElement json(String text) {
        return new JsonParser().parse(text);
    }

    private static JsonObject maolu(State state) {
        return state.seed.getAsJsonObject("maolu");
    }

    private static JsonObject tower(State state) {
        return state.seed.getAsJsonObject("starTower");
    }

    private static JsonArray things(String type, long count) {
        JsonArray list = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("count", count);
        list.add(t);
        return list;
    }

    static JsonObject hero(State state, String type) {
        return byId(state.heroes, "type", type);
    }

    private static JsonObject byId(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long count(State state, String type) {
        JsonObject t = byId(state.things, "type", type);
        return t == null ? 0 : t.get("count").getAsLong();
    }

    private static int price(State state, String table, int index) {
        JsonArray a = state.seed.getAsJsonObject("static").getAsJsonObject("priceInfo").getAsJsonArray(table);
        return a.get(Math.min(index, a.size() - 1)).getAsInt();
    }

    private static JsonObject lack(String type) {
        return type.equals("TongQian") ? Web.err(8001, "铜钱不足") : type.equals("YuanBao") ? Web.err(8002, "元宝不足")
                : Web.err(8010, "物品不足");
    }

    /** One draw's result: a new hero, or the pool's thing (a drawn hero already owned comes as 7 cards). */
    private JsonObject draw(State state, JsonObject entry) {
        JsonObject one = new JsonObject();
        if (entry.has("hero")) {
            String type = entry.get("hero").getAsString();
            if (hero(state, type) == null) {
                JsonObject h = new JsonObject();
                h.addProperty("type", type);
                h.add("star", entry.get("star"));
                h.addProperty("level", 1);
                h.addProperty("experience", 0);
                h.addProperty("jieLevel", "WhiteLevel");
                state.heroes.add(h);
                one.add("heroGot", h.deepCopy());
                one.add("thingsGot", new JsonArray());
                return one;
            }
            entry = things(type + "Card", 7).get(0).getAsJsonObject();
        }
        JsonArray got = things(entry.get("type").getAsString(), entry.get("count").getAsLong());
        state.gain(got);
        one.add("thingsGot", got);
        return one;
    }

    private JsonObject pickResult(State state, JsonArray list, String currency, long cost) {
        JsonObject o = new JsonObject();
        o.add("singlePickResultList", list);
        o.addProperty("remainTongqian", state.num("tongqian"));
        o.addProperty("remainYuanbao", state.num("yuanbao"));
        o.addProperty(currency.equals("TongQian") ? "tongqianConsumed" : "yuanbaoConsumed", cost);
        for (String k : new String[]{"remainTongqianPickTimes", "remainYuanbaoPickTimes", "remainHunxiaPickTimes"}) {
            o.addProperty(k, state.num(k));
        }
        return Web.ok(o);
    }

    private JsonObject pick(State state, String currency, boolean ten) {
        boolean coin = currency.equals("TongQian");
        String times = coin ? "remainTongqianPickTimes" : "remainYuanbaoPickTimes";
        String next = coin ? "nextTongqianFreePick" : "nextYuanbaoFreePick";
        int n = ten ? 10 : 1;
        if (state.num(times) < n) {
            return Web.err(8005, "今日抽取次数已用完");
        }
        long now = System.currentTimeMillis();
        boolean free = !ten && state.num(next) <= now && (!coin || state.num("remainTongqianFreePickTimes") > 0);
        JsonObject desc = state.seed.getAsJsonObject("static").getAsJsonObject("sanGuMaoLuDesc");
        long cost = free ? 0 : desc.get((coin ? "tongqian4" : "yuanbao4") + (ten ? "TenPick" : "OnePick")).getAsLong();
        if (!state.spend(currency, cost)) {
            return lack(currency);
        }
        if (free) {
            state.player.addProperty(next, now + maolu(state).get("freeSeconds").getAsLong() * 1000);
            if (coin) {
                state.add("remainTongqianFreePickTimes", -1);
            }
        }
        state.add(times, -n);
        JsonArray pool = maolu(state).getAsJsonArray(coin ? "coin" : "gold");
        JsonArray list = new JsonArray();
        for (int i = 0; i < n; i++) {
            list.add(draw(state, pool.get(drawn++ % pool.size()).getAsJsonObject()));
        }
        return pickResult(state, list, currency, cost);
    }

    private static boolean soulOpen(State state) {
        JsonArray hours = maolu(state).getAsJsonArray("soulHours");
        int hour = java.time.LocalTime.now().getHour();
        return hour >= hours.get(0).getAsInt() && hour < hours.get(1).getAsInt();
    }

    /** Soul casket: one card of a secondary hero each draw. */
    private JsonObject soulPick(State state, int n) {
        if (!soulOpen(state)) {
            return Web.err(8010, "当前不在魂匣抽取时段");
        }
        if (state.num("remainHunxiaPickTimes") < n) {
            return Web.err(8005, "今日抽取次数已用完");
        }
        long cost = (long) n * maolu(state).get("soulPrice").getAsLong();
        if (!state.spend("YuanBao", cost)) {
            return lack("YuanBao");
        }
        state.add("remainHunxiaPickTimes", -n);
        JsonArray heroes = maolu(state).getAsJsonArray("soulHeroes");
        JsonArray list = new JsonArray();
        for (int i = 0; i < n; i++) {
            String type = heroes.get(1 + drawn++ % (heroes.size() - 1)).getAsString();
            list.add(draw(state, things(type + "Card", 1).get(0).getAsJsonObject()));
        }
        return pickResult(state, list, "YuanBao", cost);
    }

    private static JsonObject heroResult(State state, String card, int star) {
        JsonObject o = new JsonObject();
        o.addProperty("remainCount", count(state, card));
        o.addProperty("heroStar", star);
        o.addProperty("remainTongqian", state.num("tongqian"));
        return Web.ok(o);
    }

    /** Compose: the cards of every star up to the hero's first star (seed "heroMinStar", else 1). */
    private static JsonObject compose(State state, String type) {
        if (type == null || hero(state, type) != null) {
            return Web.err(8010, "武将已拥有");
        }
        JsonElement min = state.seed.getAsJsonObject("heroMinStar").get(type);
        int star = min == null ? 1 : min.getAsInt();
        int cards = 0;
        for (int s = 0; s <= star; s++) {
            cards += price(state, "cardsNeededToUpgrade", s);
        }
        if (!state.spend(type + "Card", cards)) {
            return Web.err(8010, "卡牌不足");
        }
        JsonObject h = new JsonObject();
        h.addProperty("type", type);
        h.addProperty("star", star);
        h.addProperty("level", 1);
        h.addProperty("experience", 0);
        h.addProperty("jieLevel", "WhiteLevel");
        state.heroes.add(h);
        return heroResult(state, type + "Card", star);
    }

    private static JsonObject starUp(State state, String type) {
        JsonObject h = hero(state, type);
        if (h == null) {
            return Web.err(8010, "武将不存在");
        }
        int star = h.get("star").getAsInt() + 1;
        if (star >= state.seed.getAsJsonObject("static").getAsJsonObject("priceInfo").getAsJsonArray("cardsNeededToUpgrade").size()) {
            return Web.err(8010, "武将已达最高星级");
        }
        int cards = price(state, "cardsNeededToUpgrade", star);
        int copper = price(state, "tongqianNeededToUpgrade", star);
        if (count(state, type + "Card") < cards) {
            return Web.err(8010, "卡牌不足");
        }
        if (!state.spend("TongQian", copper)) {
            return lack("TongQian");
        }
        state.spend(type + "Card", cards);
        h.addProperty("star", star);
        return heroResult(state, type + "Card", star);
    }

    private static JsonObject upgradeInfo(State state, int level) {
        return byId(state.seed.getAsJsonObject("static").getAsJsonArray("upgradeInfoList"), "level", String.valueOf(level));
    }

    /** Experience items eaten by a hero: their heroExperienceAdd, levels by heroExpRequired up to the team's heroLevelLimit. */
    private static JsonObject eat(State state, String type, JsonArray list) {
        JsonObject h = hero(state, type);
        if (h == null) {
            return Web.err(8010, "武将不存在");
        }
        long got = 0;
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject();
            String thing = t.get("type").getAsString();
            JsonObject prop = byId(state.seed.getAsJsonObject("static").getAsJsonArray("thingPropertyList"), "thingType", thing);
            if (prop == null || !prop.has("heroExperienceAdd") || count(state, thing) < t.get("count").getAsLong()) {
                return Web.err(8010, "物品不足");
            }
        }
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject();
            String thing = t.get("type").getAsString();
            state.spend(thing, t.get("count").getAsLong());
            got += t.get("count").getAsLong() * byId(state.seed.getAsJsonObject("static").getAsJsonArray("thingPropertyList"),
                    "thingType", thing).get("heroExperienceAdd").getAsLong();
        }
        int level = h.get("level").getAsInt();
        long exp = h.get("experience").getAsLong() + got;
        JsonObject team = upgradeInfo(state, (int) state.num("level"));
        int cap = team == null ? level : team.get("heroLevelLimit").getAsInt();
        int grown = 0;
        JsonObject info;
        while (level < cap && (info = upgradeInfo(state, level)) != null && exp >= info.get("heroExpRequired").getAsLong()) {
            exp -= info.get("heroExpRequired").getAsLong();
            level++;
            grown++;
        }
        h.addProperty("level", level);
        h.addProperty("experience", exp);
        JsonObject o = new JsonObject();
        o.addProperty("remainExperience", exp);
        o.addProperty("experienceGot", got);
        o.addProperty("levelGrowed", grown);
        o.addProperty("heroType", type);
        if (list.size() == 1) {
            String thing = list.get(0).getAsJsonObject().get("type").getAsString();
            o.addProperty("thingType", thing);
            o.addProperty("remainCount", count(state, thing));
        }
        return Web.ok(o);
    }

    /** One skill level for a skill point and the copper of its current level; never past the hero's level. */
    private static JsonObject skillUp(State state, String type, String skill) {
        JsonObject h = hero(state, type);
        if (h == null || skill == null) {
            return Web.err(8010, "武将不存在");
        }
        JsonArray skills = state.seed.getAsJsonObject("heroSkills").getAsJsonArray(type);
        int index = -1;
        for (int i = 0; skills != null && i < skills.size(); i++) {
            index = skills.get(i).getAsString().equals(skill) ? i : index;
        }
        if (index < 0) {
            return Web.err(8010, "技能不存在");
        }
        if (!h.has("skillLevels")) {
            h.add("skillLevels", json("[1,1,1,1,1]"));
        }
        JsonArray levels = h.getAsJsonArray("skillLevels");
        while (levels.size() <= index) {
            levels.add(1);
        }
        int level = levels.get(index).getAsInt();
        if (level >= h.get("level").getAsInt()) {
            return Web.err(7014, "技能等级不能超过武将等级");
        }
        if (state.num("skillPoint") < 1) {
            return Web.err(8004, "技能点不足");
        }
        if (!state.spend("TongQian", price(state, "tongqianNeededToUpgradeSkill", level))) {
            return lack("TongQian");
        }
        state.add("skillPoint", -1);
        levels.set(index, new com.google.gson.JsonPrimitive(level + 1));
        JsonObject o = new JsonObject();
        o.addProperty("remainSkillPoint", state.num("skillPoint"));
        o.addProperty("secondsToGrowOnePoint", state.num("remainSecondsToGrowSkillPoint"));
        o.addProperty("skillLevel", level + 1);
        o.addProperty("remainTongqian", state.num("tongqian"));
        return Web.ok(o);
    }

    private static JsonObject starInfo(State state, long consumed, long rewarded) {
        JsonObject t = tower(state);
        JsonObject o = new JsonObject();
        o.add("stars", t.get("compass"));
        o.add("floor", t.get("floor"));
        JsonArray prices = t.getAsJsonArray("searchTongqian");
        o.add("tongqianNeeded", prices.get(t.get("floor").getAsInt() - 1));
        o.addProperty("tongqianConsumed", consumed);
        o.addProperty("tongqianRewarded", rewarded);
        o.addProperty("remainTongqian", state.num("tongqian"));
        o.addProperty("remainXunXingTimes", state.num("remainXunXingTimes"));
        return Web.ok(o);
    }

    private JsonObject newStar(String type) {
        JsonObject s = new JsonObject();
        s.addProperty("starType", type);
        s.addProperty("level", 1);
        s.addProperty("currentExp", 0);
        s.addProperty("expForNext", 100);
        return s;
    }

    /** Each search costs the floor's copper and puts the floor's star on the compass (40 places; no times: until full); the floor climbs. */
    private JsonObject search(State state, int times) {
        JsonObject t = tower(state);
        JsonArray compass = t.getAsJsonArray("compass");
        long consumed = 0;
        int done = 0;
        while (done < times && compass.size() < 40 && state.num("remainXunXingTimes") > 0) {
            int floor = t.get("floor").getAsInt();
            int cost = t.getAsJsonArray("searchTongqian").get(floor - 1).getAsInt();
            if (!state.spend("TongQian", cost)) {
                break;
            }
            consumed += cost;
            state.add("remainXunXingTimes", -1);
            compass.add(newStar(t.getAsJsonArray("found").get(floor - 1).getAsString()));
            t.addProperty("floor", floor % t.getAsJsonArray("searchTongqian").size() + 1);
            done++;
        }
        if (done == 0) {
            return compass.size() >= 40 ? Web.err(8010, "星盘已满") : state.num("remainXunXingTimes") <= 0
                    ? Web.err(8005, "今日寻星次数已用完") : lack("TongQian");
        }
        return starInfo(state, consumed, 0);
    }

    /** Moves one compass star (by its place; no index: all but white ones) into the pocket. Stars are named by place in their list. */
    private JsonObject pickStar(State state, String index) {
        JsonObject t = tower(state);
        JsonArray compass = t.getAsJsonArray("compass");
        JsonArray keep = new JsonArray();
        for (int i = 0; i < compass.size(); i++) {
            JsonElement e = compass.get(i);
            boolean white = e.getAsJsonObject().get("starType").getAsString().equals("LingYuanZhiChen");
            if (index == null ? !white : String.valueOf(i).equals(index)) {
                t.getAsJsonArray("pocket").add(e);
            } else {
                keep.add(e);
            }
        }
        t.add("compass", keep);
        return starInfo(state, 0, 0);
    }

    /** Sells one star (or, on the compass without an index, every white one) for its price in copper. */
    private JsonObject sellStar(State state, JsonArray from, String index, boolean compass) {
        long got = 0;
        for (int i = from.size() - 1; i >= 0; i--) {
            JsonObject s = from.get(i).getAsJsonObject();
            boolean white = s.get("starType").getAsString().equals("LingYuanZhiChen");
            if (index == null ? white : String.valueOf(i).equals(index)) {
                got += tower(state).getAsJsonObject("prices").get(s.get("starType").getAsString()).getAsLong();
                from.remove(i);
            }
        }
        state.add("tongqian", got);
        return compass ? starInfo(state, 0, got) : Web.ok(from);
    }

    private static JsonArray heroStars(JsonObject h) {
        if (!h.has("stars")) {
            h.add("stars", json("[null,null,null,null,null,null]"));
        }
        return h.getAsJsonArray("stars");
    }

    /** Puts a pocket star (by place) into a hero's slot; a star already there goes back to the pocket. */
    private static JsonObject equipStar(State state, String type, String id, int slot) {
        JsonObject h = hero(state, type);
        JsonArray pocket = tower(state).getAsJsonArray("pocket");
        int at = id == null ? -1 : Integer.parseInt(id);
        if (h == null || at < 0 || at >= pocket.size() || slot < 0 || slot > 5) {
            return Web.err(8010, "星宿或武将不存在");
        }
        JsonArray stars = heroStars(h);
        if (!stars.get(slot).isJsonNull()) {
            pocket.add(stars.get(slot));
        }
        JsonElement star = pocket.remove(at);
        stars.set(slot, star);
        return Web.ok(pocket);
    }

    private static JsonObject dropStar(State state, String type, int slot) {
        JsonObject h = hero(state, type);
        if (h == null || slot < 0 || slot > 5 || heroStars(h).get(slot).isJsonNull()) {
            return Web.err(8010, "该位置没有星宿");
        }
        JsonArray pocket = tower(state).getAsJsonArray("pocket");
        pocket.add(heroStars(h).get(slot));
        heroStars(h).set(slot, com.google.gson.JsonNull.INSTANCE);
        return Web.ok(pocket);
    }

    /** An egg hatches into a grey-maned horse of level 1. */
    private static JsonObject hatch(State state, String id) {
        JsonObject pet = byId(state.seed.getAsJsonArray("pets"), "id", id);
        if (pet == null || !pet.get("type").getAsString().endsWith("PetEgg")) {
            return Web.err(8010, "坐骑蛋不存在");
        }
        pet.addProperty("type", "HuiZongHorse");
        pet.addProperty("level", 1);
        pet.addProperty("skill1Level", 1);
        pet.addProperty("skill2Level", 1);
        return Web.ok(pet);
    }

    /** Enchanting: the materials are spent and their count is added to the slot's magic points. */
    private static JsonObject enchant(State state, String type, String thing, JsonArray materials) {
        JsonObject h = hero(state, type);
        if (h == null || !h.has("equipments")) {
            return Web.err(8010, "武将没有该装备");
        }
        JsonArray equipments = h.getAsJsonArray("equipments");
        int slot = -1;
        for (int i = 0; i < equipments.size(); i++) {
            if (!equipments.get(i).isJsonNull() && equipments.get(i).getAsString().equals(thing)) {
                slot = i;
            }
        }
        if (slot < 0) {
            return Web.err(8010, "武将没有该装备");
        }
        long points = 0;
        for (JsonElement e : materials) {
            JsonObject t = e.getAsJsonObject();
            if (count(state, t.get("type").getAsString()) < t.get("count").getAsLong()) {
                return Web.err(8010, "材料不足");
            }
            points += t.get("count").getAsLong();
        }
        for (JsonElement e : materials) {
            state.spend(e.getAsJsonObject().get("type").getAsString(), e.getAsJsonObject().get("count").getAsLong());
        }
        if (!h.has("magicPoints")) {
            h.add("magicPoints", json("[0,0,0,0,0,0]"));
        }
        JsonArray mp = h.getAsJsonArray("magicPoints");
        mp.set(slot, new com.google.gson.JsonPrimitive(mp.get(slot).getAsLong() + points));
        JsonObject o = new JsonObject();
        o.addProperty("remainTongqian", state.num("tongqian"));
        o.add("hero", h);
        return Web.ok(o);
    }
}
