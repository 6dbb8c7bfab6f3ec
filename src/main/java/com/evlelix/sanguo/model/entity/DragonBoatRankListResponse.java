/*
 * Holds a rank-list reply: the player's own rank, distance and last item-use date, plus one row
 * per ranked player. Each row is a display item. Its title, content and gadget are built from
 * string resources, with labels and units from the activity setting shared by all rows.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.support.model.IDisplayItem;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class DragonBoatRankListResponse {
    private Integer selfRank;
    private BigDecimal totalDistance;
    private Date personUseZongziLastDate;
    private List<DragonBoatRank> rankList;

    @Data
    public static class DragonBoatRank implements IDisplayItem {
        /**
         * Static, so the setting is fetched once, when the nested class is first initialised.
         * App.resourceManager must be ready by then, and every row keeps using that same object.
         */
        public static final DragonActivitySetting dragonSetting = App.resourceManager.getDragonActivity();
        private int level;
        private String playerName;
        private String serverName;
        private BigDecimal distance;
        private Integer rank;
        private Date useZongziLastDate;

        @Override
        public String getTitle() {
            return App.getAppContext()
                    .getString(R.string.boat_player_rank_title, playerName, level, serverName);
        }

        @Override
        public String getContent() {
            StringBuilder stringBuilderContent = new StringBuilder();
            stringBuilderContent.append(App.getAppContext()
                    .getString(R.string.boat_rank_total_distance, dragonSetting.getMileageDescription(), distance, dragonSetting.getCarrierUnit()));
            final SimpleDateFormat timeEndTime = new SimpleDateFormat(App.getAppContext().getString(R.string.boat_rank_date_format));
            // When no last-use date is present, the content is only the distance line.
            if (getUseZongziLastDate() != null) {
                stringBuilderContent.append(App.getAppContext()
                        .getString(R.string.boat_rank_latest_use_time, dragonSetting.getThingName(), timeEndTime.format(getUseZongziLastDate())));
            }
            return stringBuilderContent.toString();
        }

        @Override
        public String getGadget() {
            return App.getAppContext().getString(R.string.boat_rank_gadget, rank);
        }

        @Override
        public String getAvatar() {
            // Every row shows the same fixed image path.
            return "UI/active.png";
        }
    }

}
