/*
 * Represents one auction listing and adapts it to IDisplayItem, so a list can show a title, a
 * price and time line, an avatar image path and a badge. The avatar path depends on the item's
 * ThingCategory, with fixed images for some categories. The badge compares the listing's owner ID
 * with the current player's ID from App.resourceManager.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.enumrate.PetType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;

import java.text.MessageFormat;

import lombok.Data;

@Data
public class AuctionData implements IDisplayItem {
    /**
     * 拍卖ID
     */
    private int id;
    /**
     * 拍卖物品
     */
    private ThingType thingType;
    /**
     * 拥有者ID
     */
    private int belongerId;
    /**
     * 拍卖分区
     */
    private int sectionId;
    /**
     * 当前拍卖价钱
     */
    private int currentPrice;
    /**
     * 一口价
     */
    private int buyoutPrice;

    /**
     * 拍卖物品剩余时间 ,秒
     */
    private int remainSeconds;

    /**
     * 拍卖失败
     */
    private boolean auctionFailed;

    /**
     * 玩家名
     */
    private String belongerName;

    @Override
    public String getTitle() {
        return thingType.getTitleWithDescribe();
    }

    @Override
    public String getContent() {
        // Both prices go through CurrencyUtil and the remaining seconds through TimeUtil before
        // being put into the pattern.
        return MessageFormat.format("竞拍价: {0}元宝;一口价：{1}元宝;剩余时间：{2}", CurrencyUtil.formatCurrency(this.currentPrice),
                CurrencyUtil.formatCurrency(this.buyoutPrice), TimeUtil.getFriendlyDuration(this.remainSeconds));
    }

    @Override
    public String getAvatar() {
        if (thingType.getCategory().equals(ThingCategory.Star))
            return "EQUIP/红色星宿.png";

        // For a pet egg, the avatar of the matching pet is used, or a default pet avatar when no
        // PetType maps to this item.
        if (thingType.getCategory().equals(ThingCategory.PetEgg)) {
            PetType pet = PetType.getByThingType(thingType);
            if (pet != null)
                return Resource.getAvatar(pet.getName());

            return Resource.getAvatar("马");
        }
        if (thingType.getCategory() == ThingCategory.DivineWeaponBlueprint) {
            return "EQUIP/神兵图纸.png";
        }
        if (thingType.getCategory() == ThingCategory.DivineWeaponBlueprintFragment) {
            return "EQUIP/神兵图纸残页.png";
        }
        // Other items use an image under EQUIP named after the item title without its suffix.
        return "EQUIP/" + thingType.getTitleWithoutSuffix() + ".png";
    }

    @Override
    public String getGadget() {
        // 标记徽章
        if (isMyPrice()) {
            return "已拍";
        }
        if(this.auctionFailed){
            return "被超价";
        }
        return "";
    }

    public boolean isMyPrice() {
        // Compares the listing's owner ID with the current player's ID.
        return this.belongerId == App.resourceManager.getId();
    }
}
