/*
 * Describes a recipe that builds one item type from a list of needed things, checking held
 * resources through App.resourceManager. isSatify tells whether the recipe can go ahead, and
 * getFullPrice adds the cost of fusing missing parts onto the base price.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.model.enumrate.ThingType;

import lombok.Data;

@Data
public class ThingFuseOption1 {
    /**
     * 生成物品类型
     */
    private ThingType thingType;
    /**
     * 生成物品时需要的零散物品配方
     */
    private Things[] needThings;
    /**
     * 合成金币单价
     */
    private int price;
    /**
     * 需要的材料种类
     */
    private ThingType catalyzer;
    /**
     * 需要的材料个数
     */
    private int catalyzerCount;
    /**
     * 合成成功率
     */
    private float probability;

    public boolean isValid() {
        return needThings != null && needThings.length > 0;
    }

    public boolean isNeedForging() {
        return catalyzerCount > 0;
    }

    /**
     * Null or empty needs fail; otherwise each needed thing must be held or allow assembly from
     * pieces.
     */
    public boolean isSatify() {
        if (needThings == null || needThings.length == 0)
            return false;
        for (Things needThing : needThings) {
            //判断或者计算是否满足条件
            if (App.resourceManager.findThing(needThing.getType()) == null && !needThing.getType().isAllowAssembleFromPiece()) {
                return false;
            }
        }
        return true;
    }

    public int getFullPrice() {
        int price = this.price;
        if (isValid()) {
            for (Things needThing : needThings) {
                // Each needed thing that is not held but has a piece type adds its piece
                // category's fuse price, e.g. base 100 with two such things at 20 each gives 140.
                if (App.resourceManager.findThing(needThing.getType()) == null && needThing.getType().getPieceType() != null)
                    price += PriceTable.getFusePrice(needThing.getType().getPieceType().getCategory());
            }
        }
        return price;
    }
}
