/*
 * Stores one player's wish progress: the character record, section, stage, remaining and
 * accumulated wish counts, and the last wish time. It exposes this progress as a display item.
 * getTitle and getContent fetch the current activity from App.resourceManager on each call. They
 * compare alreadyWishCount with its maxWishCount to choose between the wish text and the limit
 * text, and getContent also reads the stage's yuanbao cost from WishStageConfig.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.enumrate.WishStageConfig;
import com.evlelix.support.model.IDisplayItem;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@Setter
@ToString
@JsonInclude
public class WishPlayerData  implements IDisplayItem, Serializable {

    /**
     * Read once when the class loads and shared by every instance; the display methods read the
     * current activity on each call.
     */
    private static WishActivity wishActivity = App.resourceManager.getWishActivity();

    @Id
    @Column
    @GeneratedValue
    private int id;

    /**
     * 角色表编号
     */
    @Column
    private int gameDataId;

    /**
     * 当前的关卡Id
     */
    @Column
    private int sectionId;

    /**
     * 当前关卡的剩余的祈愿次数
     */
    @Column
    private int remainingWishCount;

    /**
     * 当前祈愿阶段
     */
    @Column
    private int currentWishStage;

    /**
     * 最后一次祈愿的时间
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column
    private Date lastWishTime;


    /**
     * 当前累计的祈愿次数
     */
    @Column
    private int alreadyWishCount;

    @Override
    public String getTitle() {
        WishActivity wishActivity = App.resourceManager.getWishActivity();
        // The comparison is strictly less than: with a maxWishCount of 10, counts 0 to 9 give the
        // wish title, and 10 or more give the limit message.
        if (alreadyWishCount < wishActivity.getMaxWishCount()){
            return "祈愿一次";
        }else {
            return "您本次活动祈愿已达上限";
        }

    }

    @Override
    public String getContent() {
        WishActivity wishActivity = App.resourceManager.getWishActivity();
        String activityThingName = wishActivity.getActivityThingName();
        String activityThingUnitName = wishActivity.getActivityThingUnitName();
        WishStageConfig byStage = WishStageConfig.getByStage(currentWishStage);
        // An unknown stage returns an empty string before the wish count is checked.
        if (byStage == null) {
            return "";
        }
        if (alreadyWishCount < wishActivity.getMaxWishCount()){
            // The unit and item names are joined as they are, so a null name would appear as the
            // text "null".
            return "消耗"+ byStage.getCostYuanbao() +"元宝和1"+activityThingUnitName+activityThingName+"进行祈愿,祈愿获得的元宝百分之百超过消耗的元宝数";
        }else {
            return "";
        }

    }

    @Override
    public String getGadget() {
        return "";
    }

    @Override
    public String getAvatar() {
        // The icon path is fixed, and getGadget always returns an empty string.
        return "UI/pick.png";
    }
}
