/*
 * A mercenary slot shown to the local player and unlocked at a VIP level. The title shows the hero
 * and its total income. The content shows a lock notice while the app's current VIP is below
 * requiredVip, a hint when no hero is posted, and otherwise the hero's details with posting time
 * and both incomes.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;

import java.text.MessageFormat;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Equality also compares the fields inherited from Mercenary.
 */
@EqualsAndHashCode(callSuper = true)
@ToString
@NoArgsConstructor
public class MyMercenary extends Mercenary{
    @Getter
    private int requiredVip;

    public void setRequiredVip(int requiredVip) {
        this.requiredVip = requiredVip;
    }

    public MyMercenary(int requiredVip) {
        this.requiredVip = requiredVip;
    }

    @Override
    public String getTitle() {
        if(hero==null){
            return "暂无佣兵";
        }else{
            // Total income adds both copper amounts, so 300 from employment and 200 from posting
            // shows 500.
            return hero.getTitle()+",累计收入:"+(this.tongqianToBeEmployed+this.tongqianToBeMercenary);
        }
    }

    @Override
    public String getContent() {
        int vip = App.resourceManager.getVip();
        // The lock check runs before the hero check, so a locked slot shows only the unlock notice
        // even when a hero is set.
        if(vip<requiredVip){
            return MessageFormat.format("未解锁（贵宾{0}解锁）",requiredVip);
        }
        if(hero==null){
            return "佣兵可以按时取得铜钱收入，公会内其他玩家可以支付铜钱雇佣你的佣兵";
        }
        return hero.getMercenaryContent()+ MessageFormat.format("\n派驻时间:{0}", TimeUtil.getfriendlyTime(Long.valueOf(beMercenaryTime)))
                + MessageFormat.format("\n派驻收益:{0}铜钱",this.tongqianToBeMercenary)
                + MessageFormat.format("\n雇佣收益:{0}铜钱",this.tongqianToBeEmployed);
    }

    @Override
    public String getAvatar() {
        if(hero!=null) {
            return hero.getAvatar();
        }
        return Resource.getAvatar("arena");
    }


    @Override
    public String getGadget() {
        // This item never has a gadget.
        return null;
    }
}
