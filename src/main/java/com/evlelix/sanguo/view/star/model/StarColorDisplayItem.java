/*
 * Wraps a StarColor as a selectable item meaning "pause automatic star searching and merging when
 * a star of this colour appears", with a fixed image path for each colour.
 */
package com.evlelix.sanguo.view.star.model;

import com.evlelix.support.model.IDisplayItem;

public class StarColorDisplayItem implements IDisplayItem {

  private final StarColor starColor;

  public StarColorDisplayItem(StarColor starColor) {
    this.starColor = starColor;
  }

  public StarColor getStarColor(){
    return starColor;
  }

  @Override
  public String getTitle() {
    return starColor.getName() + "星宿";
  }

  @Override
  public String getContent() {
    return "遇到" + starColor.getName() + "星宿时暂停自动寻星合成";
  }

  @Override
  public String getAvatar() {
    // Each of the six constants has its own case, so the empty string after the switch is returned
    // only for a constant that has no case here.
    switch (starColor) {
      case WhiteStar:
        return "EQUIP/白色星宿.png";
      case GreenStar:
        return "EQUIP/绿色星宿.png";
      case BlueStar:
        return "EQUIP/蓝色星宿.png";
      case PupleStar:
        return "EQUIP/紫色星宿.png";
      case OrangeStar:
        return "EQUIP/橙色星宿.png";
      case Red:
        return "EQUIP/红色星宿.png";
    }
    return "";
  }

  @Override
  public String getGadget() {
    return null;
  }
}
