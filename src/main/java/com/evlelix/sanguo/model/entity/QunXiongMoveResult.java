/*
 * Serializable Lombok record of what happened on landing on a cell: player data, the cell, action,
 * message, rewards, answer flag and the next cells.
 */
package com.evlelix.sanguo.model.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class QunXiongMoveResult implements Serializable {

    private QunXiongPlayerData playerData;
    private QunXiongBoardCell currentCell;
    private String actionType;
    private String message;
    private int qunXiongCoinGot;
    private int soulJadeGot;
    private boolean answerRight;
    private List<QunXiongBoardCell> nextCells;

    /**
     * Joins up to four sentences, each ending in a full stop: arrival with the position prefix,
     * the message, then coin and jade rewards. Null parts and rewards of zero or less are skipped,
     * so the result can be empty.
     */
    public String buildSpeakText() {
        StringBuilder builder = new StringBuilder();
        if (currentCell != null) {
            builder.append("到达").append(currentCell.getAccessibilityText(true)).append("。");
        }
        if (message != null) {
            builder.append(message).append("。");
        }
        if (qunXiongCoinGot > 0) {
            builder.append("获得群雄令").append(qunXiongCoinGot).append("。");
        }
        if (soulJadeGot > 0) {
            builder.append("获得战魂玉").append(soulJadeGot).append("。");
        }
        return builder.toString();
    }
}
