/*
 * Activity setting record shown as a display item. The title uses the title field if non-empty,
 * otherwise type. The content joins the explanation, spend and charge totals, a star-package item
 * list, and start and end times. The avatar and gadget both depend on isAchieved first, and the
 * gadget then falls back to alreadyReceive and status.
 */
package com.evlelix.sanguo.model.entity;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.model.enumrate.ActivitySettingType;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;

import java.text.MessageFormat;
import java.util.List;

import lombok.Data;

@Data
public class ActivitySettingInfo implements IDisplayItem {
    private int id;
    private String type; // 活动类型
    private long remainTime; // 剩余时间
    private long beaginTime; // 开始时间
    private long endTime; //结束时间
    private String alreadyType;
    private String explaination;
    private List<Things> things; //物品列表
    private int count;
    private int status; //0未开始 -1完成了但是未领取
    private int alreadyReceive; //0未领取 1已领取
    private int consumeYunbao; //消费的云宝的数目
    private int alreadyCharge; // 已经充值的数目
    private String title;

    /**
     * Achieved means the activity is complete but unclaimed: status -1 with alreadyReceive 0.
     */
    public boolean isAchieved() {
        return this.status == -1 && this.alreadyReceive == 0;
    }

    @Override
    public String getTitle() {
        if (!Fusion.isEmpty(this.title)) {
            return this.title;
        }
        return this.type;
    }

    @Override
    public String getContent() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each optional block ends with a newline, so the time lines always start on a fresh line.
        if (!Fusion.isEmpty(this.explaination)) {
            stringBuilder.append(this.explaination);
            stringBuilder.append("\n");
        }

        if (consumeYunbao > 0) {
            stringBuilder.append("当前已经花费元宝:");
            stringBuilder.append(consumeYunbao);
            stringBuilder.append("\n");
        }

        if (alreadyCharge > 0) {
            stringBuilder.append("当前已经充值:");
            stringBuilder.append(alreadyCharge);
            stringBuilder.append("\n");
        }

        // The item list appears only when type equals the StarPackages type's name. Here count is
        // printed as the cost, and each item renders as "title : count个;" on a single line.
        if (ActivitySettingType.StarPackages.getName().equals(this.type)) {
            stringBuilder.append(MessageFormat.format("花费{0}元宝购买:\n", this.count));
            if (things != null) {
                Stream.of(this.things).forEach(item -> {
                    stringBuilder.append(item.getTitle());
                    stringBuilder.append(" : ");
                    stringBuilder.append(item.getCount());
                    stringBuilder.append("个");
                    stringBuilder.append(";");
                });
                stringBuilder.append("\n");
            }
        }

        stringBuilder.append("开始时间:");
        // Stored times are divided by 1000 before formatting. An end time of 0 or less prints "永久"
        // instead of a date.
        stringBuilder.append(TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, beaginTime / 1000));
        stringBuilder.append("\n");
        stringBuilder.append("结束时间:");
        if (getEndTime() > 0) {
            stringBuilder.append(TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, getEndTime() / 1000));
        } else {
            stringBuilder.append("永久");
        }

        return stringBuilder.toString();
    }

    @Override
    public String getAvatar() {
        if (isAchieved()) {
            return "UI/finish.png";
        } else {
            return "UI/active.png";
        }
    }

    @Override
    public String getGadget() {
        // The checks are ordered: claimable first, then claimed, then status 0. Any other state,
        // for example status 1 with alreadyReceive 0, shows "进行中".
        if (isAchieved()) {
            return "可领取";
        } else if (alreadyReceive == 1) {
            return "已领取";
        } else if (status == 0) {
            return "未开始";
        } else {
            return "进行中";
        }
    }

}
