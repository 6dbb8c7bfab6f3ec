/*
 * Holds one relic's state: three enemy formations, each stored as a string with a matching win
 * status, an invitee list stored as a string, a reward flag and a countdown to the next
 * appearance. The invitee and formation strings are converted to lists on every call and never
 * cached, so getAlreadyInvited re-parses through getInvitees. hasFinished and getName address
 * slots by index 0 to 2, while getFormationList numbers the same slots 1 to 3.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.support.Fusion;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 遗迹信息
 */
@Data
public class RelicData {
    /**
     * ID
     */
    private int id;
    /**
     * 游戏ID
     */
    private int gameDataId;
    /**
     * 上次出现时间
     */
    private long lastAppearTime;
    /**
     * 敌人编队1
     */
    private String enemyForm1;
    /**
     * A value above zero marks the first formation as won; hasFinished reads it as index 0.
     */
    private int winStatus1;
    /**
     * 敌人编队2
     */
    private String enemyForm2;
    /**
     * Read as index 1 by hasFinished, with the same above-zero rule.
     */
    private int winStatus2;
    /**
     * 敌人编队3
     */
    private String enemyForm3;
    /**
     * Read as index 2 by hasFinished, with the same above-zero rule.
     */
    private int winStatus3;
    /**
     * 遗迹邀请信息
     */
    private String relicPlayerInfoStr;
    /**
     * 已领取奖励
     */
    private boolean rewarded;
    /**
     * 距下次出现剩余秒数
     */
    private long remainRelicAppearSeconds;
    /**
     * 邀请列表
     */
    public List<Integer> getInvitees() {
        List<Integer> invited = Fusion.getList(relicPlayerInfoStr, Integer.class);
        // A null result becomes an empty list, so getAlreadyInvited can call size without a null
        // check.
        if (invited == null) {
            invited = new ArrayList<>();
        }
        return invited;
    }

    /**
     * 已邀请
     */
    public int getAlreadyInvited() {
        return getInvitees().size();
    }

    /**
     * 是否已完成
     */
    public boolean hasFinished() {
        return winStatus1 > 0 && winStatus2 > 0 && winStatus3 > 0;
    }

    public boolean hasFinished(int index) {
        if (index == 0) {
            return winStatus1 > 0 ? true : false;
        }
        if (index == 1) {
            return winStatus2 > 0 ? true : false;
        }
        if (index == 2) {
            return winStatus3 > 0 ? true : false;
        }
        // Any index other than 0, 1 or 2 counts as not finished.
        return false;
    }

    /**
     * 减少CD时间
     */
    public void minusCooldownTime() {
        remainRelicAppearSeconds--;
        // Clamps at zero, so calls after the countdown ends keep it at 0: 0 becomes -1, then 0.
        if (remainRelicAppearSeconds < 0) remainRelicAppearSeconds = 0;
    }

    /**
     * 是否我的遗迹
     */
    public boolean isMine() {
        return App.resourceManager.getId() == gameDataId;
    }

    /**
     * 取名称
     */
    public String getName(int index) {
        if (index == 0) {
            return "遗迹上殿守卫";
        }
        if (index == 1) {
            return "遗迹中殿守卫";
        }
        if (index == 2) {
            return "遗迹下殿守卫";
        }
        return "";
    }
    public List<Formation> getFormationList() {
        List<Formation> list = new ArrayList<>();
        // List position 0 holds formation number 1, which matches index 0 in hasFinished and
        // getName.
        list.add(Formations.createIndexedFormation(1, Fusion.getList(enemyForm1, Hero.class)));
        list.add(Formations.createIndexedFormation(2, Fusion.getList(enemyForm2, Hero.class)));
        list.add(Formations.createIndexedFormation(3, Fusion.getList(enemyForm3, Hero.class)));
        return list;
    }
}
