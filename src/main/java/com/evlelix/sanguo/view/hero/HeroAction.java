/*
 * Lists the six hero actions, each pairing a fixed display title with a drawable resource id; the
 * constructor stores both and the two getters return them unchanged.
 */
package com.evlelix.sanguo.view.hero;

import com.evlelix.sanguo.R;

public enum HeroAction {
    EXP("提升经验", R.drawable.action_level),
    STAR("提升星级", R.drawable.action_star),
    SKILL("升级技能", R.drawable.action_skill),
    PROPERTY("激活五行", R.drawable.action_five),
    DIVINE_WEAPON("装备神兵", R.drawable.action_weapon),
    AWAKE("武将觉醒", R.drawable.action_awaken),
    ;

    private final String title;
    private final int iconRes;

    HeroAction(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
