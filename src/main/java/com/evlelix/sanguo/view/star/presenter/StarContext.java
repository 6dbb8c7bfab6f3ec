/*
 * Keeps the latest star search info and bag contents in one shared instance and answers queries
 * over them: unlocked valuable stars in the bag, non-white or sellable stars in the search result,
 * and the first locked bag star. Lombok @Data generates the accessors that set both fields.
 */
package com.evlelix.sanguo.view.star.presenter;

import com.evlelix.sanguo.view.star.model.Star;
import com.evlelix.sanguo.view.star.model.StarColor;
import com.evlelix.sanguo.view.star.model.StarInfo;
import com.evlelix.sanguo.view.star.model.StarType;
import com.evlelix.support.Fusion;

import java.util.List;

import lombok.Data;

@Data
public class StarContext {
    public static final int STAR_LIMIT = 40;//包裹堆叠上限

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static StarContext instance = new StarContext();

    private StarInfo starInfo; //星探信息
    private List<Star> starsInBag; //包裹信息

    public static StarContext getInstance() {
        return instance;
    }

    /**
     * 包裹中是否有未锁定且有价值的星宿
     */
    public boolean hasValuableInBag() {

        if (!Fusion.isEmpty(starsInBag)) {
            for (Star star : starsInBag) {
                if (!star.isLocked() && star.isValuable())
                    return true;
            }
        }
        return false;
    }

    /**
     * 搜星结果中是否有非白色星宿
     */
    public boolean hasValuableInSearch() {
        // starInfo must already be set, because getStars is called on it directly; an empty star
        // list gives false.
        if (!Fusion.isEmpty(starInfo.getStars())) {
            for (Star star : starInfo.getStars()) {
                if (!StarColor.WhiteStar.equals(star.getStarType().getColor()))
                    return true;
            }
        }
        return false;
    }

    /**
     * 搜星结果中是否有可以出售的星宿
     */
    public boolean hasSellableInSearch() {
        if (!Fusion.isEmpty(starInfo.getStars())) {
            for (Star star : starInfo.getStars()) {
                // Only the LingYuanZhiChen type counts as sellable here.
                if (StarType.LingYuanZhiChen.equals(star.getStarType()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns the first locked star in bag order, or null when no bag star is locked.
     */
    public Star getLockedStarInBag() {
        if (!Fusion.isEmpty(starsInBag)) {
            for (Star star : starsInBag) {
                if (star.isLocked()) {
                    return star;
                }
            }
        }
        return null;
    }
}
