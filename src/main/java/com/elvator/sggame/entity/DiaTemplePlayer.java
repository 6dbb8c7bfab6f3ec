/*
 * Holds one participant entry of a match room, used both for the room's players and for the
 * arranged hero slots: identity, level, hero stats and two readiness flags, with Lombok @Data
 * generating the accessors. me() fills an instance from App.resourceManager, toString builds a
 * display label, and isMine compares the stored id with App.resourceManager.getId().
 */
package com.elvator.sggame.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.support.Fusion;

import java.io.Serializable;

import lombok.Data;

@Data
public class DiaTemplePlayer implements Serializable {
    private static final long serialVersionUID = 1L;

    private int gameDataId;
    private String name;
    private int sectionId;
    private int level;
    private int top4HeroFC;
    private String heroType;
    private int prepared;
    private int preparedBattle;
    private int star;
    private String heroJieLevel;
    private boolean isAwake;
    private String wuXingType;
    private int wuXingLevel;

    /**
     * Only id, name, section, level and the top-four score are set; heroType, star, the readiness
     * flags and the other fields keep their defaults (0, null, false).
     */
    public static DiaTemplePlayer me() {
        DiaTemplePlayer p = new DiaTemplePlayer();
        p.setGameDataId(App.resourceManager.getId());
        p.setName(App.resourceManager.getName());
        p.setSectionId(App.resourceManager.getSectionId());
        p.setLevel(App.resourceManager.getLevel());

        // Sum of the scores of the first four heroes, truncated after each addition
        int i = 0;
        int top4fc = 0;
        for (Hero hero : App.resourceManager.getHeroList()) {
            i++;
            top4fc = (int) (top4fc + hero.getScore());
            // The check runs after the increment, so the loop stops after the fourth hero; fewer
            // heroes are all summed and an empty list gives 0. For example, six heroes scoring
            // 10.5 give 10, 20, 30, 40, so the result is 40.
            if (i >= 4) {
                break;
            }
        }
        p.setTop4HeroFC(top4fc);
        return p;
    }

    /**
     * Name, id and the two ready tags (formation first, then battle) appear only for a non-empty
     * name, while heroType is appended whenever it is non-null, so a hero-only entry prints just
     * its type.
     */
    public String toString() {

        final StringBuilder sb = new StringBuilder();
        if (!Fusion.isEmpty(name)) {
            sb.append(name);
            sb.append("(").append(getGameDataId()).append(")");
            sb.append(prepared > 0 ? "[准备]" : "[未准备]");
            sb.append(preparedBattle > 0 ? "[准备]" : "[未准备]");
        }
        if (heroType != null) {
            sb.append(heroType);
        }
        return sb.toString();
    }

    public boolean isMine() {
        return App.resourceManager.getId() == getGameDataId();
    }
}
