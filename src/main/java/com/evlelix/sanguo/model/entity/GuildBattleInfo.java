/*
 * Models one guild battle chapter as a display item. getStageList turns levelNames into one
 * labelled stage per level. Each stage id comes from the chapter and the level's position, and is
 * compared with guildFightingBattleIndex to pick a status text. getTitle and getGadget read the
 * same index for the header and the activation state.
 */
package com.evlelix.sanguo.model.entity;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.GuildBattleRewardType;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.IDisplayItem;
import com.evlelix.support.model.LabelItem;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class GuildBattleInfo implements IDisplayItem, Serializable {

    /**
     * 章节
     */
    private int chapter;

    /**
     * 名称
     */
    private String name;

    /**
     * 总伤害
     */
    private int totalHurtValue;

    /**
     * 工会副本对战索引
     */
    private int guildFightingBattleIndex;

    private List<Hero> enemyGroup1;

    private List<Hero> enemyGroup2;

    private List<Hero> enemyGroup3;

    private long lastFightingTime;

    private List<GuildBattleHurtValue> hurtValueStr;

    private double battleSchedule;

    private int fightingTimes;

    private List<String> levelNames;

    private GuildBattleRewardType type;

    /**
     * Returns an empty list when levelNames is null or empty.
     */
    public List<LabelItem> getStageList() {
        List<LabelItem> stages = new ArrayList<>();
        if (Fusion.isEmpty(levelNames)) return stages;
        for (int index = 0; index < levelNames.size(); index++) {
            // Ids run in sequence within a chapter: chapter 2, index 1 gives 60001 + 1 + 200 =
            // 60202.
            int id = 60001 + index + (chapter * 100);

            String schedule = "已完成";
            // A negative index leaves every stage marked completed. Otherwise stages above the
            // index are locked and the matching stage shows its progress.
            if (guildFightingBattleIndex >= 0) {
                if (guildFightingBattleIndex < id) {
                    schedule = "未解锁";
                } else if (guildFightingBattleIndex == id) {
                    LogUtils.d(battleSchedule);
                    // battleSchedule is a fraction, and the pattern keeps at most one decimal:
                    // 0.456 formats as 45.6%.
                    schedule = MessageFormat.format("进度:{0,number,#.#}%", battleSchedule * 100);
                }
            }

            stages.add(new LabelItem(id, levelNames.get(index), schedule));
        }
        return stages;
    }

    @Override
    public String getTitle() {
        String name = this.name;
        if (name == null) {
            // Without a stored name, the title uses the chapter found for the battle index under
            // the Essence battle type. It stays blank if no chapter is found.
            name = App.sessionManager.findChapter(guildFightingBattleIndex, BattleType.Essence) != null ?
                    App.sessionManager.findChapter(guildFightingBattleIndex, BattleType.Essence).getName() : null;
        }
        return MessageFormat.format("第{0}章 {1}", chapter, name == null ? "" : name);
    }

    @Override
    public String getGadget() {
        String schedule = "已激活";
        // Zero means not activated, a negative index completed, and any positive index activated.
        if (guildFightingBattleIndex == 0) {
            schedule = "未激活";
        } else if (guildFightingBattleIndex < 0) {
            schedule = "已完成";
        }
        return schedule;
    }

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }
}
