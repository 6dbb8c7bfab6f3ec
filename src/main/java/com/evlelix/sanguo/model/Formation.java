/*
 * Holds a four-slot battle lineup that mixes the player's own heroes with non-owned ones such as
 * mercenaries, and exposes it for display, scoring and serialization. Slots keep their positions,
 * and an empty slot is null. Owned heroes are looked up again by type through the resource manager
 * whenever getHeroList runs, while reloadHero swaps slots for matching instances from supplied
 * lists. getFormation, getExtraFormation and the JSON parameter methods split the same slots into
 * owned types and non-owned heroes, keeping the nulls so that indices line up.
 */
package com.evlelix.sanguo.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Mercenary;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.Relation;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.IDisplayItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 阵型
 */
public class Formation implements IDisplayItem {
    /**
     * Number of slots; setHeroTypeList and setHeroList ignore any list of another size.
     */
    private static final int MAX = 4;
    /**
     * Starts with four null entries so every slot index is valid before anything is assigned; the
     * setters clear and refill this list rather than replace it.
     */
    private final List<Hero> heroList = new ArrayList<>(Arrays.asList(null, null, null, null));
    private int index;
    /**
     * When true, reloadHero drops owned heroes whose health points are zero or less.
     */
    private boolean bConquestFormation = false;
    private String info;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Boolean getbConquestFormation() {
        return bConquestFormation;
    }

    public void setbConquestFormation(boolean bConquestFormation) {
        this.bConquestFormation = bConquestFormation;
    }

