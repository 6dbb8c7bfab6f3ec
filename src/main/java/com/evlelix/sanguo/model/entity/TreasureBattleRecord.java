/*
 * Holds one recorded battle at a treasure mine, from the defending side, and turns it into list
 * text through IDisplayItem. The record arrives as serialized strings. update() must run first to
 * fill battleResult and heroTeam. The display getters then read those fields together with the
 * level, time and team name.
 */
package com.evlelix.sanguo.model.entity;

import android.util.Base64;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class TreasureBattleRecord implements IDisplayItem {

    // 队伍名称
    private String teamName;
    // 战斗结果序列化
    private String battleResultStr;
    // 战斗队伍序列化
    private String heroTeamStr;
    // 防守队伍序列化
    private String defenderHeroTypesStr;
    // 战斗等级
    private int level;
    // 战斗时间
    private Date battleTime;
    // 战斗结果
    private BattleResult battleResult;
    // 战斗武将队伍
    private List<Hero> heroTeam;

    /**
     * Decodes battleResultStr from Base64 and gunzips it with Fusion before parsing it into a
     * BattleResult. An IOException is only printed, which leaves battleResult as it was. heroTeam
     * is still parsed afterwards, so the team can show even when the result cannot.
     */
    public void update() {
        byte[] buffer = Base64.decode(battleResultStr, Base64.DEFAULT);
        try {
            String result = Fusion.decompressForGzip(buffer);
            battleResult = Fusion.getObject(result, BattleResult.class);
            if (battleResult != null) {
                LogUtils.d(battleResult);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.heroTeam = Fusion.getList(heroTeamStr, Hero.class);
    }

    @Override
    public String getTitle() {
        // battleTime must be set, or getTime() throws a NullPointerException. For example, level 3
        // and team name A give the friendly time followed by ",3级A".
        return TimeUtil.getfriendlyTime(battleTime.getTime()) + "," + getLevel() + "级" + teamName;
    }

    @Override
    public String getContent() {
        return Formations.createFormation(heroTeam).getDescription();
    }

    @Override
    public String getAvatar() {
        // Uses the same test as getGadget. A star count above zero shows the lose image, matching
        // 防守失败. A missing result or zero stars shows as a win.
        return Resource.getImage(battleResult != null && battleResult.getStarCount() > 0 ? "lose" : "win");
    }

    @Override
    public String getGadget() {
        return battleResult != null && battleResult.getStarCount() > 0 ? "防守失败" : "防守成功";
    }
}
