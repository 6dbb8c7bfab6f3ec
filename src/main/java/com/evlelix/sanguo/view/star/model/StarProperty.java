/*
 * The stat kinds a star can raise, each with a display name. Star.getAttribute sends each constant
 * to one Attribute setter, and the bag text shows the name before the bonus.
 */
package com.evlelix.sanguo.view.star.model;

public enum StarProperty {

  /** 最大生命值 */
  HealthPoint("最大生命值"),

  /** 攻击类 */
  PhysicAttack("物理攻击"),

  /** 防御类 */
  PhysicResist("物理护甲"),

  /** 魔法强度 */
  MagicAttack("魔法强度"),

  /** 魔法抗性 */
  MagicResist("魔法抗性"),

  /** 命中 */
  Hit("命中"),

  /** 闪避 */
  Skip("闪避"),

  /** 物理暴击 */
  PhysicStorm("物理暴击"),

  /** 魔法暴击 */
  MagicStorm("魔法暴击"),

  /** 护甲穿透 */
  GuardPenetrate("护甲穿透"),

  /** 忽视魔法抗性 */
  IgnoreMagic("忽视魔法抗性");

  private final String name;

  StarProperty(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
