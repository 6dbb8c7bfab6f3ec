/*
 * Guild applicant shown as a display item: the title puts the level before the name, so level 12
 * and name A give "12级 A". The content is the application time rendered by
 * TimeUtil.getfriendlyTime, and avatar and gadget return null.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;

import lombok.Data;

/**
 * 同盟申请者实体类
 */
@Data
public class GuildApplicant implements IDisplayItem {
    /**
     * 申请者游戏数据ID
     */
    private int gameDataId;
    /**
     * 申请者名称
     */
    private String applicantName;
    /**
     * 申请时间
     */
    private long allpyTime;
    /**
     * 申请者等级
     */
    private int applicantLevel;

    @Override
    public String getTitle() {
        return applicantLevel + "级 " + applicantName;
    }

    @Override
    public String getContent() {
        return TimeUtil.getfriendlyTime(allpyTime);
    }

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public String getGadget() {
        return null;
    }
}
