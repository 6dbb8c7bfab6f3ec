/*
 * Serializable Lombok record of one dice roll: the points, the start and target indexes, the
 * target cell, dice counts and preview cells, plus a spoken summary.
 */
package com.evlelix.sanguo.model.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class QunXiongDiceResult implements Serializable {

    private int point;
    private int fromCellIndex;
    private int targetCellIndex;
    private QunXiongBoardCell targetCell;
    private int normalDiceCount;
    private int controlDiceCount;
    private int freeRerollCount;
    private String usedPointJson;
    private List<QunXiongBoardCell> previewCells;

    /**
     * Uses point as both the roll and the step count; a null targetCell gives the unknown-cell
     * label instead of failing.
     */
    public String buildSpeakText() {
        String targetName = targetCell == null ? "未知格" : QunXiongBoardCell.getCellTypeName(targetCell.getCellType());
        return "掷出" + point + "点，前进" + point + "步：第" + targetCellIndex + "格" + targetName;
    }
}
