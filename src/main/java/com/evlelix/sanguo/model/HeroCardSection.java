/*
 * A collection-view entry for one hero type, showing how many of its hero cards the player holds
 * against the total needed. The constructor reads the card count once from the resource manager,
 * so later changes are not reflected in an existing entry. listFrom builds entries for every
 * gendered hero type the player does not own yet and orders them by that count.
 */
package com.evlelix.sanguo.model;

import android.support.annotation.NonNull;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroGender;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图鉴条目信息
 */
public class HeroCardSection extends Section<HeroType> {
    private final HeroType heroType;
    private long count = 0;

    public HeroCardSection(@NonNull HeroType heroType) {
        super(heroType);

        this.heroType = heroType;

        //查找卡数
        List<Things> thingsList = App.resourceManager.getThingsByCategory(ThingCategory.HeroCard);
        // Takes the count of the first HeroCard item whose type maps to this hero; the count stays
        // 0 when none matches or the category is empty.
        if (!Fusion.isEmpty(thingsList)) {
            for (Things things : thingsList) {
                if (things.getType().getHeroType() == heroType) {
                    count = things.getCount();
                    break;
                }
            }
        }
    }

    @Override
    public String getTitle() {
        return heroType.getName();
    }

    @Override
    public String getContent() {
        // Shown as held/needed, e.g. 3/10 when 3 cards are held and the price table asks for 10.
        return "" + count + "/" + PriceTable.getTotalCardsNeeded(heroType);
    }

    @Override
    public String getAvatar() {
        return Resource.getAvatar(heroType.getName());
    }

    @Override
    public String getGadget() {
        return null;
    }

    public long getCount() {
        return count;
    }

    public static List<HeroCardSection> listFrom() {
        List<HeroCardSection> sectionList = new ArrayList<>();

        for (HeroType heroType : HeroType.values()) {
            // Types with no gender or with HeroGender.Others get no entry.
            if (heroType.getGender() != null && heroType.getGender() != HeroGender.Others) {
                //武将已经有的去掉
                Hero hero = App.resourceManager.findHero(heroType);
                if (hero != null) continue;

                sectionList.add(new HeroCardSection(heroType));
            }
        }

        //有卡的先排列
        Collections.sort(sectionList, (o1, o2) -> (int) o2.getCount() - (int) o1.getCount());

        // The list comes back in descending card count: the comparator subtracts o1 from o2, so
        // counts 5 and 0 compare as 0 - 5 = -5 and the 5-card entry leads.
        return sectionList;
    }
}
