/*
 * Describes one board cell as a Serializable Lombok data object that also implements IDisplayItem.
 * Title and gadget both show the display name that getCellTypeName derives from cellType, while
 * content and avatar always return empty strings.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.support.model.IDisplayItem;

import java.io.Serializable;

import lombok.Data;

@Data
public class QunXiongBoardCell implements IDisplayItem, Serializable {

    private int id;
    private int activityId;
    private int cellIndex;
    private String cellType;
    private String cellName;
    private int configId;
    private String rewardJson;
    private String displayDesc;
    private int enabled;
    private int sort;

    @Override
    public String getTitle() {
        return getCellTypeName(this.cellType);
    }

    @Override
    public String getContent() {
        return "";
    }

    @Override
    public String getAvatar() {
        return "";
    }

    @Override
    public String getGadget() {
        return getCellTypeName(this.cellType);
    }

    /**
     * With the prefix on, a BATTLE cell gives the current-position prefix followed by its battle
     * label; with it off, only the label.
     */
    public String getAccessibilityText(boolean includePositionPrefix) {
        String cellTypeName = getCellTypeName(this.cellType);
        return includePositionPrefix ? "当前位置：" + cellTypeName : cellTypeName;
    }

    /**
     * Matches the six known codes exactly and case-sensitively; any other non-empty code, such as
     * "battle", is returned unchanged.
     */
    public static String getCellTypeName(String cellType) {
        if ("START".equals(cellType)) {
            return "起点格";
        }
        if ("BATTLE".equals(cellType)) {
            return "战斗格";
        }
        if ("BOSS".equals(cellType)) {
            return "首领格";
        }
        if ("CHEST".equals(cellType)) {
            return "宝箱格";
        }
        if ("CHANCE".equals(cellType)) {
            return "机缘格";
        }
        if ("EVENT".equals(cellType)) {
            return "事件格";
        }
        return safeText(cellType);
    }

    /**
     * Null or empty input becomes the unknown-cell label, so getCellTypeName never returns null or
     * an empty string.
     */
    private static String safeText(String value) {
        return value == null || value.length() == 0 ? "未知格" : value;
    }
}
