/*
 * Holds one draw option of the cottage list: its type, price, seconds until the next free draw and
 * remaining free draws. It turns these into the title and body text the list shows. Lombok
 * generates the constructor in field order and the accessors. The activity updates the countdown
 * each second through setNextFreeInterval.
 */
package com.evlelix.sanguo.view.maolu;

import com.evlelix.sanguo.App;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;

import java.text.MessageFormat;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Description: 抽取界面中的一个抽取项
 */
@Data
@AllArgsConstructor
class MaoLuItem implements IDisplayItem {

    private final MaoLuType type;
    /**
     * 抽取的费用
     */
    private final int price;
    /**
     * 距离下次免费的间隔
     */
    private long nextFreeInterval;
    /**
     * 剩余的免费次数
     */
    private int leftFreeCount;

    public void setNextFreeInterval(long nextFreeInterval) {
        this.nextFreeInterval = nextFreeInterval;
    }

    /**
     * Only single draws can be free. COIN1 needs a free draw left and a countdown at or below 0,
     * while GOLD1 needs only the countdown. Ten draws and SOUL are never free.
     */
    boolean isFree() {
        if (type.equals(MaoLuType.COIN1)) {
            return leftFreeCount > 0 && nextFreeInterval <= 0;
        } else if (type.equals(MaoLuType.GOLD1)) {
            return nextFreeInterval <= 0;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "MaoLu(type=" + getType() + ", price=" + getPrice() + ", nextFreeInterval=" + getNextFreeInterval()
                + ", leftFreeCount=" + getLeftFreeCount() + ")";
    }

    @Override
    public String getTitle() {
        if (isFree()) {
            return "本次抽取免费";
        }
        return type.getTitle();
    }

    @Override
    public String getContent() {
        StringBuilder builder = new StringBuilder();
        if (type == MaoLuType.COIN1 || type == MaoLuType.COIN10) {
            builder.append("铜钱抽取，今日剩余" + App.resourceManager.getRemainTongqianPickTimes() + "次。\n");
        } else if (type == MaoLuType.GOLD1 || type == MaoLuType.GOLD10) {
            builder.append("元宝抽取，今日剩余" + App.resourceManager.getRemainYuanbaoPickTimes() + "次。\n");
        } else if (type == MaoLuType.SOUL) {
            builder.append("魂匣抽取，今日剩余" + App.resourceManager.getRemainHunxiaPickTimes() + "次。\n");
        }

        // SOUL returns a fixed line here, so the remaining-count line built above is dropped for
        // it.
        if (MaoLuType.SOUL.equals(type)) {
            return "贵宾10及以上可以抽取";
        }

        if (isFree()) {
            return builder.toString();
        }

        // Reached only for paid items: the price text first, then the ten-draw notes.
        builder.append(MessageFormat.format(type.getFormat(), price));
        if (getType().equals(MaoLuType.COIN10)) {
            builder.append("\n");
            builder.append("必出武将或武将卡牌，如果武将已存在则直接转换为卡牌，一星武将转换成7张卡牌");
        } else if (getType().equals(MaoLuType.GOLD10)) {
            builder.append("\n");
            builder.append("必出二星或三星武将，如果武将已存在则直接转换为卡牌，二星武将转换成18张卡牌，三星武将转换成30张卡牌");
        }

        // Countdown text appears only when a free draw remains. The seconds become milliseconds,
        // e.g. 90 becomes 90000.
        if (nextFreeInterval > 0 && leftFreeCount > 0) {
            builder.append("\n距离下次免费还有");
            builder.append(TimeUtil.getFriendTimeOffer(nextFreeInterval * 1000L));
        }

        return builder.toString();
    }

    @Override
    public String getAvatar() {
        return "UI/pick.png";
    }

    @Override
    public String getGadget() {
        return "";
    }
}
