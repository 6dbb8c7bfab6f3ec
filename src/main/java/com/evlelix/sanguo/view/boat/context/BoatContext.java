/*
 * Eagerly created singleton that holds the current dragon boat activity and the latest permit
 * response, so boat views share one copy; Lombok @Data supplies the getters.
 */
package com.evlelix.sanguo.view.boat.context;

import com.evlelix.sanguo.model.entity.DragonBoatActivity;
import com.evlelix.sanguo.model.entity.DragonPermitResponse;

import lombok.Data;

@Data
public class BoatContext {

    private static BoatContext instance = new BoatContext();

    public static BoatContext getInstance() {
        return instance;
    }

    private DragonBoatActivity boatInfo;
    private DragonPermitResponse response;

    public void setBoatInfo(DragonBoatActivity boatInfo) {
        this.boatInfo = boatInfo;
    }

    public void setResponse(DragonPermitResponse response) {
        this.response = response;
    }
}
