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
        // Enchanting: Guan Yu's weapon, and the enchant points each material gives (its category's).
        hero(state, "GuanYu").add("equipments", json("[XyQLYYD,null,null,null,null,null]"));
        state.seed.add("enchantPoints", json("{PtZBSM:2,PtQLYYD:2,XyQLYYD:3,WmQLYYD:20,MoFaZhiYao:10}"));
        // The client's HeroJieLevel order and TaskType's awake tasks (things needed to awaken), and Guan Yu's
        // white-rank equipment in the static jie-level table (a slot for every seeded hero, as the formations read).
        state.seed.add("jieLevels", json("[WhiteLevel,GreenLevel,Green1Level,BlueLevel,Blue1Level,Blue2Level,PupleLevel,"
                + "Puple1Level,Puple2Level,Puple3Level,Puple4Level,OrangeLevel,Orange1Level,Orange2Level,RedLevel,Red1Level,Red2Level,MaxJieLevel]"));
        state.seed.add("awakeTasks", json("{GuanYu:[{type:YanYueLiuHua,count:1},{type:CiKeHuFu,count:1},{type:GuanYuCard,count:100}],"
                + "ZhangFei:[{type:EMoZhiMao,count:1},{type:QiangXiJiaZhou,count:1},{type:ZhangFeiCard,count:100}]}"));
        JsonArray jie = new JsonArray();
        for (JsonElement h : state.heroes) {
            for (String slot : SLOTS) {
                JsonObject info = new JsonObject();
                info.add("heroType", h.getAsJsonObject().get("type"));
                info.add("jieLevel", h.getAsJsonObject().get("jieLevel"));
                info.addProperty("category", slot);
                info.addProperty("heroLevel", 1);
                jie.add(info);
            }
        }
        jie.get(6).getAsJsonObject().addProperty("thingType", "XyQLYYD");
        jie.get(7).getAsJsonObject().addProperty("thingType", "BronzeHelmet");
        s.add("heroJieLevelInfoList", jie);
        // From the client's tables: WuXingType's items, StarType's colours and offered experience, the green
        // stars' level table, SkillAugmentType's first skills (handed out in turn), the first of Pet's petPointRequired.
        state.seed.add("wuXingItems", json("{GOLD:GengJinLingZhu,WOOD:QingMuLingZhong,WATER:XuanShuiYUSUi,FIRE:LiHuoJingPo,"
                + "EARTH:HouTuJieJing,WUXING:HunDunWuXingZhu}"));
        JsonObject t = tower(state);
        t.add("colors", json("[WhiteStar,GreenStar,BlueStar,PupleStar,OrangeStar,Red]"));
        t.add("starColor", json("{LingYuanZhiChen:0,TianShou:1,JuMen:1,GuXu:1,TaiYi:1}"));
        t.add("offerExp", json("{LingYuanZhiChen:0,TianShou:20,JuMen:20,GuXu:20,TaiYi:20}"));
        t.add("levelExp", json("[0,0,100,200,400,800,1600,3200,6400,12800,25600]"));
        state.seed.add("petSkills", json("[MagicStormHurtAdd,PhysicStormHurtAdd,PhysicHurtAdd,MagicHurtAdd,MagicStormHurtReduce]"));
        state.seed.add("petPointRequired", json("[25,25,25,30,30,30,50,80,100,130,130,130,130,130,130,130,130,130,130,130]"));
    }

    /** The equipment slots in the client's order (EquipmentViews). */
    private static final String[] SLOTS = {"Weapon", "Helmet", "Armour", "WaistSupport", "ArmGuard", "LegGuard"};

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
                return h == null ? Web.err(8010, "武将不存在") : Web.ok(awakeStatus(state, h));
            }
            case "game/add_awake_task.do":
            case "game/awake_hero.do":
            case "game/give_up_awake_hero.do":
                return awake(state, path, r.s("heroType"));
            case "game/equip_object.do":
                return equip(state, r.s("heroType"), r.s("thingType"));
            case "game/upgrade_hero_jie_level.do":
                return upgradeJie(state, r.s("heroType"));
            case "game/upgrade_wuxing.do":
            case "game/convert_wuxing.do":
            case "game/abandon_wuxing.do":
                return wuXing(state, path, r.s("heroType"), r.s("targetType"));
            case "game/fuse_star.do": {
                JsonArray pocket = tower(state).getAsJsonArray("pocket");
                if (r.s("index") == null || r.i("index") < 0 || r.i("index") >= pocket.size()) {
                    return Web.err(8010, "星宿不存在");
                }
                JsonObject star = pocket.get(r.i("index")).getAsJsonObject();
                if (star.has("locked") && star.get("locked").getAsBoolean() || !fuseInto(state, star)) {
                    return Web.err(8010, "请先锁定一个星宿");
                }
                pocket.remove(r.i("index"));
                return Web.ok(pocket);
            }
            case "game/fuse_star_quick.do":
                return fuseQuick(state, r.s("autoStarSetting"));
            case "game/upgrade_pet_level.do":
            case "game/refresh_pet_skill.do":
            case "game/replace_pet_skill.do":
                return petGrow(state, path, r);
            case "game/use_object.do":
                return eat(state, r.s("heroType"), things(r.s("thingType"), r.i("count")));
            case "game/hero_eat_something.do":
                return eat(state, r.s("heroType"), new JsonParser().parse(r.s("thingListString")).getAsJsonArray());
            case "game/skill_upgrade.do":
                return skillUp(state, r.s("heroType"), r.s("skillType"));
            case "game/upgrade_all_skill.do": {
                JsonObject last = null;
                for (JsonElement k : new JsonParser().parse(r.s("skillTypes")).getAsJsonArray()) {
                    JsonObject one = skillUp(state, r.s("heroType"), k.getAsString());
                    if (one.get("code").getAsInt() != 200) {
                        break;
                    }
                    last = one;
                }
                if (last == null) {
                    return Web.err(8010, "没有可以升级的技能");
                }
                last.getAsJsonObject("object").add("skillLevels", hero(state, r.s("heroType")).get("skillLevels"));
                return last;
            }
            case "game/buy_skill_point.do":
                return buySkillPoints(state);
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
            case "game/resolve_Pet.do":
            case "game/feed_Pet.do":
            case "game/upgrade_petskill_level.do":
                return petCare(state, path, r);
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

    /** Ten skill points for the gold of the day's next purchase, within the VIP level's daily times. */
    private static JsonObject buySkillPoints(State state) {
        long limit = 0;
        for (JsonElement v : state.seed.getAsJsonObject("static").getAsJsonArray("vipInfoList")) {
            if (v.getAsJsonObject().get("vipLevel").getAsLong() == state.num("vip")) {
                limit = v.getAsJsonObject().get("buySkillPointTimesEveryDay").getAsLong();
            }
        }
        long times = state.num("buySkillPointTimes");
        if (times >= limit) {
            return Web.err(8005, "今日购买次数已用完");
        }
        int cost = price(state, "yuanbaoNeededToBuySkillPoint", (int) times + 1);
        if (!state.spend("YuanBao", cost)) {
            return lack("YuanBao");
        }
        state.add("buySkillPointTimes", 1);
        state.add("skillPoint", 10);
        JsonObject o = new JsonObject();
        o.addProperty("yuanbaoConsumed", cost);
        o.addProperty("remainYuanbao", state.num("yuanbao"));
        o.addProperty("buyTimesAlreay", times + 1);
        o.addProperty("remainBuyTimes", limit - times - 1);
        o.addProperty("remainSkillPoint", state.num("skillPoint"));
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

    /** Stored, else START once level 90 and the orange rank are reached (as the client's HeroActionAdapter tells). */
    private static JsonElement awakeStatus(State state, JsonObject h) {
        if (h.has("awakeStatus")) {
            return h.get("awakeStatus");
        }
        boolean ready = h.get("level").getAsInt() >= 90 && jieIndex(state, h) >= jieIndex(state, "OrangeLevel");
        return json(ready && state.seed.getAsJsonObject("awakeTasks").has(h.get("type").getAsString()) ? "START" : "NOTSTART");
    }

    private static int jieIndex(State state, JsonObject h) {
        return jieIndex(state, h.has("jieLevel") ? h.get("jieLevel").getAsString() : "WhiteLevel");
    }

    private static int jieIndex(State state, String jie) {
        JsonArray order = state.seed.getAsJsonArray("jieLevels");
        for (int i = 0; i < order.size(); i++) {
            if (order.get(i).getAsString().equals(jie)) {
                return i;
            }
        }
        return 0;
    }

    /** Accept the task (START to ACCEPT); awaken by spending its things; give up, losing the awake equipment and its pieces. */
    private static JsonObject awake(State state, String path, String type) {
        JsonObject h = hero(state, type);
        JsonArray needs = state.seed.getAsJsonObject("awakeTasks").getAsJsonArray(type);
        if (h == null || needs == null) {
            return Web.err(8010, "武将不存在");
        }
        String status = awakeStatus(state, h).getAsString();
        if (!status.equals(path.equals("game/add_awake_task.do") ? "START" : "ACCEPT")) {
            return Web.err(8010, "觉醒任务状态不符");
        }
        JsonArray changed = new JsonArray();
        if (path.equals("game/add_awake_task.do")) {
            h.addProperty("awakeStatus", "ACCEPT");
        } else if (path.equals("game/awake_hero.do")) {
            for (JsonElement e : needs) {
                if (count(state, e.getAsJsonObject().get("type").getAsString()) < e.getAsJsonObject().get("count").getAsLong()) {
                    return Web.err(8010, "物品不足");
                }
            }
            for (JsonElement e : needs) {
                String thing = e.getAsJsonObject().get("type").getAsString();
                state.spend(thing, e.getAsJsonObject().get("count").getAsLong());
                changed.add(things(thing, count(state, thing)).get(0));
            }
            h.addProperty("awakeStatus", "AWAKE");
            h.addProperty("awake", true);
            JsonArray levels = h.has("skillLevels") ? h.getAsJsonArray("skillLevels") : json("[1,1,1,1]").getAsJsonArray();
            if (levels.size() == 4) {
                levels.add(1);
            }
            h.add("skillLevels", levels);
        } else {
            String equip = needs.get(0).getAsJsonObject().get("type").getAsString();
            for (String thing : new String[]{equip, equip + "Piece"}) {
                state.spend(thing, count(state, thing));
                changed.add(things(thing, 0).get(0));
            }
            h.addProperty("awakeStatus", "START");
        }
        return Web.ok(changed);
    }

    /** The hero's jie-level table entry for a thing, or null. */
    private static JsonObject jieInfo(State state, JsonObject h, String thing) {
        for (JsonElement e : state.seed.getAsJsonObject("static").getAsJsonArray("heroJieLevelInfoList")) {
            JsonObject info = e.getAsJsonObject();
            if (info.get("heroType").equals(h.get("type")) && info.get("jieLevel").getAsString().equals(h.get("jieLevel").getAsString())
                    && info.has("thingType") && (thing == null || info.get("thingType").getAsString().equals(thing))) {
                return info;
            }
        }
        return null;
    }

    private static JsonArray equipments(JsonObject h) {
        if (!h.has("equipments")) {
            h.add("equipments", json("[null,null,null,null,null,null]"));
        }
        return h.getAsJsonArray("equipments");
    }

    /** Puts one owned thing of the hero's jie-level table into its slot. */
    private static JsonObject equip(State state, String type, String thing) {
        JsonObject h = hero(state, type);
        JsonObject info = h == null ? null : jieInfo(state, h, thing);
        if (info == null) {
            return Web.err(8010, "该装备不适合此武将");
        }
        if (info.get("heroLevel").getAsInt() > h.get("level").getAsInt()) {
            return Web.err(8010, "武将等级不足");
        }
        if (!state.spend(thing, 1)) {
            return Web.err(8010, "物品不足");
        }
        equipments(h).set(java.util.Arrays.asList(SLOTS).indexOf(info.get("category").getAsString()), new com.google.gson.JsonPrimitive(thing));
        JsonObject o = new JsonObject();
        o.addProperty("heroType", type);
        o.addProperty("thingType", thing);
        o.addProperty("remainCount", count(state, thing));
        return Web.ok(o);
    }

    /** With every slot of the rank's table equipped, the hero goes to the next rank; equipment and enchantment are cleared. */
    private static JsonObject upgradeJie(State state, String type) {
        JsonObject h = hero(state, type);
        if (h == null) {
            return Web.err(8010, "武将不存在");
        }
        for (JsonElement e : state.seed.getAsJsonObject("static").getAsJsonArray("heroJieLevelInfoList")) {
            JsonObject info = e.getAsJsonObject();
            if (info.get("heroType").equals(h.get("type")) && info.get("jieLevel").getAsString().equals(h.get("jieLevel").getAsString())
                    && info.has("thingType") && !info.get("thingType").equals(equipments(h).get(java.util.Arrays.asList(SLOTS).indexOf(info.get("category").getAsString())))) {
                return Web.err(8010, "装备未集齐");
            }
        }
        JsonArray order = state.seed.getAsJsonArray("jieLevels");
        h.add("jieLevel", order.get(Math.min(jieIndex(state, h) + 1, order.size() - 1)));
        h.add("equipments", json("[null,null,null,null,null,null]"));
        h.add("magicLevels", json("[0,0,0,0,0,0]"));
        h.add("magicPoints", json("[0,0,0,0,0,0]"));
        return Web.ok(null);
    }

    /** Spends count of a five-element item, then of the chaos one; the things spent are added to used. */
    private static boolean spendWuXing(State state, String type, long count, JsonArray used) {
        JsonObject items = state.seed.getAsJsonObject("wuXingItems");
        String main = items.has(type) ? items.get(type).getAsString() : null;
        String chaos = items.get("WUXING").getAsString();
        long own = main == null ? 0 : Math.min(count, count(state, main));
        if (own + count(state, chaos) < count) {
            return false;
        }
        for (String thing : new String[]{main, chaos}) {
            long n = thing == null ? 0 : thing.equals(main) ? own : count - own;
            if (n > 0) {
                state.spend(thing, n);
                used.add(things(thing, n).get(0));
            }
        }
        return true;
    }

    /** Upgrade (or activate) for the static options' items of the next level; convert at the same level; abandon for yuanbao. */
    private static JsonObject wuXing(State state, String path, String heroType, String target) {
        JsonObject h = hero(state, heroType);
        if (h == null) {
            return Web.err(8010, "武将不存在");
        }
        JsonObject s = state.seed.getAsJsonObject("static");
        int level = h.has("wuXingLevel") ? h.get("wuXingLevel").getAsInt() : 0;
        JsonArray used = new JsonArray();
        if (path.equals("game/upgrade_wuxing.do")) {
            JsonElement cost = s.getAsJsonObject("wuXingUpgradeOptions").get(String.valueOf(level + 1));
            if (cost == null || target == null) {
                return Web.err(8010, "当前五行属性已达到最大等级");
            }
            if (!spendWuXing(state, target, cost.getAsLong(), used)) {
                return Web.err(8010, "物品不足");
            }
            level++;
        } else if (path.equals("game/convert_wuxing.do")) {
            JsonObject option = null;
            for (JsonElement e : s.getAsJsonArray("wuXingConversionOptions")) {
                JsonObject o = e.getAsJsonObject();
                option = option == null && level >= o.get("minLevel").getAsInt() && level <= o.get("maxLevel").getAsInt() ? o : option;
            }
            if (option == null || target == null) {
                return Web.err(8010, "未找到当前等级的转换配置");
            }
            long compass = option.get("compassAmount").getAsLong();
            if (count(state, "WuXingLuoPan") < compass || state.num("tongqian") < option.get("coin").getAsLong()) {
                return count(state, "WuXingLuoPan") < compass ? Web.err(8010, "物品不足") : lack("TongQian");
            }
            if (!spendWuXing(state, target, option.get("itemAmount").getAsLong(), used)) {
                return Web.err(8010, "物品不足");
            }
            state.spend("WuXingLuoPan", compass);
            used.add(things("WuXingLuoPan", compass).get(0));
            state.spend("TongQian", option.get("coin").getAsLong());
        } else {
            if (!state.spend("YuanBao", s.has("abandonWuxingCost") ? s.get("abandonWuxingCost").getAsLong() : 0)) {
                return lack("YuanBao");
            }
            target = "NONE";
            level = 0;
        }
        h.addProperty("wuXingType", target);
        h.addProperty("wuXingLevel", level);
        JsonObject o = new JsonObject();
        o.addProperty("wuXingType", target);
        o.addProperty("wuXingLevel", level);
        o.addProperty("consumedThings", used.toString());
        return Web.ok(o);
    }

    /** The locked pocket star takes a star's offered and gathered experience, rising by the level table; false without one. */
    private static boolean fuseInto(State state, JsonObject star) {
        JsonObject t = tower(state);
        JsonObject locked = null;
        for (JsonElement e : t.getAsJsonArray("pocket")) {
            locked = e.getAsJsonObject().has("locked") && e.getAsJsonObject().get("locked").getAsBoolean() ? e.getAsJsonObject() : locked;
        }
        if (locked == null) {
            return false;
        }
        JsonArray table = t.getAsJsonArray("levelExp");
        int exp = locked.get("currentExp").getAsInt() + star.get("currentExp").getAsInt()
                + t.getAsJsonObject("offerExp").get(star.get("starType").getAsString()).getAsInt();
        int level = locked.get("level").getAsInt();
        while (level + 1 < table.size() && exp >= table.get(level + 1).getAsInt()) {
            exp -= table.get(++level).getAsInt();
        }
        t.addProperty("upLevel", level > locked.get("level").getAsInt());
        locked.addProperty("level", level);
        locked.addProperty("currentExp", exp);
        locked.addProperty("expForNext", table.get(Math.min(level + 1, table.size() - 1)).getAsInt());
        return true;
    }

    /** Searches until the compass is full, then fuses every compass star of the setting's colour or lower into the locked star. */
    private JsonObject fuseQuick(State state, String setting) {
        JsonObject t = tower(state);
        long before = state.num("tongqian");
        search(state, 40);
        int top = 0;
        for (int i = 0; i < t.getAsJsonArray("colors").size(); i++) {
            top = t.getAsJsonArray("colors").get(i).getAsString().equals(setting) ? i : top;
        }
        boolean up = false;
        JsonArray keep = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("compass")) {
            JsonObject star = e.getAsJsonObject();
            if (t.getAsJsonObject("starColor").get(star.get("starType").getAsString()).getAsInt() <= top && fuseInto(state, star)) {
                up |= t.get("upLevel").getAsBoolean();
            } else {
                keep.add(star);
            }
        }
        t.add("compass", keep);
        JsonObject o = starInfo(state, before - state.num("tongqian"), 0);
        o.getAsJsonObject("object").addProperty("upLevel", up);
        return o;
    }

    /** Level by devouring (things by their points, mounts by half their points, 200 copper a point); refresh a skill for 100 yuanbao (the next skill in turn); replace it. */
    private JsonObject petGrow(State state, String path, Web.Req r) {
        JsonArray pets = state.seed.getAsJsonArray("pets");
        JsonObject pet = byId(pets, "id", r.s("petId"));
        if (pet == null) {
            return Web.err(8010, "坐骑不存在");
        }
        String key = r.s("index") != null && r.i("index") == 1 ? "1" : "2";
        if (path.equals("game/refresh_pet_skill.do")) {
            if (!state.spend("YuanBao", 100)) {
                return lack("YuanBao");
            }
            JsonArray skills = state.seed.getAsJsonArray("petSkills");
            pet.add("newSkillTyle" + key, skills.get(drawn++ % skills.size()));
            return Web.ok(pet.get("newSkillTyle" + key));
        }
        if (path.equals("game/replace_pet_skill.do")) {
            if (!pet.has("newSkillTyle" + key)) {
                return Web.err(8010, "请先刷新技能");
            }
            pet.add("skillTyle" + key, pet.remove("newSkillTyle" + key));
            return Web.ok(null);
        }
        long points = 0;
        JsonArray foods = new JsonParser().parse(r.s("thingsStr")).getAsJsonArray();
        JsonObject each = state.seed.has("petPoints") ? state.seed.getAsJsonObject("petPoints") : new JsonObject();
        for (JsonElement e : foods) {
            String thing = e.getAsJsonObject().get("type").getAsString();
            if (!each.has(thing) || count(state, thing) < e.getAsJsonObject().get("count").getAsLong()) {
                return Web.err(8010, "物品不足");
            }
            points += each.get(thing).getAsLong() * e.getAsJsonObject().get("count").getAsLong();
        }
        JsonArray eaten = new JsonArray();
        for (JsonElement id : new JsonParser().parse(r.s("petIdsStr")).getAsJsonArray()) {
            JsonObject food = byId(pets, "id", id.getAsString());
            if (food == null || food == pet || food.has("heroType")) {
                return Web.err(8010, "坐骑不能被吞噬");
            }
            eaten.add(food);
            points += (food.has("magicPoint") ? food.get("magicPoint").getAsLong() : 0) / 2;
        }
        if (!state.spend("TongQian", points * 200)) {
            return lack("TongQian");
        }
        for (JsonElement e : foods) {
            state.spend(e.getAsJsonObject().get("type").getAsString(), e.getAsJsonObject().get("count").getAsLong());
        }
        for (JsonElement e : eaten) {
            pets.remove(e);
        }
        JsonArray table = state.seed.getAsJsonArray("petPointRequired");
        int level = pet.get("level").getAsInt();
        long magic = (pet.has("magicPoint") ? pet.get("magicPoint").getAsLong() : 0) + points;
        while (level < state.num("level") && level - 1 < table.size() && magic >= table.get(level - 1).getAsLong()) {
            magic -= table.get(level++ - 1).getAsLong();
        }
        pet.addProperty("level", level);
        pet.addProperty("magicPoint", magic);
        JsonObject o = new JsonObject();
        o.addProperty("remainTongqian", state.num("tongqian"));
        o.addProperty("level", level);
        o.addProperty("magicPoint", magic);
        return Web.ok(o);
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

    /** Decompose an unbound mount; feed a bound one (intimacy +1 a thing); raise its skill of that type for copper. */
    private static JsonObject petCare(State state, String path, Web.Req r) {
        JsonArray pets = state.seed.getAsJsonArray("pets");
        JsonObject pet = byId(pets, "id", r.s("petId"));
        if (pet == null) {
            return Web.err(8010, "坐骑不存在");
        }
        boolean bound = pet.has("heroType");
        if (path.equals("game/resolve_Pet.do")) {
            if (bound) {
                return Web.err(8010, "请先让坐骑离开主人");
            }
            pets.remove(pet);
            return Web.ok(null);
        }
        if (path.equals("game/upgrade_petskill_level.do")) {
            String key = pet.has("skillTyle2") && pet.get("skillTyle2").getAsString().equals(r.s("type")) ? "skill2Level" : "skill1Level";
            int level = pet.has(key) ? pet.get(key).getAsInt() : 1;
            if (!state.spend("TongQian", price(state, "tongqianNeededToUpgradeSkill", level))) {
                return lack("TongQian");
            }
            pet.addProperty(key, level + 1);
            return Web.ok(null);
        }
        if (!bound) {
            return Web.err(8010, "坐骑没有主人");
        }
        JsonArray foods = new JsonParser().parse(r.s("thingListString")).getAsJsonArray();
        long n = 0;
        for (JsonElement e : foods) {
            if (count(state, e.getAsJsonObject().get("type").getAsString()) < e.getAsJsonObject().get("count").getAsLong()) {
                return Web.err(8010, "物品不足");
            }
        }
        for (JsonElement e : foods) {
            state.spend(e.getAsJsonObject().get("type").getAsString(), e.getAsJsonObject().get("count").getAsLong());
            n += e.getAsJsonObject().get("count").getAsLong();
        }
        pet.addProperty("intimacy", (pet.has("intimacy") ? pet.get("intimacy").getAsDouble() : 0) + n);
        return Web.ok(pet);
    }

    /** Enchanting: the materials are spent and their points (seed "enchantPoints") are added to the slot's magic points. */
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
            JsonElement each = state.seed.getAsJsonObject("enchantPoints").get(t.get("type").getAsString());
            if (each == null || count(state, t.get("type").getAsString()) < t.get("count").getAsLong()) {
                return Web.err(8010, "材料不足");
            }
            points += t.get("count").getAsLong() * each.getAsLong();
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
