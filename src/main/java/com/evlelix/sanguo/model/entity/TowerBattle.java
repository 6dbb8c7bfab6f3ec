/*
 * Holds one tower layer as a persisted row: its layer number, yuanbao reward, tongqian drop, enemy
 * group and item drop string with its drop chance. JPA annotations map each field to a column, and
 * Lombok generates the accessors.
 */
package com.evlelix.sanguo.model.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

@Data
public class TowerBattle {
    @Id
    @Column
    @GeneratedValue
    private int id;
    @Column
    private int layer;
    @Column
    private int yuanbaoReward;
    @Column
    private int tongqianDrop;
    @Column
    private int dropPossibility;
    @Column
    private String thingsDrop;
    @Column
    private String enemyGroup;

    public TowerBattle() {
    }

    /**
     * The id is left unset for generation. Note that the arguments put enemyGroup before
     * thingsDrop.
     */
    public TowerBattle(int layer, int yuanbaoReward, int tongqianDrop, String enemyGroup, String thingsDrop, int dropPossibility) {
        this.layer = layer;
        this.yuanbaoReward = yuanbaoReward;
        this.tongqianDrop = tongqianDrop;
        this.enemyGroup = enemyGroup;
        this.thingsDrop = thingsDrop;
        this.dropPossibility = dropPossibility;
    }
}
