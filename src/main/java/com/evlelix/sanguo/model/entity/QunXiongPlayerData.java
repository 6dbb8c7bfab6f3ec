/*
 * Holds one player's progress in a step-based activity (cell position, counters, dice, pending
 * action, buffs and board cells) and turns parts of it into display text. buildChanceText reads
 * the buff JSON in chanceBuffJson and joins one phrase per entry. buildStatusText joins the
 * position, total steps and end time, and finds the position label by scanning allCells for
 * currentCellIndex. Lombok @Data supplies the getters, setters, equals, hashCode and toString.
 */
package com.evlelix.sanguo.model.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lombok.Data;

@Data
public class QunXiongPlayerData implements Serializable {
    private int id;
    private int activityId;
    private int gameDataId;
    private int sectionId;
    private int currentCellIndex;
    private int currentRound;
    private int totalSteps;
    private int qunXiongCoin;
    private int soulJade;
    private int normalDiceCount;
    private int controlDiceCount;
    private int freeRerollCount;
    private int bossKillCount;
    private int chestOpenCount;
    private int eventTriggerCount;
    private int stepCountToday;
    private int normalDiceUsedToday;
    private int normalDiceBuyTimesToday;
    private int controlDiceBuyTimesToday;
    private int qunXiongCoinSpent;
    private int permitType;
    private String pendingActionType;
    private int pendingDicePoint;
    private String pendingDiceType;
    private int pendingTargetCellIndex;
    private String pendingCellType;
    private String pendingActionJson;
    /**
     * Read as a JSON object whose keys name buff kinds and whose values hold chanceName,
     * effectValue, leftStep and leftBattleCount.
     */
    private String chanceBuffJson;
    private List<QunXiongBoardCell> nextCells;
    /**
     * Searched by findCurrentCell to label the player's current cell.
     */
    private List<QunXiongBoardCell> allCells;
    private String rules;
    private String bgmName;
    private String diceEffectName;
    /**
     * Epoch milliseconds, and zero or negative means not set.
     */
    private long rankUpdateTime;
    private long activityEndTime;
    private Integer remainYuanbao;

    public String buildChanceText() {
        // A null, blank or empty-object string returns an empty result without parsing.
        if (chanceBuffJson == null || chanceBuffJson.trim().length() == 0 || "{}".equals(chanceBuffJson.trim())) {
            return "";
        }
        try {
            JSONObject json = JSON.parseObject(chanceBuffJson);
            StringBuilder builder = new StringBuilder();
            // Entries are written in the parsed object's key order, and null entries are skipped.
            for (String key : json.keySet()) {
                JSONObject item = json.getJSONObject(key);
                if (item == null) {
                    continue;
                }
                // The separator goes only between entries, so the result never starts with one.
                if (builder.length() > 0) {
                    builder.append("\uFF1B");
                }
                String chanceName = item.getString("chanceName");
                // A missing or blank chanceName falls back to the default name for that key.
                builder.append(chanceName != null && chanceName.trim().length() != 0 ? chanceName : buildChanceName(key));
                // Missing numeric fields read as 0 through fastjson's getIntValue.
                int effectValue = item.getIntValue("effectValue");
                int leftStep = item.getIntValue("leftStep");
                int leftBattleCount = item.getIntValue("leftBattleCount");
                // For example, {"COIN":{"effectValue":20,"leftStep":5}} gives the default coin
                // name followed by text carrying 20 and 5.
                if ("COIN".equals(key)) {
                    builder.append("\uFF0C\u7FA4\u96C4\u4EE4\u6536\u76CA+").append(effectValue).append("%\uFF0C\u5269\u4F59")
                            .append(leftStep).append("\u6B65");
                } else if ("BATTLE".equals(key)) {
                    builder.append("\uFF0C\u6218\u6597\u653B\u51FB\u548C\u751F\u547D+").append(effectValue).append("%\uFF0C\u5269\u4F59")
                            .append(leftBattleCount).append("\u6B21");
                } else if ("CHEST".equals(key)) {
                    builder.append("\uFF0C\u4E0B\u4E00\u6B21\u5B9D\u7BB1\u5956\u52B1+").append(effectValue).append("%\uFF0C\u5269\u4F591\u6B21");
                } else if (effectValue > 0) {
                    builder.append("\uFF0C\u6548\u679C+").append(effectValue).append("%");
                }
            }
            return builder.toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    public String buildStatusText() {
        return "\u5F53\u524D\u6240\u5904\u4F4D\u7F6E\uFF1A" + buildPositionText()
                + "\n\u5F53\u524D\u5DF2\u524D\u8FDB\uFF1A" + totalSteps + "\u6B65"
                + "\n\u6D3B\u52A8\u7ED3\u675F\u65F6\u95F4\uFF1A" + buildEndTimeText();
    }

    private String buildRankUpdateText() {
        // A time of zero or less returns a fixed fallback label instead of a date.
        if (rankUpdateTime <= 0) {
            return "\u672A\u66F4\u65B0";
        }
        // A new SimpleDateFormat is built on each call because the class is not thread-safe, and
        // it formats in the JVM's default time zone.
        return new SimpleDateFormat("yyyy\u5E74M\u6708d\u65E5 HH:mm:ss", Locale.CHINA).format(new Date(rankUpdateTime));
    }

    private String buildPositionText() {
        QunXiongBoardCell current = findCurrentCell();
        // With no matching cell, an index of 1 or less gets one fallback label and any larger
        // index gets another.
        String cellTypeName = current == null
                ? (currentCellIndex <= 1 ? "\u8D77\u70B9\u683C" : "\u672A\u77E5\u683C")
                : QunXiongBoardCell.getCellTypeName(current.getCellType());
        return "\u7B2C" + currentCellIndex + "\u683C" + cellTypeName;
    }

    /**
     * Returns the first non-null cell whose index equals currentCellIndex, or null when allCells
     * is null or nothing matches.
     */
    private QunXiongBoardCell findCurrentCell() {
        if (allCells == null) {
            return null;
        }
        for (QunXiongBoardCell cell : allCells) {
            if (cell != null && cell.getCellIndex() == currentCellIndex) {
                return cell;
            }
        }
        return null;
    }

    private String buildChanceName(String key) {
        if ("COIN".equals(key)) {
            return "\u7FA4\u96C4\u4EE4\u52A0\u6210";
        }
        if ("BATTLE".equals(key)) {
            return "\u6218\u6597\u52A9\u52BF";
        }
        if ("CHEST".equals(key)) {
            return "\u5B9D\u7BB1\u4E30\u6536";
        }
        return "\u673A\u7F18\u6548\u679C";
    }

    private String buildEndTimeText() {
        // An unset end time of zero or less shows a fixed label instead of a date.
        if (activityEndTime <= 0) {
            return "\u672A\u914D\u7F6E";
        }
        return new SimpleDateFormat("yyyy\u5E74M\u6708d\u65E5 HH:mm:ss", Locale.CHINA).format(new Date(activityEndTime));
    }
}
