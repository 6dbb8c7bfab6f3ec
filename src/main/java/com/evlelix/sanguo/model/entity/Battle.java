/*
 * Models a battle stage as a display item. getTitle adds a chapter prefix for Essence and Normal
 * types. getGadget shows lock state, or remaining tries for the TJCS and WJSL types. Avatar and
 * content are always null, and the factories set only type and optionally name.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.support.model.IDisplayItem;

import java.io.Serializable;

import lombok.Data;

/**
 * 战斗场景实体
 */
@Data
public class Battle implements IDisplayItem, Serializable {

    private int id;
    private int nthPos;
    private String name;
    private BattleType type;
    private boolean unlocked; // 是否解锁
    private int remianTimes; // 剩余次数

    /**
     * True only when type is set and its shouldReportDamage says so; a null type gives false.
     */
    public boolean isDamangeStatOnly() {
        return type != null && type.shouldReportDamage();
    }

    @Override
    public String getTitle() {
        // Example: Normal type, nthPos 3, name "X" gives "第3章:X"; other or null types show the
        // name alone.
        if (null != getType() &&
            (getType() == BattleType.Essence || getType() == BattleType.Normal))
            return "第" + getNthPos() + "章:" + getName();
        return getName();
    }

    @Override
    public String getGadget() {
        // A null type also takes this branch, since null matches neither type.
        if (this.type != BattleType.TJCS && this.type != BattleType.WJSL)
            return this.unlocked ? "" : "未解锁";
        // Example: unlocked with remianTimes 2 gives "剩余2次"; locked gives "未开放".
        return unlocked ? "剩余" + remianTimes + "次" : "未开放";
    }

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    /**
     * Other fields keep their defaults: id 0, nthPos 0, unlocked false, name null.
     */
    public static Battle newInstance(BattleType type) {
        Battle b = new Battle();
        b.setType(type);
        return b;
    }

    public static Battle newInstance(String cityName, BattleType type) {
        Battle b = new Battle();
        b.setName(cityName);
        b.setType(type);
        return b;
    }
}
