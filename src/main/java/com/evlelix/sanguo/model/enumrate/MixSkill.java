/*
 * Lists combined skills under abbreviated constant names, each paired with the full Chinese name
 * that getName() returns.
 */
package com.evlelix.sanguo.model.enumrate;

public enum MixSkill {
    ZLBH("珠联璧合"),
    LTWJ("雷霆万钧"),
    JH("净化"),
    LXZ("灵血咒"),
    HXYJ("会心一击"),
    MJ("魔甲"),
    RJ("韧甲"),
    ZY("真眼"),
    ;

    private final String name;

    MixSkill(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
