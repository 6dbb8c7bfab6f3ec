/*
 * Star rarity colours in ascending order, each with a display name; Star.isValuable compares
 * ordinals, so the order of constants matters.
 */
package com.evlelix.sanguo.view.star.model;

public enum StarColor {
  /** 白色 */
  WhiteStar("白色"),
  /** 绿色 */
  GreenStar("绿色"),
  /** 蓝色 */
  BlueStar("蓝色"),
  /** 紫色 */
  PupleStar("紫色"),
  /** 橙色 */
  OrangeStar("橙色"),
  /** 红色 */
  Red("红色");

  private final String name;

  StarColor(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
