/*
 * Describes one treasure mine slot and renders it as a list item. mineStartTime and remainSeconds
 * drive its state: a zero start means the slot is not mined yet. A positive start with seconds
 * left means mining is under way, and a positive start with none left means it is done. For slots
 * not in development, the title compares the player's VIP level from App.resourceManager with
 * requiredVip. The content lists the cumulative output without 元宝, then the hourly rate and the
 * time remaining.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.enumrate.TreasureType;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;

import java.text.MessageFormat;
import java.util.List;

import lombok.Data;

@Data
public class TreasureMineStatus implements IDisplayItem {

    /**
     * Used here only to pick an avatar image, by taking the id modulo 5.
     */
    private int treasureId;

    // 需要VIP等级
    private int requiredVip;

    // 采矿开始时间，为0表示尚未开采
    private long mineStartTime;

    // 防御队伍
    private List<Hero> defendTeam;
    // 最后5次历史战果
    private List<TreasureBattleRecord> lastFiveBattleResults;
    // 这个矿的类型
    private TreasureType treasureType;
    // 历史总生产产量
    private List<Things> totalTreasures;
    // 每小时生产速度
    private Things mineSpeed;
    // 剩余的可采秒数，为0，表示已经采完
    private int remainSeconds;
    // 掠夺次数
    private int robCount;
    // 掠夺的游戏数据ID
    private int robGameDataId;
    // 掠夺记录数量
    private int robRecordCount;
    // 上次防守阵型
    private List<HeroType> lastDefendForm;

    /**
     * Needs both a type and a start time. A started slot with no type fails this test, so getTitle
     * falls through to the VIP check for it.
     */
    public boolean inDevelop() {
        return treasureType != null && mineStartTime > 0;
    }

    /**
     * Checked independently of inDevelop. A finished mine that still has a type counts as both in
     * development and finished.
     */
    public boolean isFinished() {
        return mineStartTime > 0 && remainSeconds <= 0;
    }

    @Override
    public String getTitle() {
        if (inDevelop()) {
            return treasureType.getName();
        }
        // For example, vip 2 with requiredVip 4 gives 未解锁（贵宾4解锁）, while vip 4 or higher gives 可开采.
        final int vip = App.resourceManager.getVip();
        return vip < requiredVip ?
                MessageFormat.format("未解锁（贵宾{0}解锁）", requiredVip) : "可开采";
    }

    @Override
    public String getContent() {
        final StringBuilder sbr = new StringBuilder();
        // An unstarted slot returns an empty string.
        if (mineStartTime > 0) {
            sbr.append("累计获得:\n");
            if (!Fusion.isEmpty(totalTreasures)) {
                for (Things tr : totalTreasures) {
                    // 如果不是元宝。
                    if (!tr.getType().equals(ThingType.YuanBao)) {
                        sbr.append("\t").append(tr.getTitleWithCount()).append("\n");
                    }
                }
            }

            if (mineSpeed != null) {
                sbr.append("生产速度:\n");
                sbr.append("\t每小时产生 ").append(mineSpeed.getTitleWithCount()).append("\n");
            }

            // Zero and negative remainders both report the mine as finished.
            if (remainSeconds > 0) {
                // 还有时间
                sbr.append(TimeUtil.getFriendlyDuration(remainSeconds)).append("后开采完毕");
            } else {
                sbr.append("已经开采完毕");
            }
        }

        return sbr.toString();
    }

    @Override
    public String getAvatar() {
        // Remainders 1 to 3 map to mine1 through mine3. Remainders 0 and 4, and the negative
        // remainders of negative ids, use mine4. For example, 7 gives mine2 and 10 gives mine4.
        switch (treasureId % 5) {
            case 1:
                return Resource.getImage("mine1");
            case 2:
                return Resource.getImage("mine2");
            case 3:
                return Resource.getImage("mine3");
            default:
                return Resource.getImage("mine4");
        }
    }

    @Override
    public String getGadget() {
        // Mine slots show no gadget text.
        return null;
    }
}
