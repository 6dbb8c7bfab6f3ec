/*
 * Presents one exchange listing, a server map, as a list row. The row shows a title with quantity,
 * the price, a countdown and, for divine weapons, attribute text borrowed from DivineWeaponItem.
 * The countdown is kept locally: remainSeconds from the server is captured once in the constructor
 * together with the construction time, and each later read subtracts the whole seconds elapsed
 * since then. getAction chooses between delisting and buying through isMine, which can fall back
 * to comparing the seller id with the current player.
 */
package com.evlelix.sanguo.view.divineweapon;

import com.evlelix.sanguo.App;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.IActionItem;
import com.evlelix.support.model.IDisplayItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 神兵交易所列表条目显示。
 */
public class DivineWeaponListing implements IActionItem, IDisplayItem {

    private final Map<String, Object> data;
    private final boolean isOwnListing;
    /**
     * The start time of the local countdown; it is set when this object is built, not when the
     * server produced the data.
     */
    private final long createdAt = System.currentTimeMillis();
    private final long remainSeconds;

    public DivineWeaponListing(Map<String, Object> data, boolean isOwnListing) {
        this.data = data;
        this.isOwnListing = isOwnListing;
        this.remainSeconds = DivineWeaponHelper.asLong(data.get("remainSeconds"));
    }

    public int getId() {
        return DivineWeaponHelper.asInt(data.get("id"));
    }

    /**
     * Ownership is decided in order: the constructor flag, then a Boolean "mine", then any other
     * non-null "mine" compared to "true" ignoring case, then the seller id.
     */
    public boolean isMine() {
        if (isOwnListing) {
            return true;
        }
        Object mine = data.get("mine");
        if (mine instanceof Boolean) {
            return (Boolean) mine;
        }
        if (mine != null) {
            return "true".equalsIgnoreCase(String.valueOf(mine));
        }
        // A missing or zero seller id never counts as owned, even if the current id is also 0.
        int sellerId = DivineWeaponHelper.asInt(data.get("sellerGameDataId"));
        return sellerId > 0 && sellerId == App.resourceManager.getId();
    }

    public int getQuantity() {
        // The quantity is at least 1, so a missing field still shows ×1 and still multiplies the
        // price.
        return Math.max(1, DivineWeaponHelper.asInt(data.get("quantity")));
    }

    public int getUnitPriceYuanbao() {
        return DivineWeaponHelper.asInt(data.get("unitPriceYuanbao"));
    }

    public int getTotalPriceYuanbao() {
        int totalPrice = DivineWeaponHelper.asInt(data.get("totalPriceYuanbao"));
        // A missing or non-positive server total is rebuilt from the unit price, for example 3 ×
        // 20 = 60.
        return totalPrice <= 0 ? getQuantity() * getUnitPriceYuanbao() : totalPrice;
    }

    public String getItemName() {
        return DivineWeaponHelper.asString(data.get("itemName"));
    }

    public String getWeaponDisplayName() {
        return DivineWeaponHelper.appendHeroName(getItemName(),
                DivineWeaponHelper.asString(data.get("weaponType")),
                DivineWeaponHelper.asString(data.get("thingType")));
    }

    public boolean isDivineWeapon() {
        return "DivineWeapon".equals(DivineWeaponHelper.asString(data.get("itemType")));
    }

    @Override
    public String getTitle() {
        return getWeaponDisplayName() + "×" + getQuantity();
    }

    @Override
    public String getContent() {
        StringBuilder builder = new StringBuilder();
        builder.append("交易价格：").append(getTotalPriceYuanbao()).append("元宝");
        builder.append("\n剩余时间：").append(DivineWeaponHelper.formatDuration(getRemainingMillis()));
        appendWeaponInfo(builder);
        return builder.toString();
    }

    long getRemainingMillis() {
        // Remaining time is remainSeconds minus the whole seconds elapsed, floored at 0. For
        // example, 3600 with 90.5 seconds elapsed gives 3510. isExpired turns true once this
        // reaches 0.
        long elapsedSeconds = Math.max(0L, (System.currentTimeMillis() - createdAt) / 1000L);
        return Math.max(0L, remainSeconds - elapsedSeconds);
    }

    boolean isExpired() {
        return getRemainingMillis() <= 0L;
    }

    public String getShortContent() {
        StringBuilder builder = new StringBuilder();
        builder.append("交易价格：").append(getTotalPriceYuanbao()).append("元宝");
        appendWeaponInfo(builder);
        return builder.toString();
    }

    private void appendWeaponInfo(StringBuilder builder) {
        // Attribute text is added only when itemType is exactly "DivineWeapon".
        if (!isDivineWeapon()) {
            return;
        }
        DivineWeaponItem item = toWeaponItem();
        String baseDescription = item.getBaseDescription();
        if (!Fusion.isEmpty(baseDescription)) {
            builder.append("\n").append(baseDescription);
        }
    }

    private DivineWeaponItem toWeaponItem() {
        // Works on a copy so that the name, level and type filled in below do not change this
        // listing's map.
        Map<String, Object> itemData = new HashMap<>(data);
        if (!itemData.containsKey("name") || Fusion.isEmpty(DivineWeaponHelper.asString(itemData.get("name")))) {
            itemData.put("name", DivineWeaponHelper.cleanWeaponName(getItemName()));
        }
        if (DivineWeaponHelper.asInt(itemData.get("level")) <= 0) {
            int weaponLevel = DivineWeaponHelper.asInt(data.get("weaponLevel"));
            // The level comes first from "level", then from weaponLevel, and only if both are
            // missing or not positive is it parsed out of the item name.
            itemData.put("level", weaponLevel <= 0 ? DivineWeaponHelper.parseLevel(getItemName()) : weaponLevel);
        }
        if (Fusion.isEmpty(DivineWeaponHelper.asString(itemData.get("type")))) {
            itemData.put("type", DivineWeaponHelper.asString(data.get("weaponType")));
        }
        return new DivineWeaponItem(itemData, "");
    }

    @Override
    public String getAvatar() {
        String itemType = DivineWeaponHelper.asString(data.get("itemType"));
        String thingType = DivineWeaponHelper.asString(data.get("thingType"));
        String itemName = getItemName();
        String weaponType = DivineWeaponHelper.asString(data.get("weaponType"));
        return DivineWeaponHelper.iconPath(itemType, thingType, itemName, weaponType);
    }

    @Override
    public String getGadget() {
        return "";
    }

    @Override
    public String getAction() {
        // Owned listings offer "下架" (delist) and all others offer "购买" (buy).
        return isMine() ? "下架" : "购买";
    }
}
