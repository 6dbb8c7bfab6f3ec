/*
 * Keeps one player's boat-event record for a section (distance, item counts, rank, last item use)
 * and shows it as a display item. The column fields come from storage. The caller must fill the
 * transient fields, above all boat and nextAwardNeedKm, before getTitle or getContent run, because
 * both read boat directly. getContent takes labels, units and the end time from the app's shared
 * activity setting and string resources, and adds one formatted line per figure.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.support.model.IDisplayItem;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

import lombok.Data;

@Data
public class DragonBoatActivity implements IDisplayItem {
    @Id
    @GeneratedValue
    @Column
    private int id;
    @Column
    private int gameDataId;
    @Column
    private int sectionId;//章节
    @Column
    private int boatType;
    @Column
    private int boatStatus;
    @Column
    private BigDecimal totalDistance;
    @Column
    private int totalZongziUsed;
    @Column
    private int zongziCount;
    @Column
    private int rank;
    @Column
    private Date useZongziLastDate;
    /**
     * Not stored. getContent treats zero or a negative value as every reward already unlocked.
     */
    @Transient
    private int nextAwardNeedKm;

    @Transient
    private String name;
    @Transient
    private int level;
    @Transient
    private String sectionName;
    @Transient
    private List<DragonBoatShow> list;
    @Transient
    private DragonBoat boat;

    @Override
    public String getTitle() {
        // The title is the boat's type name, so a boat left unset throws a NullPointerException
        // here.
        return boat.getBoatType();
    }

    @Override
    public String getContent() {
        final DragonActivitySetting setting = App.resourceManager.getDragonActivity();
        // The date pattern comes from a string resource, and each call builds its own formatter,
        // so no SimpleDateFormat instance is shared between calls.
        final SimpleDateFormat timeEndTime = new SimpleDateFormat(App.getAppContext().getString(R.string.boat_rank_date_format));
        StringBuilder stringBuilderContent = new StringBuilder();
        // The carrier line ends with the upgrade hint from upBoat, which may be empty.
        stringBuilderContent.append(App.getAppContext()
                .getString(R.string.boat_current_carrier, setting.getCarrierName(), boat.getBoatType(), upBoat(boat)));
        stringBuilderContent.append(App.getAppContext()
                .getString(R.string.boat_current_speed, setting.getSpeedName(), boat.getBoatSpeed(), setting.getCarrierUnit()));
        stringBuilderContent.append(App.getAppContext()
                .getString(R.string.boat_current_thing_count, setting.getThingName(), zongziCount, setting.getThingUnit()));
        stringBuilderContent.append(App.getAppContext()
                .getString(R.string.boat_current_distance, setting.getMileageDescription(), totalDistance, setting.getCarrierUnit()));
        // For example, 12 gives the "next reward needs 12" line, while 0 gives the all-unlocked
        // line.
        if (nextAwardNeedKm > 0) {
            stringBuilderContent.append(App.getAppContext()
                    .getString(R.string.boat_next_reward_need, setting.getMileageDescription(), nextAwardNeedKm, setting.getCarrierUnit()));
        } else {
            stringBuilderContent.append(App.getAppContext().getString(R.string.boat_all_rewards_unlocked, setting.getMileageDescription()));
        }
        stringBuilderContent.append(
                App.getAppContext().getString(R.string.boat_activity_end_time, timeEndTime.format(setting.getEndTime())));
        return stringBuilderContent.toString();
    }

    /**
     * 升级战船标记
     */
    public String upBoat(DragonBoat dragonBoat) {
        final DragonActivitySetting setting = App.resourceManager.getDragonActivity();
        // A boat whose id is 3 gets no hint; every other id gets the upgrade hint naming the
        // carrier.
        if (dragonBoat.getId() != 3) {
            return App.getAppContext().getString(R.string.boat_upgrade_click_hint, setting.getCarrierName());
        }
        return "";
    }

    @Override
    public String getAvatar() {
        // There is no avatar or gadget for this item; both return an empty string.
        return "";
    }

    @Override
    public String getGadget() {
        return "";
    }
}
