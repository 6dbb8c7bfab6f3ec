/*
 * Holds a synthesis response and applies it in one of two modes. When remainThings is non-empty,
 * it is parsed as a list of Things. Each entry either replaces the count of an item that is
 * already held or is added as a new item. Otherwise the piece's count is set from remainCount and,
 * on success, one new item of the piece's single thing type is built and added. In both modes,
 * copper and forging times are set first, and the catalyzer count is set whenever catalyzerType is
 * non-null.
 */
package com.evlelix.sanguo.model.result;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.support.Fusion;

import java.util.List;

import lombok.Data;

/**
 * 合成出结果
 */

@Data
public class ComplexResult implements IContext {

    int remainCount;
    int tongqianConsumed;
    long remainTongqian;
    int remainDuanZaoTimes;
    int remainCatalyzerCount;

    /**
     * Any value above zero counts as success; zero or negative means failure.
     */
    int isSuccessed;

    //直接获得的道具
    String remainThings;

    private ThingType pieceType;
    private ThingType catalyzerType;

    @Override
    public void updateContext() {
        App.resourceManager.setTongqian(getRemainTongqian());
        App.resourceManager.setRemainDuanZaoTimes(getRemainDuanZaoTimes());

        if (!Fusion.isEmpty(remainThings)) {
            List<Things> thingsList = Fusion.getList(remainThings, Things.class);

            if (!Fusion.isEmpty(thingsList)) {
                LogUtils.d(thingsList);

                for (Things things : thingsList) {

                    if (App.resourceManager.findThing(things.getType()) != null) {
                        // The returned count overwrites the held count rather than being added to
                        // it.
                        App.resourceManager.setThingCount(things.getType(), things.getCount());
                    } else {
                        App.resourceManager.addThing(things);
                    }
                }
            }

            if (catalyzerType != null) {
                App.resourceManager.setThingCount(catalyzerType, remainCatalyzerCount);
            }

        } else {
            App.resourceManager.setThingCount(pieceType, remainCount);

            if (catalyzerType != null) {
                App.resourceManager.setThingCount(catalyzerType, remainCatalyzerCount);
            }

            if (isSuccessed > 0) {
                ThingType goalThingType = pieceType.getSingleThingType();

                if (goalThingType != null) {
                    //成功,直接添加
                    Things things = new Things(goalThingType);
                    App.sessionManager.bindThingProperty(things);

                    App.resourceManager.addThing(things);
                }
            }
        }
    }
}
