/*
 * Applies a hero upgrade outcome to App.resourceManager: it sets the remaining coins, marks the
 * carried hero as no longer a fragment, stores the new star, then sets the remaining count of that
 * hero's card.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;

import lombok.Data;

@Data
public class HeroUpgradeResult implements IContext {
    int remainCount;
    int heroStar;
    long remainTongqian;
    private Hero hero;

    @Override
    public void updateContext() {
        App.resourceManager.setTongqian(getRemainTongqian());
        hero.setFragment(false);
        // The lookup is by type, so if a hero of that type is already owned, that hero gets the
        // star and the carried object is not stored.
        Hero shHero = App.resourceManager.findHero(hero.getType());
        if (shHero == null) {
            // 第一次合成
            hero.setStar(getHeroStar());
            App.resourceManager.updateHero(hero);
        } else {
            // 非第一次合成
            shHero.setStar(getHeroStar());
            App.resourceManager.updateHero(shHero);
        }

        // A card for this hero type must exist, because its type is read without a null check.
        Things fragment = App.resourceManager.findHeroCard(hero.getType());
        App.resourceManager.setThingCount(fragment.getType(), getRemainCount());
    }
}
