/*
 * Describes one boat and turns it into list display text through IDisplayItem. The title combines
 * the boat's name and speed with labels and the end time taken from the activity setting. The
 * content shows the boat's state if it has one, otherwise its price. status is @Transient, so it
 * is never stored and the caller must set it. dragonSetting is fetched from App.resourceManager
 * when each boat is constructed, so the resource manager must be ready first.
 */
package com.evlelix.sanguo.model.entity;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.enumrate.BoatType.PriceType;
import com.evlelix.support.model.IDisplayItem;

import java.text.SimpleDateFormat;

import javax.persistence.Column;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

import lombok.Data;

/**
 * desc 龙舟实体对象
 */
@Data
public class DragonBoat implements IDisplayItem {
    /**
     * Generated primary key; it stays 0 until the persistence layer assigns one.
     */
    @Id
    @GeneratedValue
    @Column
    private int id;

    /**
     * 龙舟名
     */
    @Column
    private String boatType;

    /**
     * 速度
     */
    @Column
    private int boatSpeed;

    /**
     * 消耗数量
     */
    @Column
    private int price;

    /**
     * 消耗类型
     */
    @Column
    @Enumerated
    private PriceType priceType;

    /**
     * 状态，1：占用  2：废弃
     */
    @Transient
    private int status;


    /**
     * 活动配置
     */
    DragonActivitySetting dragonSetting = App.resourceManager.getDragonActivity();

    /**
     * A new formatter is built on every call, so no formatter instance is ever shared between
     * calls.
     */
    @Override
    public String getTitle() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(App.getAppContext().getString(R.string.boat_rank_date_format));
        // Arguments go in this order: boat name, speed label, speed value, carrier unit, then the
        // formatted activity end time.
        return App.getAppContext().getString(R.string.boat_valid_until_title, boatType, dragonSetting.getSpeedName(), boatSpeed, dragonSetting.getCarrierUnit(), dateFormat.format(dragonSetting.getEndTime()));
    }

    @Override
    public String getContent() {
        // State wins over price: with status 2 or 1 the price is never shown, while any other
        // value, such as 0, falls through to the price text.
        if (status == 2) {
            return App.getAppContext().getString(R.string.boat_status_discarded);
        }
        if (status == 1) {
            return App.getAppContext().getString(R.string.boat_status_in_use);
        }

        String priceStr;
        // Only price type value 1 uses the yuanbao string; every other value, including 0 and 2,
        // uses the money string. priceType must be non-null here.
        if (priceType.getValue() == 1) {
            priceStr = App.getAppContext().getString(R.string.boat_price_yuanbao, price);
        } else {
            priceStr = App.getAppContext().getString(R.string.boat_price_money, price);
        }
        LogUtils.d(App.getAppContext().getString(R.string.boat_log_name_unit, boatType, priceType.getValue()));
        // The chosen price text is wrapped in the upgrade suffix string.
        return App.getAppContext().getString(R.string.boat_upgrade_suffix, priceStr);
    }


    @Override
    public String getAvatar() {
        // Price type values 0, 1 and 2 each map to their own UI image path.
        switch (priceType.getValue()) {
            case 0:
                return "UI/初级.png";
            case 1:
                return "UI/中级.png";
            case 2:
                return "UI/高级.png";
        }
        // Any other price type value gets an empty path, which means no image.
        return "";

    }

    @Override
    public String getGadget() {
        // Boats have no gadget, so this is always empty.
        return "";
    }

    /**
     * Uses the same status code 1 that getContent treats as in use.
     */
    public boolean isInUse() {
        return this.status == 1;
    }

    public boolean isDiscarded() {
        return this.status == 2;
    }
}
