/*
 * Lists equipment states, each holding a fixed display label that getDescription returns. Several
 * states share one label, so a label can't be mapped back to a single state.
 */
package com.evlelix.sanguo.view.hero;

public enum EquipStatus {
    AcquireEquip("无装备"),
    AcquirePiece("无装备"),
    AssemblePeice("可合成"),
    AcquireLevel("未装备"),
    Available("可装备"),
    Equiped("已装备"),
    AssembleThing("可合成"),
    AssembleList("无装备"),
    NeedForging("无装备,需锻造"),
    NotSupport("不支持");

    private final String description;

    EquipStatus(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
