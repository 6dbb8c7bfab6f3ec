/*
 * Stores one boss challenge fought with three formations: each formation's JSON, battle result and
 * damage, plus a total. It shows the record as a display item, whose title joins a friendly
 * creation time with the boss name.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class TempleExpeditionChallengeRecord implements IDisplayItem, Serializable {
    private int id;
    private int activityId;
    private int gameDataId;
    private int sectionId;
    private int bossSourceId;
    private String bossName;
    private long totalHurt;
    private long hurt1;
    private long hurt2;
    private long hurt3;
    private String formation1Json;
    private String formation2Json;
    private String formation3Json;
    private String battleResult1Json;
    private String battleResult2Json;
    private String battleResult3Json;
    private Date createTime;

    @Override
    public String getTitle() {
        StringBuilder title = new StringBuilder();
        // Without a creation time, the title holds only the name, with no leading space.
        if (createTime != null) {
            title.append(TimeUtil.getfriendlyTime(createTime.getTime())).append(" ");
        }
        // When Fusion.isEmpty reports no boss name, the expedition's name is used.
        title.append(Fusion.isEmpty(bossName) ? BattleType.TempleExpedition.getName() : bossName);
        return title.toString();
    }

    @Override
    public String getContent() {
        // The total is printed as stored, not summed here, followed by the three parts in order,
        // e.g. 300（100/150/50）.
        return "合伤:" + totalHurt + "（" + hurt1 + "/" + hurt2 + "/" + hurt3 + "）\n点击可查看战斗回放";
    }

    @Override
    public String getAvatar() {
        // Every record uses the same win image, whatever the damage.
        return Resource.getImage("win");
    }

    @Override
    public String getGadget() {
        return "合伤" + totalHurt;
    }
}
