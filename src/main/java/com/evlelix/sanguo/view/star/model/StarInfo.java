/*
 * Result of a star-search step: the stars, the floor, copper coin figures and the remaining search
 * count. updateContext copies only the remaining copper and remaining searches into
 * App.resourceManager.
 */
package com.evlelix.sanguo.view.star.model;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.result.IContext;

import java.util.List;

import lombok.Data;

@Data
public class StarInfo implements IContext {
  private List<Star> stars;
  private int floor;
  private int tongqianNeeded;
  private int tongqianConsumed;
  private int tongqianRewarded;
  private long remainTongqian;
  private int remainXunXingTimes;
  private boolean upLevel;

  @Override
  public void updateContext() {
    App.resourceManager.setTongqian(remainTongqian);
    App.resourceManager.setRemainXunXingTimes(remainXunXingTimes);
  }
}
