/*
 * Models one entry in the dragon boat display list, showing a boat owner's name, boat and total
 * distance. The title takes one of two formats: for the player's own entry it includes the
 * activity's thing name and mileage description, and for others it includes the section name. The
 * content shows the distance with the activity's tab label and unit. The avatar picks one of three
 * images from the boat's price type. The activity setting is fetched for each instance when it is
 * constructed.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.support.model.IDisplayItem;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class DragonBoatShow implements IDisplayItem {

    private int gameDataId;
    private int sectionId;
    private String sectionName;
    private BigDecimal totalDistance;
    private String name;
    private DragonBoat boat;
    private int isSelf;

    /**
     * Taken from the resource manager when the instance is built; the title and the content both
     * read it, and setDragonActivity can swap it.
     */
    DragonActivitySetting dragonActivity = App.resourceManager.getDragonActivity();

    public void setBoat(DragonBoat boat) {
        this.boat = boat;
    }

    public void setDragonActivity(DragonActivitySetting dragonActivity) {
        this.dragonActivity = dragonActivity;
    }

    public void setGameDataId(int gameDataId) {
        this.gameDataId = gameDataId;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setTotalDistance(BigDecimal totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getGameDataId() {
        return gameDataId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public BigDecimal getTotalDistance() {
        return totalDistance;
    }

    public String getName() {
        return name;
    }

    public DragonBoat getBoat() {
        return boat;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public DragonActivitySetting getDragonActivity() {
        return dragonActivity;
    }

    @Override
    public String getGadget() {
        return "";
    }

    @Override
    public String getTitle() {
        // Only the value 1 selects the own-entry format; 0 or any other value uses the other
        // format. A null boat throws a NullPointerException in both branches.
        if (isSelf == 1) {
            return App.getAppContext().getString(R.string.boat_show_self_title,
                    name,
                    boat.getBoatType(),
                    dragonActivity.getThingName(),
                    dragonActivity.getMileageDescription());
        }
        return App.getAppContext().getString(R.string.boat_show_other_title, name, sectionName, boat.getBoatType());
    }


    @Override
    public String getContent() {
        return App.getAppContext().getString(R.string.boat_show_distance,
                dragonActivity.getMileageTab(),
                totalDistance,
                dragonActivity.getCarrierUnit());
    }

    @Override
    public String getAvatar() {
        // Price type values 0, 1 and 2 map to three image assets; any other value returns an empty
        // path. A null boat or price type throws a NullPointerException.
        switch (boat.getPriceType().getValue()) {
            case 0:
                return "UI/初级.png";
            case 1:
                return "UI/中级.png";
            case 2:
                return "UI/高级.png";
            default:
                return "";
        }
    }
}
