/*
 * Represents a match room, serializable by Java and by fastjson, where @JSONField(serialize =
 * false) keeps the computed accessors out of the JSON output. diaTemplePlayers holds the room's
 * members with their readiness flags, which the ready checks and hasMe read. arrangeHeroList holds
 * arranged hero entries, which getFormation turns into Hero objects and getPlayerHeroCount counts
 * for the current id.
 */
package com.elvator.sggame.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.WuXingType;
import com.evlelix.support.Fusion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class MatchRoom implements Serializable {
    private static final long serialVersionUID = 1L;

    private String responseCode;
    private int rId;
    private long createTime;
    private List<DiaTemplePlayer> diaTemplePlayers;
    private List<DiaTemplePlayer> arrangeHeroList;
    private int gameDataId;

    /**
     * Copies five fields; responseCode is not carried over, and both lists are the same objects as
     * in the source, so changing a list through the copy also changes it in the source.
     */
    public static MatchRoom copyFrom(MatchRoom source) {
        MatchRoom copy = new MatchRoom();
        copy.setRId(source.getRId());
        copy.setDiaTemplePlayers(source.getDiaTemplePlayers());
        copy.setArrangeHeroList(source.getArrangeHeroList());
        copy.setGameDataId(source.getGameDataId());
        copy.setCreateTime(source.getCreateTime());
        return copy;
    }

    @JSONField(serialize = false)
    public boolean isFreeMatch() {
        // Negative room ids mark a free match; zero and positive ids do not.
        return rId < 0;
    }

    @JSONField(serialize = false)
    public Formation getFormation() {
        // Without an arranged list, a new empty Formation is returned instead of one built by
        // Formations.createFormation.
        if (arrangeHeroList == null) {
            return new Formation();
        }
        List<Hero> heroList = new ArrayList<>();
        for (DiaTemplePlayer h : arrangeHeroList) {
            // Null or typeless entries add a null, so each hero sits at the same index as its
            // entry in arrangeHeroList.
            if (h == null || h.getHeroType() == null) {
                heroList.add(null);
            } else {
                Hero hero = new Hero();
                hero.setType(Fusion.valueOf(HeroType.class, h.getHeroType()));
                hero.setLevel(h.getLevel());
                hero.setStar(h.getStar());
                hero.setJieLevel(Fusion.valueOf(HeroJieLevel.class, h.getHeroJieLevel()));
                hero.setGameDataId(h.getGameDataId());
                hero.setAwake(h.isAwake());
                hero.setWuXingType(Fusion.valueOf(WuXingType.class, h.getWuXingType()));
                hero.setWuXingLevel(h.getWuXingLevel());
                heroList.add(hero);
            }
        }
        return Formations.createFormation(heroList);
    }

    @JSONField(serialize = false)
    public boolean isPlayerReadyForFormation(int gPlayerId) {
        if (diaTemplePlayers == null) {
            return false;
        }
        for (DiaTemplePlayer player : diaTemplePlayers) {
            if (player.getGameDataId() == gPlayerId) {
                return player.getPrepared() > 0;
            }
        }
        return false;
    }

    @JSONField(serialize = false)
    public boolean isAllReadyForFormation() {
        // Fewer than two members never counts as all ready, e.g. a lone player with prepared = 1
        // still gives false.
        if (diaTemplePlayers == null || diaTemplePlayers.size() < 2) {
            return false;
        }

        for (DiaTemplePlayer player : diaTemplePlayers) {
            if (player.getPrepared() <= 0) {
                return false;
            }
        }
        return true;
    }

    @JSONField(serialize = false)
    public boolean isPlayerReadyForBattle(int gPlayerId) {
        if (diaTemplePlayers == null) {
            return false;
        }
        for (DiaTemplePlayer player : diaTemplePlayers) {
            if (player.getGameDataId() == gPlayerId) {
                return player.getPreparedBattle() > 0;
            }
        }
        return false;
    }

    @JSONField(serialize = false)
    public boolean isAllReadyForBattle() {
        if (diaTemplePlayers == null || diaTemplePlayers.size() < 2) {
            return false;
        }

        for (DiaTemplePlayer player : diaTemplePlayers) {
            if (player.getPreparedBattle() <= 0) {
                return false;
            }
        }
        return true;
    }

    @JSONField(serialize = false)
    public int getPlayerHeroCount() {
        if (arrangeHeroList == null) {
            return 0;
        }
        int c = 0;
        for (int i = 0; i < arrangeHeroList.size(); i++) {
            DiaTemplePlayer dtp = arrangeHeroList.get(i);
            if (dtp != null && dtp.getGameDataId() == App.resourceManager.getId()) {
                c++;
            }
        }
        return c;
    }

    @JSONField(serialize = false)
    public boolean hasMe() {
        if (diaTemplePlayers == null) {
            return false;
        }
        for (DiaTemplePlayer player : diaTemplePlayers) {
            if (player.isMine()) {
                return true;
            }
        }
        return false;
    }
}
