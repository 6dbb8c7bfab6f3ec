/*
 * A plain data holder for pick counters and remaining wait times, with Lombok accessors and no
 * behavior.
 */
package com.evlelix.sanguo.model.result;

import lombok.Data;

@Data
public class MaoLuResult {
    int tongqianFreePickTimes;
    int remainTimeForNextTongqianPick;
    int remainTimeForNextYuanbaoPick;
    int remainTongqianFreePickTimes;
}
