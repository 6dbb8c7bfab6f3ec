/*
 * Guild war record for assassin fights in which recordType tells which side the record belongs to.
 * The title shows the friendly battle time with team B when the type is positive, and with team A
 * otherwise. Win or loss combines the type with the star count and drives both the avatar and the
 * gadget.
 */
package com.evlelix.sanguo.model.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@Data
public class GuildWarAssassinRecord extends GuildWarRecord {

    private int recordType; //记录类型

    @Override
    public String getTitle() {
        String time = TimeUtil.getfriendlyTime(getBattleTime().getTime());

        // Zero and negative types both show side A.
        return recordType > 0 ?
                time + " " + guildNameB + ":" + teamNameB
                : time + " " + guildNameA + ":" + teamNameA;
    }

    @Override
    public boolean isWin() {
        BattleResult battleResult = getBattleResult();
        // Positive types win with at least one star, and negative types win with zero stars. For
        // example, type -1 with 0 stars is a win, and type 0 is always a loss.
        return (battleResult.getStarCount() > 0 && recordType > 0) || (battleResult.getStarCount() == 0 && recordType < 0);
    }

    @Override
    @JSONField(serialize = false)
    public String getAvatar() {
        // Excluded from JSON serialization. It is derived from isWin on each call.
        return Resource.getImage(isWin() ? "win" : "lose");
    }

    @Override
    public String getGadget() {
        return isWin() ? "胜利" : "失败";
    }
}