    /**
     * Lets a subclass refuse equality with a plain Formation; equals calls it on the other object
     * so the check runs in both directions.
     */
    protected boolean canEqual(Object o) {
        return o instanceof Formation;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Formation))
            return false;

        Formation other = (Formation) o;
        if (!other.canEqual(this))
            return false;
        if (getIndex() != other.getIndex())
            return false;

        // Goes through getHeroList, so comparing two formations also re-resolves the owned heroes
        // in both of them first.
        List<Hero> thisHeroList = getHeroList();
        List<Hero> otherHeroList = other.getHeroList();
        if (thisHeroList == null ? otherHeroList != null : !thisHeroList.equals(otherHeroList))
            return false;

        Boolean thisConquest = getbConquestFormation();
        Boolean otherConquest = other.getbConquestFormation();
        if (thisConquest == null ? otherConquest != null : !thisConquest.equals(otherConquest))
            return false;

        String thisInfo = getInfo();
        String otherInfo = other.getInfo();
        if (thisInfo == null ? otherInfo != null : !thisInfo.equals(otherInfo))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields as equals, using the multiplier 59 and 43 for null, so equal
        // formations hash alike; it also triggers the owned-hero reload.
        int result = 1;
        result = result * 59 + getIndex();
        List<Hero> thisHeroList = getHeroList();
        result = result * 59 + (thisHeroList == null ? 43 : thisHeroList.hashCode());
        Boolean conquest = getbConquestFormation();
        result = result * 59 + (conquest == null ? 43 : conquest.hashCode());
        String thisInfo = getInfo();
        result = result * 59 + (thisInfo == null ? 43 : thisInfo.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Formation(index=" + getIndex() + ", heroList=" + getHeroList() + ", bConquestFormation="
                + getbConquestFormation() + ", info=" + getInfo() + ")";
    }

    /**
     * Returns one entry per slot: the type of an owned hero, or null for an empty or non-owned
     * slot, e.g. [owned A, empty, mercenary B, owned C] gives [A, null, null, C].
     */
    public List<HeroType> getFormation() {
        List<HeroType> formation = new ArrayList<>();

        Stream.of(heroList).forEach(hero -> {
            //我的武将类型
            if (hero != null && hero.isMine())
                formation.add(hero.getType());
            else
                formation.add(null);
        });

        return formation;
    }

    /**
     * Mirror of getFormation: keeps non-owned heroes in their slots and puts null everywhere else,
     * so the list still has one entry per slot.
     */
    @NonNull
    public List<Hero> getExtraFormation() {
        List<Hero> formation = new ArrayList<>();

        Stream.of(heroList).forEach(hero -> {
            //非我的武将
            if (hero != null && !hero.isMine())
                formation.add(hero);
            else
                formation.add(null);
        });

        return formation;
    }

    /**
     * Rebuilds all slots from hero types, looking each one up through the resource manager; a list
     * that is null or not exactly four long leaves the lineup unchanged.
     */
    public void setHeroTypeList(List<HeroType> formation) {
        if (formation != null && formation.size() == MAX) {
            heroList.clear();

            Stream.of(formation).forEach(type -> {
                //加入类型对应的武将
                heroList.add(App.resourceManager.findHero(type));
            });
        }
    }

    /**
     * Copies the given heroes into the slots in order, under the same four-entry rule as
     * setHeroTypeList.
     */
    public void setHeroList(List<Hero> formation) {
        if (formation != null && formation.size() == MAX) {
            heroList.clear();

            heroList.addAll(formation);
        }
    }

    /**
     * Only owned slots are touched; each one takes whatever findHero returns for its type, so if
     * the lookup gives null the slot becomes empty.
     */
    private void reloadFormation() {
        //重新加备份的我的武将
        for (int i = 0; i < heroList.size(); i++) {
            Hero hero = heroList.get(i);
            if (hero == null) continue;
            if (!hero.isMine()) continue;

            Hero hero_new = App.resourceManager.findHero(hero.getType());
            heroList.set(i, hero_new);
        }
    }

    /**
     * Refreshes owned heroes and then returns the backing list itself, so a caller who changes
     * that list changes the formation.
     */
    public List<Hero> getHeroList() {
        reloadFormation();
        return heroList;
    }

    /**
     * True only when all four slots are null.
     */
    public boolean isEmpty() {
        for (Hero hero : heroList) {
            if (hero != null)
                return false;
        }

        return true;
    }

    public boolean isMercenaryValid() {
        int count = 0;

        //佣兵只能1人
        for (Hero hero : heroList) {
            if (hero != null && hero.isMercenary())
                count++;
        }

        return count <= 1;
    }

    /**
     * Replaces each occupied slot with the matching instance from fresh lists. For an owned hero
     * the slot is cleared first and refilled only if an equal hero exists in myHeroList (and, in a
     * conquest formation, still has health above zero); an empty myHeroList leaves owned slots as
     * they were. A non-owned hero is matched by gameDataId plus equals; a match that tracks health
     * and is at zero or below empties the slot, while no match leaves the slot unchanged.
     */
    public void reloadHero(List<Hero> myHeroList, List<Mercenary> mercenaryList) {
        for (int i = 0; i < heroList.size(); i++) {
            Hero hero = heroList.get(i);
            if (hero == null) continue;

            //加入我的武将
            if (hero.isMine()) {
                if (!Fusion.isEmpty(myHeroList)) {
                    heroList.set(i, null);
                    Optional<Hero> opt = Stream.of(myHeroList).filter(item -> item.equals(hero)).findFirst();
                    if (opt.isPresent()) {
                        Hero _hero = opt.get();

                        if (bConquestFormation) {
                            if (_hero.getHealthPoint() > 0)
                                heroList.set(i, _hero);
                        } else
                            heroList.set(i, _hero);
                    }
                }
            } else {
                //加入佣兵
                if (!Fusion.isEmpty(mercenaryList)) {
                    Optional<Mercenary> opt = Stream.of(mercenaryList).filter(item -> item.getHero().getGameDataId() == hero.getGameDataId() && item.getHero().equals(hero)).findFirst();
                    if (opt.isPresent()) {
                        Hero _hero = opt.get().getHero();
                        //判断伤兵
                        if (_hero.isWithHealth()) {
                            if (_hero.getHealthPoint() > 0)
                                heroList.set(i, _hero);
                            else
                                heroList.set(i, null);
                        } else {
                            heroList.set(i, _hero);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets gameDataId to -1 on every hero in the slots, changing the Hero objects themselves
     * rather than copies of them.
     */
    public void markAsEnemy() {
        Stream.of(heroList).forEach(hero -> {
            if (hero == null) return;

            hero.setGameDataId(-1);
        });
    }

    /**
     * Empties every slot whose hero is not owned by the player, leaving owned heroes in their
     * positions.
     */
    public void removeIfMercenary() {
        for (int i = 0; i < heroList.size(); i++) {
            Hero hero = heroList.get(i);
            if (hero == null) continue;

            if (!hero.isMine())
                heroList.set(i, null);
        }
    }

    /**
     * Sums hero scores over occupied slots, first calling reload on any hero that has no template
     * yet; an empty lineup scores 0.
     */
    public int getScore() {
        int score = 0;

        for (int i = 0; i < heroList.size(); i++) {
            Hero hero = heroList.get(i);
            if (hero == null) continue;

            if (hero.getTemplate() == null)
                hero.reload();

            score += hero.getScore();
        }

        return score;
    }

    /**
     * Same sum as getScore(), but fury and health are read before the reload and, when keepState
     * is true, written back afterwards, so whatever reload does to them is undone.
     */
    public int getScore(boolean keepState) {
        int score = 0;

        for (int i = 0; i < heroList.size(); i++) {
            Hero hero = heroList.get(i);
            if (hero == null) continue;

            if (hero.getTemplate() == null) {
                double fury = hero.getFury();
                int hp = hero.getHealthPoint();

                hero.reload();

                if (keepState) {
                    hero.setFury(fury);
                    hero.setHealthPoint(hp);
                }
            }

            score += hero.getScore();
        }

        return score;
    }

    /**
     * Lists slot names followed by commas, using 空 for an empty slot and a line break after the
     * second slot, e.g. A,B,\nC,空, with a trailing comma.
     */
    public String getDescription() {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < heroList.size(); i++) {
            Hero hero = heroList.get(i);
            String des = (hero != null ? hero.getFormationName() : "空");

            builder.append(des).append(",");

            if (i == 1) {
                builder.append("\n");
            }
        }

        return builder.toString();
    }

    public String getHtmlDescription() {
        StringBuilder builder = new StringBuilder();

        builder.append("<small>");
        for (int i = 0; i < heroList.size(); i++) {
            Hero hero = heroList.get(i);
            String des = (hero != null ? hero.getFormationName() : "空");

            builder.append(des).append(",");

            // Even slots are followed by spaces and odd ones by a line break, which puts two names
            // on each line.
            builder.append((i % 2 == 0 ? "&nbsp &nbsp " : "<br>"));
        }
        builder.append("</small>");

        return builder.toString();
    }

    public int getCount() {
        int count = 0;

        for (Hero hero : heroList) {
            if (hero == null) continue;

            count++;
        }

        return count;
    }

    /**
     * Serializes the owned-type list from getFormation with its nulls, so slot positions survive.
     */
    public String getParameter() {
        return JSON.toJSONString(getFormation());
    }

    /**
     * Serializes the refreshed hero list, keeping only the named properties.
     */
    public String geHeroParameter() {
        return JSON.toJSONString(getHeroList(), new SimplePropertyPreFilter("type", "star", "level", "skillLevels", "jieLevel", "equipments", "gameDataId", "magicLevels"));
    }

    /**
     * Serializes only gameDataId and type of the non-owned heroes, one entry per slot.
     */
    public String getMercenaryParameter() {
        return JSON.toJSONString(getExtraFormation(), new SimplePropertyPreFilter("gameDataId", "type"));
    }

    /**
     * Checks owned heroes only; because non-owned and empty slots map to null, passing null
     * returns true whenever such a slot exists.
     */
    public boolean hasHero(HeroType heroType) {
        return getFormation().contains(heroType);
    }

    /**
     * True when every occupied slot passes the test; empty slots are skipped, so an empty lineup
     * or a null test also gives true.
     */
    public boolean isSatisfy(Predicate<Hero> fun) {
        if (fun != null) {
            for (Hero hero : heroList) {
                if (hero == null) continue;

                if (!fun.test(hero))
                    return false;
            }
        }

        return true;
    }

    /**
     * Tests every Relation constant against the raw slot list, without the owned-hero refresh that
     * getHeroList does, and keeps the ones that fit in enum order.
     */
    public List<Relation> getRelations() {
        List<Relation> relationList = new ArrayList<>();
        for (Relation relation : Relation.values()) {
            if (relation.isFit(heroList)) {
                relationList.add(relation);
            }
        }

        return relationList;
    }

    //技能触发几率
    public double getSkillProbability() {
        // Adds up pet intimacy over heroes that have a pet and maps the total linearly: a total of
        // 3 gives 3 * 0.2 + 0.1 = 0.7, and no pets give 0.1.
        double harmony = 0;

        for (Hero hero : heroList) {
            if (hero != null && hero.getPet() != null) {
                harmony += hero.getPet().getIntimacy();
            }
        }

        return harmony * 0.2 + 0.1;
    }

    /**
     * Builds one yellow entry per relation as name:description, with <br> between entries; a null
     * or empty list gives 无.
     */
    public String getRelationDescription(List<Relation> relationList) {
        if (!Fusion.isEmpty(relationList)) {
            StringBuilder builder = new StringBuilder();

            Stream.of(relationList).forEach(relation -> {
                if (builder.length() > 0)
                    builder.append("<br>");
                builder.append("<font color='yellow'>");
                builder.append(relation.name()).append(":").append(relation.getDescription());
                builder.append("</font>");
            });

            return builder.toString();
        } else
            return "无";
    }

    /**
     * Lists each distinct skill type once, in the order it is first met, separated by 、; a later
     * relation with an already listed skill type adds nothing.
     */
    public String getRelationSkillDescription(List<Relation> relationList) {
        if (!Fusion.isEmpty(relationList)) {
            Set<Object> set = new HashSet<>();
            StringBuilder builder = new StringBuilder();

            Stream.of(relationList).forEach(relation -> {
                if (set.contains(relation.getSkillType()))
                    return;

                if (builder.length() > 0)
                    builder.append("、");
                builder.append("<font color='yellow'>");
                builder.append(relation.getSkillType().getName());
                builder.append("</font>");

                set.add(relation.getSkillType());
            });

            return builder.toString();
        } else
            return "无";
    }

    /**
     * Averages a per-hero value over occupied slots: level * star * 0.2, plus pet level * (pet
     * property ordinal + 2) * 0.2 when the pet has a type, then halved. A level 10, 5-star hero
     * with a level 10 pet whose property ordinal is 0 gives (10 + 4) / 2 = 7.
     */
    public int getSkillLevel() {
        float harmonyScore = 0.0f;
        int size = 0;

        for (Hero hero : heroList) {
            if (hero == null) continue;

            float harmony = hero.getLevel() * hero.getStar() * 0.2f;
            if (hero.getPet() != null && hero.getPet().getType() != null)
                harmony += hero.getPet().getLevel() * (hero.getPet().getType().getProperty().ordinal() + 2) * 0.2f;

            harmonyScore += harmony / 2.0f;

            size += 1;
        }

        if (size <= 0)
            return 0;

        // The float sum is truncated before the integer division, so values 7 and 5.5 give 12 / 2
        // = 6; with no heroes the early return above avoids dividing by zero.
        return (int) (harmonyScore) / size;
    }

    @Override
    public String getTitle() {
        // Without info, builds a title from the index and getScore(), which may reload heroes that
        // lack a template.
        if (!Fusion.isEmpty(info)) return info;
        else {
            return index + "队阵型" + ",战力" + getScore();
        }
    }

    @Override
    public String getContent() {
        return getDescription();
    }

    @Override
    public String getAvatar() {
        return "FACE/arena.png";
    }

    @Override
    public String getGadget() {
        return null;
    }
}
