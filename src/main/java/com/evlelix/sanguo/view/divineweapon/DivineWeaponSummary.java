/*
 * Plain holder for one item waiting to be listed for sale. The caller fills the public fields
 * directly, and the display methods build a row from them whose action is always "上架" (list for
 * sale).
 */
package com.evlelix.sanguo.view.divineweapon;

import com.evlelix.support.model.IActionItem;
import com.evlelix.support.model.IDisplayItem;

/**
 * 待上架物品显示条目。
 */
public class DivineWeaponSummary implements IActionItem, IDisplayItem {

    public String weaponId;
    public String weaponType;
    public String name;
    public String avatar;
    public String content;
    public int level;
    public int starLevel;
    public int count;
    public int sortOrder;

    @Override
    public String getTitle() {
        // The title is built from name and count as they stand, so an unset name prints "null",
        // and a count of 0 shows "数量0件".
        return name + "，数量" + count + "件";
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getGadget() {
        return "";
    }

    @Override
    public String getAction() {
        return "上架";
    }
}
