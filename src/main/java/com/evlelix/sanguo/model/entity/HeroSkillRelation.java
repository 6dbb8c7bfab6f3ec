/*
 * Persisted link from a hero type to its skill order, kept as a JSON string column; the generated
 * id is left out of JSON output.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.HeroType;
import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Column;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

/**
 * 英雄技能顺序关联
 */
@Data
public class HeroSkillRelation {
    @Id
    @Column
    @GeneratedValue
    @JsonIgnore
    private int id;
    @Column
    @Enumerated
    private HeroType heroType;
    @Column
    private String skillOrderInJsonStr;
}
