/*
 * Ways to clear a battle, each with a display name read through Lombok.
 */
package com.evlelix.sanguo.model.enumrate;

import lombok.Getter;

public enum BattleMethod {

    BattleBySelf("直接打斗"),
    UseSweepTicket("使用扫荡券"),
    UseYuanbaoToSweep("使用元宝扫荡");

    BattleMethod(String name) {
        this.name = name;
    }

    @Getter
    private String name;


}
