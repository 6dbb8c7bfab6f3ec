/*
 * Presents a Hero as a hireable mercenary through IDisplayItem. Title, avatar and gadget are
 * derived from the hero. The content text lists the team name, an optional hire price, combat
 * power and the six equipment slots. Because every display method dereferences hero, it must be
 * set before any of them is called.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.data.EquipmentViews;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.support.model.IDisplayItem;

import java.text.MessageFormat;

import lombok.Data;

/**
 * 雇佣兵
 */
@Data
public class Mercenary implements IDisplayItem {
    protected Hero hero;
    protected String name;

    /**
     * 成为雇佣兵的时间
     */
    protected long beMercenaryTime;

    protected int garrisonTime;

    protected int tongqianToBeMercenary;
    protected int tongqianToBeEmployed;
    protected int index;
    /**
     * 是否显示血量
     */
    private boolean showHealth;
    /**
     * 雇佣需要的铜钱
     */
    private int tongqianNeeded;

    @Override
    public String getTitle() {
        // If the jie level is null, the third placeholder becomes empty. For a level 5 hero, the
        // output is then "5级" plus the title and trailing spaces.
        return MessageFormat.format("{0}级{1} {2} ", this.hero.getLevel(), this.hero.getTitle(), this.hero.getJieLevel() != null ? this.hero.getJieLevel().getName() : "");
    }

    @Override
    public String getContent() {

        StringBuilder sb = new StringBuilder();
        sb.append(MessageFormat.format("隶属战队:{0}\n", this.name));
        // The price line is added only for a positive cost; zero or negative omits it.
        if (this.tongqianNeeded > 0) {
            sb.append(MessageFormat.format("雇佣价格:{0}铜钱\n", this.tongqianNeeded));
        }
        sb.append(MessageFormat.format("武将战力:{0}\n", this.hero.getFcValue()));

        try {
            // Equipment is reloaded first so the slots read below reflect the hero's current gear.
            this.hero.reloadEquipments();
            // Walks six slot categories in EquipmentViews order; an empty slot prints "无".
            for (int index = 0; index < 6; index++) {
                ThingCategory category = EquipmentViews.categoryAt(index);
                Equipment equipment = this.hero.getEquipment(category);
                sb.append(MessageFormat.format("{0}:{1};", category.getName(), equipment != null ? equipment.getDescription() : "无"));
            }

        } catch (Exception e) {
            // Any failure here is only printed, so the returned text may stop partway through the
            // slot list.
            e.printStackTrace();
        }

        return sb.toString();
    }

    @Override
    public String getAvatar() {
        return this.hero.getAvatar();
    }

    @Override
    public String getGadget() {
        return this.hero.getGadget();
    }

}
