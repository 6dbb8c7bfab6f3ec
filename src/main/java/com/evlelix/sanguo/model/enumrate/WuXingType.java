/*
 * Five-element types tied to the item and item piece of each element, with a lookup from an item
 * back to its element name and a restraint rule between elements. NONE and CHAOS have no items.
 * getRestrainTarget defines the five-step cycle that canRestrain builds on.
 */
package com.evlelix.sanguo.model.enumrate;

/**
 * 五行类型枚举
 */
public enum WuXingType {
    NONE("无", null, null),
    GOLD("金", ThingType.GengJinLingZhu, ThingType.GJLZPiece),
    WOOD("木", ThingType.QingMuLingZhong, ThingType.QMLZPiece),
    WATER("水", ThingType.XuanShuiYUSUi, ThingType.XSYSPiece),
    FIRE("火", ThingType.LiHuoJingPo, ThingType.LHJPPiece),
    EARTH("土", ThingType.HouTuJieJing, ThingType.HTJJPiece),
    CHAOS("混沌", null, null),
    WUXING("五行", ThingType.HunDunWuXingZhu, ThingType.HDWXZPiece);

    private final String name;
    private final ThingType itemType;
    private final ThingType pieceType;

    WuXingType(String name, ThingType itemType, ThingType pieceType) {
        this.name = name;
        this.itemType = itemType;
        this.pieceType = pieceType;
    }

    public String getName() {
        return name;
    }

    public ThingType getItemType() {
        return itemType;
    }

    public ThingType getPieceType() {
        return pieceType;
    }

    /**
     * 获取克制目标
     * 金→木，木→土，土→水，水→火，火→金
     */
    public WuXingType getRestrainTarget() {
        switch (this) {
            case GOLD:
                return WOOD;
            case WOOD:
                return EARTH;
            case EARTH:
                return WATER;
            case WATER:
                return FIRE;
            case FIRE:
                return GOLD;
            default:
                return null; // 其余类型无相克
        }
    }

    /**
     * 判断自己是否能克制对方
     */
    public boolean canRestrain(WuXingType target) {
        if (this == NONE || target == null) {
            return false;
        }

        // Any element other than NONE restrains NONE; this includes CHAOS and WUXING, which
        // restrain nothing else because their target is null.
        if (target == NONE) {
            return true;
        }

        return getRestrainTarget() == target;
    }

    public static String getNameByItemType(ThingType itemType) {
        // Without this check, a null argument would match NONE, the first constant whose itemType
        // is null, and return its name.
        if (itemType == null)
            return null;
        for (WuXingType type : values()) {
            if (type.itemType == itemType)
                return type.name;
        }
        // Pieces also give null, since only itemType is compared.
        return null;
    }
}
