/*
 * Tab descriptor for the flyco tab layout's CustomTabEntity: a title, selected and unselected icon
 * resources, and an id. Each constructor sets only some fields, and any unset icon or id stays 0.
 */
package com.evlelix.sanguo.model;

import com.evlelix.sanguo.model.enumrate.RankType;
import com.flyco.tablayout.listener.CustomTabEntity;

import lombok.Data;

@Data
public class TabEntity implements CustomTabEntity {

    public String title;
    private int selectedIcon;
    private int unSelectedIcon;
    private int id;

    public TabEntity(String title) {
        this.title = title;
    }

    public TabEntity(int destId, String title) {
        this.title = title;
        this.id = destId;
    }

    /**
     * Only the rank type's name is kept; the id and icons stay 0.
     */
    public TabEntity(RankType rt) {
        this.title = rt.getName();
    }

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
