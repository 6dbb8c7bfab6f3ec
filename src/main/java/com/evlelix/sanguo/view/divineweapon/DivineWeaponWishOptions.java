/*
 * Lists the heroes a divine weapon wish can target, each tied to its blueprint fragment type, and
 * derives the hero type and display name from that fragment.
 */
package com.evlelix.sanguo.view.divineweapon;

import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingType;

/**
 * 神兵许愿的选项
 */
public class DivineWeaponWishOptions {

    /**
     * 可许愿的神兵武将，名称为对应的神兵图纸残页
     */
    public enum HeroSource {
        DongZhuo(ThingType.ShenQiXingBaoDaoBlueprintFragment),
        GuanYu(ThingType.ShenQingLongYanYueDaoBlueprintFragment),
        SiMaYi(ThingType.ShenHuTouZanJinQiangBlueprintFragment);

        /**
         * Single source for both getters; nothing else about the hero is stored.
         */
        private final ThingType fragmentType;

        HeroSource(ThingType fragmentType) {
            this.fragmentType = fragmentType;
        }

        public HeroType getHeroType() {
            return fragmentType.getHeroType();
        }

        public String getName() {
            return fragmentType.getName();
        }
    }
}
