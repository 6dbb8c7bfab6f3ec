/*
 * Describes one stage of the conquest ladder as a display item. The title combines the stage
 * position, team name and level. The content renders the hero list as a formation, followed by any
 * drops above zero. The state field alone picks both the avatar image and the status label.
 * Lombok's @Data supplies the accessors that callers use to fill it.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;

import java.text.MessageFormat;
import java.util.List;

import lombok.Data;

/**
 * 征服敌将信息
 */
@Data
public class ConquestTeamInfo implements IDisplayItem {

    private String name;
    private int level;
    private List<Hero> heroList;
    private int position;
    private int state;
    // 铜钱
    private int tongqianDrop;
    // 征服币
    private int conquestCoinDrop;

    @Override
    public String getTitle() {
        // A null name falls back to a placeholder so the title never shows null; position 3 and
        // level 40 give 第3关 匿名 战队等级:40.
        String teamName = name != null ? name : "匿名";
        return MessageFormat.format("第{0}关 {1} 战队等级:{2}", getPosition(), teamName, level);
    }

    @Override
    public String getContent() {
        Formation formation = Formations.createFormation(heroList);
        StringBuilder content = new StringBuilder();
        content.append(formation.getDescription());
        if (tongqianDrop > 0){
            content.append("\n铜钱奖励:").append(tongqianDrop);
        }
        if (conquestCoinDrop > 0){
            content.append("\n征服币奖励:").append(conquestCoinDrop);
        }
        return content.toString();
    }

    @Override
    public String getAvatar() {
        // State 1 maps to the active image and state 2 to the finish image; every other value,
        // including the default 0, maps to fail, matching the labels in getGadget.
        if (state == 1) {
            return Resource.getImage("active");
        } else if (state == 2) {
            return Resource.getImage("finish");
        } else {
            return Resource.getImage("fail");
        }
    }

    @Override
    public String getGadget() {
        if (state == 1) {
            return "可挑战";
        } else if (state == 2) {
            return "已挑战";
        } else {
            return "未解锁";
        }
    }
}
