/*
 * Holds one persisted row of benefits for a VIP level, with JPA column mappings and
 * Lombok-generated accessors, and turns it into a multi-line player-facing text. getDescription
 * reads the fields in a fixed order and adds divine-weapon forge slots looked up from
 * DivineWeaponConfig by vipLevel.
 */
package com.evlelix.sanguo.model.persist;

import com.evlelix.sanguo.view.divineweapon.DivineWeaponConfig;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.text.DecimalFormat;
import java.text.MessageFormat;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

@JsonInclude
@Data
public class VipInfo {
	@Id
	@GeneratedValue
	@JsonIgnore
	@Column
	private int id;

	/** VIP等级 */
	@Column
	private int vipLevel;

	/** 需要购买的元宝数 */
	@Column
	private int yuanbaoRequired;

	/** 每日赠送的扫荡券数 */
	@Column
	private int sweepTicketEveryDay;

	/** 每日可购买的粮草次数 */
	@Column
	private int buyLiangcaoTimesEveryDay;

	/** 每日使用点金手的次数 */
	@Column
	private int dianjinTimesEveryDay;
	
    //每天可以刷新血浴神兵的次数
	@Column
	private int resetEssenceBattleTimesEveryDay;

	/** 每日购买竞技场次数上限 */
	@Column
	private int buyArenaTicketTimesEveryDay;

	/** 可使用元宝进行扫荡 */
	@Column
	private int useYuanbaoSweep;

	/** 技能点数上限 */
	@Column
	private int skillPointLimit;

	/** 仓库中单个物品数量达到限制后自动卖出多余的，0表示不卖出 */
	@Column
	private int autoSellOnLimit;

	@Column
	private int buySkillPointTimesEveryDay;

	@Column
	private int resetConquestBattleTimes;

	/**
	 * Multiplier shown with pattern "#.#" in getDescription, so 1.5 prints "1.5" and 2.0 prints
	 * "2".
	 */
	@Column
	private float conquestTongqianRate;

	@Column
	private int mineCountAtSameTime;

	@Column
	private int mercenaryNumber;

	@Column
	private int buySummitArenaTicketTimesEveryday;
	@Column
	private int buyCrossArenaTicketTimesEveryDay;


	/**
	 * Each benefit line ends in a newline, except the free-grain line, so the lines after it start
	 * with "\n" instead.
	 */
	public String getDescription() {
		StringBuilder builder = new StringBuilder();
		builder.append("每天免费赠送扫荡券" + this.getSweepTicketEveryDay() + "\n");
		builder.append("每天可购买粮草" + this.getBuyLiangcaoTimesEveryDay() + "次\n");
		builder.append("每天可购买竞技场门票" + this.getBuyArenaTicketTimesEveryDay() + "次\n");
		builder.append("每天可购买黑暗神殿门票" + this.getBuyArenaTicketTimesEveryDay() + "次\n");
		builder.append("每天可使用点金手" + this.getDianjinTimesEveryDay() + "次\n");
		builder.append("每天可购买技能点" + this.getBuySkillPointTimesEveryDay() + "次\n");
		builder.append("每天可重置血浴神兵副本"+this.getResetEssenceBattleTimesEveryDay()+ "次\n");

		// Treated as a flag: any positive value adds the line, and zero or a negative value leaves
		// it out.
		if (this.getUseYuanbaoSweep() > 0) {
			builder.append("每天可使用元宝进行扫荡\n");
		}

		if (this.getAutoSellOnLimit() > 0) {
			builder.append("仓库里单个道具数量超出1999会自动卖出多余的\n");
		}

		// MessageFormat formats {0} numbers with the default locale, so 1500 can print as "1,500",
		// unlike the plain concatenation above.
		builder.append(MessageFormat.format("技能点上限{0}\n", this.getSkillPointLimit()));
		builder.append(MessageFormat.format("每日可以重置武将的征服副本{0}次\n", this.getResetConquestBattleTimes()));
		builder.append(MessageFormat.format("武将的征服副本铜钱奖励倍率{0}倍\n",
				new DecimalFormat("#.#").format(this.conquestTongqianRate)));
		builder.append(MessageFormat.format("可同时开矿{0}个\n", this.mineCountAtSameTime));
		builder.append(MessageFormat.format("可派出佣兵人数{0}个\n", this.mercenaryNumber));
		builder.append(MessageFormat.format("每天可购买巅峰竞技场门票{0}次\n", this.buySummitArenaTicketTimesEveryday));
		builder.append(MessageFormat.format("每天可购买跨服竞技场门票{0}次\n", this.buyCrossArenaTicketTimesEveryDay));
		// Level 0 gets 1 hour and any positive level gets 2.
		if (this.getVipLevel() > 0) {
			builder.append("每天免费领取粮草时间为2小时");
		} else {
			builder.append("每天免费领取粮草时间为1小时");
		}
		builder.append(MessageFormat.format("\n神兵铸台可同时锻造{0}件神兵", DivineWeaponConfig.getForgeSlots(this.getVipLevel())));

		// The lounge line appears only from level 10 upward.
		if(this.getVipLevel()>=10){
			builder.append("\n可以进入神兵铸台的贵宾交易厅");
		}

		// Adds a final newline so the text always ends with one.
		return builder.append("\n").toString();
	}
}
