/*
 * Describes one star position: its type, owner, owner team, power and wait time, shown as a
 * display item. getContent builds a Formation from belongerTeam through Formations on each call
 * and formats it with power, availability and the type buff. type must be non-null for content,
 * avatar and gadget, or they throw NullPointerException.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.enumrate.BattleGodType;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;

import java.text.MessageFormat;
import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * 天下武道会星位信息
 */

@Data
@ToString
public class BattleGodStar implements IDisplayItem {

    private BattleGodType type;//星位类型
    private int remainTime;//等待时间
    private int belongerId;//所有人id
    private String belongerName;//所有人名称
    private int belongerLevel;//所有人等级
    private int belongerFC;
    private List<Hero> belongerTeam;//队伍信息
    private long lastSeizedTime;//上次占领时间
    public Formation getFormation(){
      return Formations.createFormation(belongerTeam);
    }

    @Override
    public String getTitle() {
        // A null owner name means an NPC holds the star, and the level is left out.
        if(belongerName==null){
            return "NPC";
        }
        return belongerName+","+belongerLevel+"级";

    }

    @Override
    public String getContent() {
        Formation formation= getFormation();
        String fs=formation.getContent();
        // Placeholder indices differ from argument order: {3} is belongerFC, {0} availability, {1}
        // buff, {2} formation text. remainTime above 0 shows a wait; 0 or less shows available
        // now. MessageFormat groups numbers, so 12345 may print as "12,345".
        String f=MessageFormat.format("队伍战力:{3}\n{0}\n星位效果:{1}\n{2}",
                remainTime>0?(TimeUtil.getFriendlyDuration(remainTime)+"后可挑战"):"当前可挑战",
                type.getBuff(),
                fs,belongerFC);
        return f;
    }

    @Override
    public String getAvatar() {
        // The image key is the type name, the same string getGadget shows.
        return Resource.getImage(type.getName());
    }

    @Override
    public String getGadget() {
        return type.getName();
    }
}
