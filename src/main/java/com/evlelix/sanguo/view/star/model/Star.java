/*
 * A collectible star whose stat bonus is its level times its type's base value. It shows itself as
 * a display item (title, avatar path, level-and-colour gadget) and builds text for the bag and for
 * search results. The two special types LingYuanZhiChen and RiYueZhiJing show a sale price instead
 * of a stat line. getAttribute writes the bonus into this object's own inherited Attribute fields
 * and returns the object itself.
 */
package com.evlelix.sanguo.view.star.model;

import com.evlelix.sanguo.model.entity.Attribute;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.evlelix.support.model.IDisplayItem;

import java.io.Serializable;
import java.text.MessageFormat;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class Star extends Attribute implements IDisplayItem, Serializable {

  /** 星宿类型 */
  private StarType starType;
  /** 等级 */
  private int level;
  /** 当前经验 */
  private int currentExp;
  /** 升级所需经验 */
  private int expForNext;
  /** 是否锁定 */
  private boolean locked;
  /** id */
  private int id;

  @Override
  public String getTitle() {
    return starType.getName();
  }

  @Override
  public String getContent() {
    return getDescriptionInBag();
  }

  @Override
  public String getAvatar() {
    return "EQUIP/" + starType.getColor().getName() + "星宿.png";
  }

  /**
   * The lock marker is added only when locked is true, so an unlocked star shows just level and
   * colour.
   */
  @Override
  public String getGadget() {
    return level + "级" + starType.getColor().getName()+(locked?"  锁定":"");
  }

  /**
   * 是否是有价值的
   */
  public boolean isValuable() {
    // This relies on the declaration order in StarColor, so purple, orange and red count as
    // valuable, while white, green and blue do not.
    return starType.getColor().ordinal() >= StarColor.PupleStar.ordinal();
  }

  public String getDescription() {
    return level + "级" + starType.getColor().getName();
  }

  public String getDescriptionInBag() {
    // The two special types have no stat line and return early, before the general template is
    // used.
    if (starType.equals(StarType.LingYuanZhiChen)) {
      return MessageFormat.format("卖出价格{0}铜钱\n{1}",
              CurrencyUtil.formatCurrency(starType.getPrice()), starType.getDescription());
    }
    if (starType.equals(StarType.RiYueZhiJing)) {
      return MessageFormat.format("卖出价格{0}铜钱\n{1}\n当前经验{2}",
              CurrencyUtil.formatCurrency(starType.getPrice()), starType.getDescription(), currentExp);
    }
    // The placeholder numbers do not follow argument order: {5} is level and {6} is the colour
    // name. For level 3 with base value 10 the bonus line reads "+30".
    return MessageFormat.format(
        "{5}级,{6}\n{0}+{1}\n当前经验{2}\n升级需要达到经验{3}\n{4}",
        starType.getProperty().getName(),
        level * starType.getBaseValue(),
        currentExp,
        expForNext,
        starType.getDescription(),
        level,
        starType.getColor().getName());
  }

  public String getDescriptionInSearch() {
    if (starType.equals(StarType.LingYuanZhiChen)) {
      return MessageFormat.format("卖出价格{0}铜钱\n{1}", starType.getPrice(), starType.getDescription());
    }

    if (starType.equals(StarType.RiYueZhiJing)) {
      return MessageFormat.format("卖出价格{0}铜钱\n{1}\n当前经验{2}",
              CurrencyUtil.formatCurrency(starType.getPrice()), starType.getDescription(), currentExp);
    }
    // This matches the bag template but adds the sale price as {4}, which moves level and colour
    // to {6} and {7}.
    return MessageFormat.format(
        "{6}级,{7}\n{0}+{1}\n当前经验{2}\n升级需要达到经验{3}\n卖出价格{4}铜钱\n{5}",
        starType.getProperty().getName(),
        level * starType.getBaseValue(),
        currentExp,
        expForNext,
        starType.getPrice(),
        starType.getDescription(),
        level,
        starType.getColor().getName());
  }

  /**
   * 根据当前状态，获取对应的属性
   */
  public Attribute getAttribute() {
    // The bonus grows linearly with level, for example level 4 with base value 25 gives 100.
    int value = level * starType.getBaseValue();
    StarProperty sp = starType.getProperty();
    // Exactly one inherited field is written per call, chosen by the type's property. Fields set
    // on earlier calls keep their values.
    switch (sp) {
      case HealthPoint:
        setMaxHealthPoint(value);
        break;
      case PhysicAttack:
        setPhysicAttack(value);
        break;
      case PhysicResist:
        setPhysicDefense(value);
        break;
      case MagicAttack:
        setMagicAttack(value);
        break;
      case MagicResist:
        setMagicDefense(value);
        break;
      case Hit:
        setHit(value);
        break;
      case Skip:
        setDodge(value);
        break;
      case PhysicStorm:
        setPhysicCrit(value);
        break;
      case MagicStorm:
        setMagicCrit(value);
        break;
      case GuardPenetrate:
        setIgPhysicDefence(value);
        break;
      case IgnoreMagic:
        setIgMagicDefence(value);
        break;
    }
    // The star itself is returned, not a new Attribute, so callers share and change this object's
    // state.
    return this;
  }
}
