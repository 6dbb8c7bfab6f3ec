// Stand-in game server calls of heroes: recruit, growth, skills, stars, mounts, enchanting (see GameServer).
package standin;

import com.evlelix.sanguo.model.entity.Equipment;
import com.evlelix.sanguo.model.entity.Pet;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.PetProperty;
import com.evlelix.sanguo.model.enumrate.PetType;
import com.evlelix.sanguo.model.enumrate.SkillType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class HeroPart implements GameServer.Part {
    /** The draws hand out the pool entries in turn: a thing (type/count) or a hero (hero/star). */
    private int drawn;

    /** The equipment slots in the client's order (EquipmentViews). */
    static final String[] SLOTS = {"Weapon", "Helmet", "Armour", "WaistSupport", "ArmGuard", "LegGuard"};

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
                if (belowSoulVip(state)) {
                    return Web.err(8005, "贵宾等级不足");
                }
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
                JsonObject h = state.hero(r.s("heroType"));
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
                return eat(state, r.s("heroType"), Web.json(r.s("thingListString")).getAsJsonArray());
            case "game/skill_upgrade.do":
                return skillUp(state, r.s("heroType"), r.s("skillType"));
            case "game/upgrade_all_skill.do": {
                JsonObject last = null;
                for (JsonElement k : Web.json(r.s("skillTypes")).getAsJsonArray()) {
                    JsonObject one = skillUp(state, r.s("heroType"), k.getAsString());
                    if (one.get("code").getAsInt() != 200) {
                        break;
                    }
                    last = one;
                }
                if (last == null) {
                    return Web.err(8010, "没有可以升级的技能");
                }
                last.getAsJsonObject("object").add("skillLevels", state.hero(r.s("heroType")).get("skillLevels"));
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
                return Web.ok(pets(state));
            case "game/hatch_pet.do":
                return hatch(state, r.s("petId"));
            case "game/equip_Pet.do":
            case "game/uninstall_Pet.do": {
                JsonObject pet = byId(pets(state), "id", r.s("petId"));
                if (pet == null || (r.s("heroType") != null && state.hero(r.s("heroType")) == null)) {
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
                JsonObject hero = state.hero(r.s("heroType"));
                return hero == null ? Web.err(8010, "武将不存在") : Web.ok(hero);
            }
            case "game/do_magic_attach.do":
                return enchant(state, r.s("heroType"), r.s("thingType"), Web.json(r.s("thingsStr")).getAsJsonArray());
            default:
                return null;
        }
    }

    private static JsonObject part(State state) {
        return state.seed.getAsJsonObject("heroPart");
    }

    private static JsonObject maolu(State state) {
        return part(state).getAsJsonObject("maolu");
    }

    private static JsonObject tower(State state) {
        return part(state).getAsJsonObject("starTower");
    }

    private static JsonArray pets(State state) {
        return part(state).getAsJsonArray("pets");
    }

    private static JsonArray things(String type, long count) {
        JsonArray list = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("count", count);
        list.add(t);
        return list;
    }

    private static JsonObject byId(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int price(State state, String table, int index) {
        JsonArray a = state.seed.getAsJsonObject("static").getAsJsonObject("priceInfo").getAsJsonArray(table);
        return a.get(Math.min(index, a.size() - 1)).getAsInt();
    }

    /** One draw's result: a new hero, or the pool's thing (a drawn hero already owned comes as 7 cards). */
    private JsonObject draw(State state, JsonObject entry) {
        JsonObject one = new JsonObject();
        if (entry.has("hero")) {
            String type = entry.get("hero").getAsString();
            if (state.hero(type) == null) {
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
            return State.lack(currency);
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

    /** The soul casket opens from the VIP level its tile names (贵宾10及以上可以抽取). */
    private static boolean belowSoulVip(State state) {
        return state.num("vip") < maolu(state).get("soulVip").getAsLong();
    }

    /** Soul casket: one card of a secondary hero each draw. */
    private JsonObject soulPick(State state, int n) {
        if (belowSoulVip(state)) {
            return Web.err(8005, "贵宾等级不足");
        }
        if (!soulOpen(state)) {
            return Web.err(8010, "当前不在魂匣抽取时段");
        }
        if (state.num("remainHunxiaPickTimes") < n) {
            return Web.err(8005, "今日抽取次数已用完");
        }
        long cost = (long) n * maolu(state).get("soulPrice").getAsLong();
        if (!state.spend("YuanBao", cost)) {
            return State.lack("YuanBao");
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
        o.addProperty("remainCount", state.count(card));
        o.addProperty("heroStar", star);
        o.addProperty("remainTongqian", state.num("tongqian"));
        return Web.ok(o);
    }

    /** Compose: the cards of every star up to the hero's first star (HeroType's minStar, as the client counts them). */
    private static JsonObject compose(State state, String type) {
        if (type == null || state.hero(type) != null) {
            return Web.err(8010, "武将已拥有");
        }
        int star = HeroType.valueOf(type).getMinStar();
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
        JsonObject h = state.hero(type);
        if (h == null) {
            return Web.err(8010, "武将不存在");
        }
        int star = h.get("star").getAsInt() + 1;
        if (star >= state.seed.getAsJsonObject("static").getAsJsonObject("priceInfo").getAsJsonArray("cardsNeededToUpgrade").size()) {
            return Web.err(8010, "武将已达最高星级");
        }
        int cards = price(state, "cardsNeededToUpgrade", star);
        int copper = price(state, "tongqianNeededToUpgrade", star);
        if (state.count(type + "Card") < cards) {
            return Web.err(8010, "卡牌不足");
        }
        if (!state.spend("TongQian", copper)) {
            return State.lack("TongQian");
        }
        state.spend(type + "Card", cards);
        h.addProperty("star", star);
        return heroResult(state, type + "Card", star);
    }

    private static JsonObject upgradeInfo(State state, int level) {
        return byId(state.seed.getAsJsonObject("static").getAsJsonArray("upgradeInfoList"), "level", String.valueOf(level));
    }

    /** Experience a hero gains; it levels by heroExpRequired up to the team's heroLevelLimit. Answers the levels grown. */
    static int grow(State state, JsonObject h, long got) {
        int level = h.get("level").getAsInt();
        long exp = (h.has("experience") ? h.get("experience").getAsLong() : 0) + got;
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
        return grown;
    }

    /**
     * A hero's power (战力) as the client's Hero.reloadProperty works out its score: its type's template at its star grown
     * to its level, the stats drawn from strength, agility and intelligence, each weighted as the score weighs it, and
     * its skill levels (the first twice); 0 without a template. The seed's gear rows carry no stats; stars and mounts
     * are not counted.
     */
    static int power(State state, JsonObject hero) {
        for (JsonElement e : state.seed.getAsJsonObject("static").getAsJsonArray("heroTemplateList")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("type").equals(hero.get("type")) && t.get("star").getAsInt() == hero.get("star").getAsInt()) {
                int up = hero.get("level").getAsInt() - 1;
                double s = t.get("strength").getAsDouble() + t.get("powerInc").getAsDouble() * up;
                double a = t.get("agility").getAsDouble() + t.get("swiftnessInc").getAsDouble() * up;
                double i = t.get("intelligence").getAsDouble() + t.get("intelligenceInc").getAsDouble() * up;
                String category = HeroType.valueOf(hero.get("type").getAsString()).getCategory().name();
                double master = category.equals("POWER") ? s : category.equals("SWIFTNESS") ? a : i;
                double score = (t.get("maxHealthPoint").getAsDouble() + s * 18) * 0.25
                        + (t.get("physicAttack").getAsDouble() + master + a * 0.4 + t.get("magicAttack").getAsDouble() + i * 2.4) * 1.2
                        + (t.get("physicDefense").getAsDouble() + s * 0.14 + a * 0.07 + t.get("magicDefense").getAsDouble() + i * 0.1) * 8
                        + a * 0.4;
                JsonArray skills = hero.has("skillLevels") ? hero.getAsJsonArray("skillLevels") : Web.json("[1,1,1,1]").getAsJsonArray();
                for (int k = 0; k < skills.size(); k++) {
                    score += skills.get(k).getAsInt() * (k == 0 ? 2 : 1);
                }
                return (int) score;
            }
        }
        return 0;
    }

    /** Experience items eaten by a hero: their heroExperienceAdd, levels by heroExpRequired up to the team's heroLevelLimit. */
    private static JsonObject eat(State state, String type, JsonArray list) {
        JsonObject h = state.hero(type);
        if (h == null) {
            return Web.err(8010, "武将不存在");
        }
        long got = 0;
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject();
            String thing = t.get("type").getAsString();
            JsonObject prop = byId(state.seed.getAsJsonObject("static").getAsJsonArray("thingPropertyList"), "thingType", thing);
            if (prop == null || !prop.has("heroExperienceAdd") || state.count(thing) < t.get("count").getAsLong()) {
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
        int grown = grow(state, h, got);
        JsonObject o = new JsonObject();
        o.add("remainExperience", h.get("experience"));
        o.addProperty("experienceGot", got);
        o.addProperty("levelGrowed", grown);
        o.addProperty("heroType", type);
        if (list.size() == 1) {
            String thing = list.get(0).getAsJsonObject().get("type").getAsString();
            o.addProperty("thingType", thing);
            o.addProperty("remainCount", state.count(thing));
        }
        return Web.ok(o);
    }

    /** One skill level for a skill point and the copper of its current level; never past the hero's level. */
    private static JsonObject skillUp(State state, String type, String skill) {
        JsonObject h = state.hero(type);
        if (h == null || skill == null) {
            return Web.err(8010, "武将不存在");
        }
        HeroType ht = HeroType.valueOf(type);
        SkillType[] skills = {ht.getSkill1(), ht.getSkill2(), ht.getSkill3(), ht.getSkill4(), ht.getSkill5()};
        int index = -1;
        for (int i = 0; i < skills.length; i++) {
            index = skills[i] != null && skills[i].name().equals(skill) ? i : index;
        }
        if (index < 0) {
            return Web.err(8010, "技能不存在");
        }
        if (!h.has("skillLevels")) {
            h.add("skillLevels", Web.json("[1,1,1,1,1]"));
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
            return State.lack("TongQian");
        }
        state.add("skillPoint", -1);
        levels.set(index, new JsonPrimitive(level + 1));
        JsonObject o = new JsonObject();
        o.addProperty("remainSkillPoint", state.num("skillPoint"));
        o.addProperty("secondsToGrowOnePoint", state.num("remainSecondsToGrowSkillPoint"));
        o.addProperty("skillLevel", level + 1);
        o.addProperty("remainTongqian", state.num("tongqian"));
        return Web.ok(o);
    }

    /** Ten skill points for the gold of the day's next purchase, within the VIP level's daily times. */
    private static JsonObject buySkillPoints(State state) {
        long limit = state.vipInfo().get("buySkillPointTimesEveryDay").getAsLong();
        long times = state.num("buySkillPointTimes");
        if (times >= limit) {
            return Web.err(8005, "今日购买次数已用完");
        }
        int cost = price(state, "yuanbaoNeededToBuySkillPoint", (int) times + 1);
        if (!state.spend("YuanBao", cost)) {
            return State.lack("YuanBao");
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
                    ? Web.err(8005, "今日寻星次数已用完") : State.lack("TongQian");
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
            h.add("stars", Web.json("[null,null,null,null,null,null]"));
        }
        return h.getAsJsonArray("stars");
    }

    /** Puts a pocket star (by place) into a hero's slot; a star already there goes back to the pocket. */
    private static JsonObject equipStar(State state, String type, String id, int slot) {
        JsonObject h = state.hero(type);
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
        JsonObject h = state.hero(type);
        if (h == null || slot < 0 || slot > 5 || heroStars(h).get(slot).isJsonNull()) {
            return Web.err(8010, "该位置没有星宿");
        }
        JsonArray pocket = tower(state).getAsJsonArray("pocket");
        pocket.add(heroStars(h).get(slot));
        heroStars(h).set(slot, JsonNull.INSTANCE);
        return Web.ok(pocket);
    }

    /** Stored, else START once level 90 and the orange rank are reached (as the client's HeroActionAdapter tells). */
    private static JsonElement awakeStatus(State state, JsonObject h) {
        if (h.has("awakeStatus")) {
            return h.get("awakeStatus");
        }
        boolean ready = h.get("level").getAsInt() >= 90 && jieIndex(h) >= HeroJieLevel.OrangeLevel.ordinal();
        return new JsonPrimitive(ready && part(state).getAsJsonObject("awakeTasks").has(h.get("type").getAsString()) ? "START" : "NOTSTART");
    }

    private static int jieIndex(JsonObject h) {
        return HeroJieLevel.valueOf(h.has("jieLevel") ? h.get("jieLevel").getAsString() : "WhiteLevel").ordinal();
    }

    /** Accept the task (START to ACCEPT); awaken by spending its things; give up, losing the awake equipment and its pieces. */
    private static JsonObject awake(State state, String path, String type) {
        JsonObject h = state.hero(type);
        JsonArray needs = part(state).getAsJsonObject("awakeTasks").getAsJsonArray(type);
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
                if (state.count(e.getAsJsonObject().get("type").getAsString()) < e.getAsJsonObject().get("count").getAsLong()) {
                    return Web.err(8010, "物品不足");
                }
            }
            for (JsonElement e : needs) {
                String thing = e.getAsJsonObject().get("type").getAsString();
                state.spend(thing, e.getAsJsonObject().get("count").getAsLong());
                changed.add(things(thing, state.count(thing)).get(0));
            }
            h.addProperty("awakeStatus", "AWAKE");
            h.addProperty("awake", true);
            JsonArray levels = h.has("skillLevels") ? h.getAsJsonArray("skillLevels") : Web.json("[1,1,1,1]").getAsJsonArray();
            if (levels.size() == 4) {
                levels.add(1);
            }
            h.add("skillLevels", levels);
        } else {
            String equip = needs.get(0).getAsJsonObject().get("type").getAsString();
            for (String thing : new String[]{equip, equip + "Piece"}) {
                state.spend(thing, state.count(thing));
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
            h.add("equipments", Web.json("[null,null,null,null,null,null]"));
        }
        return h.getAsJsonArray("equipments");
    }

    /** Puts one owned thing of the hero's jie-level table into its slot. */
    private static JsonObject equip(State state, String type, String thing) {
        JsonObject h = state.hero(type);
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
        equipments(h).set(Arrays.asList(SLOTS).indexOf(info.get("category").getAsString()), new JsonPrimitive(thing));
        JsonObject o = new JsonObject();
        o.addProperty("heroType", type);
        o.addProperty("thingType", thing);
        o.addProperty("remainCount", state.count(thing));
        return Web.ok(o);
    }

    /** With every slot of the rank's table equipped, the hero goes to the next rank; equipment and enchantment are cleared. */
    private static JsonObject upgradeJie(State state, String type) {
        JsonObject h = state.hero(type);
        if (h == null) {
            return Web.err(8010, "武将不存在");
        }
        for (JsonElement e : state.seed.getAsJsonObject("static").getAsJsonArray("heroJieLevelInfoList")) {
            JsonObject info = e.getAsJsonObject();
            if (info.get("heroType").equals(h.get("type")) && info.get("jieLevel").getAsString().equals(h.get("jieLevel").getAsString())
                    && info.has("thingType") && !info.get("thingType").equals(equipments(h).get(Arrays.asList(SLOTS).indexOf(info.get("category").getAsString())))) {
                return Web.err(8010, "装备未集齐");
            }
        }
        HeroJieLevel[] order = HeroJieLevel.values();
        h.addProperty("jieLevel", order[Math.min(jieIndex(h) + 1, order.length - 1)].name());
        h.add("equipments", Web.json("[null,null,null,null,null,null]"));
        h.add("magicLevels", Web.json("[0,0,0,0,0,0]"));
        h.add("magicPoints", Web.json("[0,0,0,0,0,0]"));
        return Web.ok(null);
    }

    /** Spends count of a five-element item, then of the chaos one; the things spent are added to used. */
    private static boolean spendWuXing(State state, String type, long count, JsonArray used) {
        JsonObject items = part(state).getAsJsonObject("wuXingItems");
        String main = items.has(type) ? items.get(type).getAsString() : null;
        String chaos = items.get("WUXING").getAsString();
        long own = main == null ? 0 : Math.min(count, state.count(main));
        if (own + state.count(chaos) < count) {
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
        JsonObject h = state.hero(heroType);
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
            if (state.count("WuXingLuoPan") < compass || state.num("tongqian") < option.get("coin").getAsLong()) {
                return state.count("WuXingLuoPan") < compass ? Web.err(8010, "物品不足") : State.lack("TongQian");
            }
            if (!spendWuXing(state, target, option.get("itemAmount").getAsLong(), used)) {
                return Web.err(8010, "物品不足");
            }
            state.spend("WuXingLuoPan", compass);
            used.add(things("WuXingLuoPan", compass).get(0));
            state.spend("TongQian", option.get("coin").getAsLong());
        } else {
            if (!state.spend("YuanBao", s.has("abandonWuxingCost") ? s.get("abandonWuxingCost").getAsLong() : 0)) {
                return State.lack("YuanBao");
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

    /**
     * Level by devouring, as the client's PetEnchantDialog offers it: things by their category's points (a hero card 15),
     * mounts by half their points; 200 copper a point up to what the team's level allows (the client's Pet point table).
     * Refresh a skill for 100 yuanbao and one of today's remainHorseSkillRefreshTimes (the next skill in turn): an empty
     * slot learns it, else it waits to replace the current one.
     */
    private JsonObject petGrow(State state, String path, Web.Req r) {
        JsonArray pets = pets(state);
        JsonObject pet = byId(pets, "id", r.s("petId"));
        if (pet == null) {
            return Web.err(8010, "坐骑不存在");
        }
        String key = r.s("index") != null && r.i("index") == 1 ? "1" : "2";
        if (path.equals("game/refresh_pet_skill.do")) {
            if (state.num("remainHorseSkillRefreshTimes") <= 0) {
                return Web.err(8005, "今日刷新次数已用完");
            }
            if (!state.spend("YuanBao", 100)) {
                return State.lack("YuanBao");
            }
            state.add("remainHorseSkillRefreshTimes", -1);
            JsonArray skills = part(state).getAsJsonArray("petSkills");
            JsonElement skill = skills.get(drawn++ % skills.size());
            if (pet.has("skillTyle" + key)) {
                pet.add("newSkillTyle" + key, skill);
            } else {
                pet.add("skillTyle" + key, skill);
                pet.addProperty("skill" + key + "Level", 1);
            }
            return Web.ok(skill);
        }
        if (path.equals("game/replace_pet_skill.do")) {
            if (!pet.has("newSkillTyle" + key)) {
                return Web.err(8010, "请先刷新技能");
            }
            pet.add("skillTyle" + key, pet.remove("newSkillTyle" + key));
            return Web.ok(null);
        }
        long points = 0;
        JsonArray foods = Web.json(r.s("thingsStr")).getAsJsonArray();
        for (JsonElement e : foods) {
            String thing = e.getAsJsonObject().get("type").getAsString();
            ThingCategory category = ThingType.valueOf(thing).getCategory();
            int each = category == ThingCategory.HeroCard ? 15 : category.getPoints();
            if (each <= 0 || state.count(thing) < e.getAsJsonObject().get("count").getAsLong()) {
                return Web.err(8010, "物品不足");
            }
            points += each * e.getAsJsonObject().get("count").getAsLong();
        }
        JsonArray eaten = new JsonArray();
        for (JsonElement id : Web.json(r.s("petIdsStr")).getAsJsonArray()) {
            JsonObject food = byId(pets, "id", id.getAsString());
            if (food == null || food == pet || food.has("heroType")) {
                return Web.err(8010, "坐骑不能被吞噬");
            }
            eaten.add(food);
            points += mount(food).getTotalMagicPoint() / 2;
        }
        Pet mount = mount(pet);
        int[] table = mount.getPetPointRequired();
        long room = -mount.getTotalMagicPoint();
        for (int i = 0; i < state.num("level") - 1 && i < table.length; i++) {
            room += table[i];
        }
        if (!state.spend("TongQian", Math.min(points, Math.max(room, 0)) * 200)) {
            return State.lack("TongQian");
        }
        for (JsonElement e : foods) {
            state.spend(e.getAsJsonObject().get("type").getAsString(), e.getAsJsonObject().get("count").getAsLong());
        }
        for (JsonElement e : eaten) {
            pets.remove(e);
        }
        int level = pet.get("level").getAsInt();
        long magic = (pet.has("magicPoint") ? pet.get("magicPoint").getAsLong() : 0) + points;
        while (level < state.num("level") && level - 1 < table.length && magic >= table[level - 1]) {
            magic -= table[level++ - 1];
        }
        pet.addProperty("level", level);
        pet.addProperty("magicPoint", magic);
        JsonObject o = new JsonObject();
        o.addProperty("remainTongqian", state.num("tongqian"));
        o.addProperty("level", level);
        o.addProperty("magicPoint", magic);
        return Web.ok(o);
    }

    /** The client's Pet of a stand-in mount: its point table, its total points and what decomposing it gives. */
    private static Pet mount(JsonObject pet) {
        Pet p = new Pet();
        p.setLevel(pet.get("level").getAsInt());
        p.setMagicPoint(pet.has("magicPoint") ? pet.get("magicPoint").getAsInt() : 0);
        return p;
    }

    /**
     * An egg hatches a level-1 mount of the kind its colour names (PetType's egg texts: green ordinary, blue rare,
     * purple perfect, golden unique), that kind's mounts in turn.
     */
    private JsonObject hatch(State state, String id) {
        JsonObject pet = byId(pets(state), "id", id);
        if (pet == null || !PetType.valueOf(pet.get("type").getAsString()).isEgg()) {
            return Web.err(8010, "坐骑蛋不存在");
        }
        PetProperty kind = PetProperty.values()[PetType.valueOf(pet.get("type").getAsString()).ordinal()];
        List<PetType> mounts = new ArrayList<>();
        for (PetType t : PetType.values()) {
            if (t.getProperty() == kind) {
                mounts.add(t);
            }
        }
        pet.addProperty("type", mounts.get(drawn++ % mounts.size()).name());
        pet.addProperty("level", 1);
        pet.addProperty("skill1Level", 1);
        pet.addProperty("skill2Level", 1);
        return Web.ok(pet);
    }

    /**
     * Decompose an unbound mount for the materials the client's Pet shows; feed a bound one (intimacy +1 a thing);
     * raise its skill of that type for copper.
     */
    private static JsonObject petCare(State state, String path, Web.Req r) {
        JsonArray pets = pets(state);
        JsonObject pet = byId(pets, "id", r.s("petId"));
        if (pet == null) {
            return Web.err(8010, "坐骑不存在");
        }
        boolean bound = pet.has("heroType");
        if (path.equals("game/resolve_Pet.do")) {
            if (bound) {
                return Web.err(8010, "请先让坐骑离开主人");
            }
            for (Things t : mount(pet).getDecomposeResult()) {
                state.addThing(t.getType().name(), t.getCount());
            }
            pets.remove(pet);
            return Web.ok(null);
        }
        if (path.equals("game/upgrade_petskill_level.do")) {
            String key = pet.has("skillTyle2") && pet.get("skillTyle2").getAsString().equals(r.s("type")) ? "skill2Level" : "skill1Level";
            int level = pet.has(key) ? pet.get(key).getAsInt() : 1;
            if (!state.spend("TongQian", price(state, "tongqianNeededToUpgradeSkill", level))) {
                return State.lack("TongQian");
            }
            pet.addProperty(key, level + 1);
            return Web.ok(null);
        }
        if (!bound) {
            return Web.err(8010, "坐骑没有主人");
        }
        JsonArray foods = Web.json(r.s("thingListString")).getAsJsonArray();
        long n = 0;
        for (JsonElement e : foods) {
            if (state.count(e.getAsJsonObject().get("type").getAsString()) < e.getAsJsonObject().get("count").getAsLong()) {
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

    /**
     * Enchanting, as the client's EnchantDialog prices it: the materials' points (their categories') up to what the slot's
     * top level still needs, at the equipment's enchant price (8001 when short); the slot rises a level each time its
     * points reach the next level's need in ThingType's enchant table, keeping what is over.
     */
    private static JsonObject enchant(State state, String type, String thing, JsonArray materials) {
        JsonObject h = state.hero(type);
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
            int each = ThingType.valueOf(t.get("type").getAsString()).getCategory().getPoints();
            if (each <= 0 || state.count(t.get("type").getAsString()) < t.get("count").getAsLong()) {
                return Web.err(8010, "材料不足");
            }
            points += t.get("count").getAsLong() * each;
        }
        for (String k : new String[]{"magicLevels", "magicPoints"}) {
            if (!h.has(k)) {
                h.add(k, Web.json("[0,0,0,0,0,0]"));
            }
        }
        JsonArray levels = h.getAsJsonArray("magicLevels");
        JsonArray mp = h.getAsJsonArray("magicPoints");
        Equipment equipment = new Equipment();
        equipment.setThingType(ThingType.valueOf(thing));
        equipment.setEnchantLevel(levels.get(slot).getAsInt());
        equipment.setEnchantValue(mp.get(slot).getAsInt());
        long copper = equipment.getThingType().getEnchantPrice() * Math.min(points, equipment.getRequiredEnchantPointToMaxLevel());
        if (!state.spend("TongQian", copper)) {
            return State.lack("TongQian");
        }
        for (JsonElement e : materials) {
            state.spend(e.getAsJsonObject().get("type").getAsString(), e.getAsJsonObject().get("count").getAsLong());
        }
        int level = equipment.getEnchantLevel();
        long value = equipment.getEnchantValue() + points;
        Integer next;
        while (level < 5 && (next = ThingType.enchantPointMap.get(equipment.getThingType().getCategory().name() + (level + 1))) != null
                && value >= next) {
            value -= next;
            level++;
        }
        levels.set(slot, new JsonPrimitive(level));
        mp.set(slot, new JsonPrimitive(value));
        JsonObject o = new JsonObject();
        o.addProperty("remainTongqian", state.num("tongqian"));
        o.add("hero", h);
        return Web.ok(o);
    }
}
