/*
 * Holds what a single pick returns: the things gained, a hero, hero types and a flag for the hero
 * card, with accessors generated by Lombok.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;

import java.util.List;

import lombok.Data;

@Data
public class SinglePickResult {

    private List<Things> thingsGot;
    private Hero heroGot;
    private List<HeroType> heroTypesGot;
    private boolean toHeroCard;
}
