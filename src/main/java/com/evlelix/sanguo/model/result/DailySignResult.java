/*
 * Plain data holder for a daily sign-in: the sign count and the reward item.
 */
package com.evlelix.sanguo.model.result;

import com.evlelix.sanguo.model.entity.Things;

import lombok.Data;

@Data
public class DailySignResult {
    private int dailySignTimes;
    private Things things;
}
