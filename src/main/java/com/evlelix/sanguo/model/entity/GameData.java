/*
 * A Lombok @Data bean holding one player's game state: currencies, formations as strings, battle
 * progress indices, daily remaining or used counters, timestamps, and a few list-display flags.
 * JPA annotations mark the identifier and most mapped columns, and Jackson's @JsonIgnore keeps
 * several timestamp and shop fields out of JSON output. Lombok generates the getters, setters,
 * equals, hashCode and toString for all fields. The class also implements IDisplayItem so a player
 * row can be rendered: title, content, avatar and a status gadget are built from these fields,
 * plus guild and own-id lookups on the global App.resourceManager.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.MessageFormat;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

import lombok.Data;

/**
 * 游戏数据
 */
@Data
public class GameData implements IDisplayItem {
	/**
	 * Generated by the persistence provider on insert; getTitle compares it with the guild elder
	 * check, the guild president id and App.resourceManager's own id, so a zero id from an unsaved
	 * entity will not match real players.
	 */
	@Id
	@Column
	@GeneratedValue
	private int id;
	@Column
	private int userId;
	@Column
	private int sectionId;

	@Column
	private String name;// 名字
	@Column
	private String mobile;// 手机号码
	/// <summary>
	/// 缩放比例
	/// </summary>
	private String scale;
	/// <summary>
	/// 198按钮点击次数（首充）
	/// </summary>
	@Column
	private int charge198Times;
	/// <summary>
	/// 总共充值的元宝数
	/// </summary>
	@Column
	private int allYuanbaoCountCharged;
	@Column
	private int vip;
	@Column
	private int level;
	@Column
	private int experience;
	@Column
	private int yuanbao;
	/**
	 * Copper is the one currency kept as a long, matching the long delta that addTongqian takes.
	 */
	@Column
	private long tongqian;
	@Column
	private int liangcao;

	/// <summary>
	/// 竞技场刷新商店次数
	/// </summary>
	@Column
	private int refreshArenaShopTimes;
	/// <summary>
	/// 征战商店刷新次数
	/// </summary>
	@Column
	private int refreshConquestShopTimes;
	/// <summary>
	/// 黑市刷新次数
	/// </summary>
	private int refreshBlackMarketTimes;

	@Column
	private int refreshWholeGuildShopTimes;

	@Column
	private int refreshDiaTempleShopTimes;

	@Column
	private int refreshGuildShopTimes;

	@Column
	private int arenaCoin;
	@Column
	private int guildCoin;
	@Column
	private int conquestCoin;
	@Column
	private int guildMedal;
	@Column
	private int blackLeaf;
	@Column
	private int conquestFightingBattleIndex;
	@Column
	private int conquestResetTimes;
	/// <summary>
	/// 征战阵型
	/// </summary>
	@Column
	private String conquestForm;
	/// <summary>
	/// 阵型
	/// </summary>
	@Column
	private String defensiveForm;

	@Column
	private String normalForm;// 普通难度阵型
	@Column
	private String essenceForm;// 精华难度阵型
	@Column
	private String tjcsForm1;// 天将出世阵型
	@Column
	private String tjcsForm2;// 天将出世阵型
	@Column
	private String wjslForm1;// 王佐之路阵型
	@Column
	private String wjslForm2;// 王佐之路阵型
	@Column
	private String wjslForm3;// 王佐之路阵型

	@Column
	private String arenaForm;// 竞技场阵型

	@Column
	private String guildBattleForm;// 联盟战争阵型

	@Column
	private String guildLeagueForm;// 联盟联赛阵型

	private String relicForm;// 遗迹阵型

	@Column
	private int normalFightingBattleIndex;// 普通难度关卡编号（最大通关）

	@Column
	private int essenceFightingBattleIndex;
	@Column
	private int tjcsFightingBattleIndex1;
	@Column
	private int tjcsFightingBattleIndex2;
	@Column
	private int wjslFightingBattleIndex1;
	@Column
	private int wjslFightingBattleIndex2;
	@Column
	private int wjslFightingBattleIndex3;
	@Column
	private int remainLQTPTimes;
	@Column
	private int remainSNYPTimes;
	@Column
	private int remainMGZDTimes;
	@Column
	private int remainYMZJTimes;
	@Column
	private int remainNSWDDJTimes;
	@Column
	private int treasureSearchTimes;
	@Column
	private int buyDiaTempleTicketTimes;
	@Column
	private int remainDiaTempleBattleTimes;

	@Column
	private int remainContractTempleBattleTimes;

	@Column
	@JsonIgnore
	private long lastModifyTeamNameTime;

	@Column
	@JsonIgnore
	private long lastModifyGuildNameTime;

	@Column
	private String battleIndex2StatusMap;

	@Column
	private int towerLayer;
	@Column
	private String heroListForTowerBattle;
	private String mercenaryIdListStr;

	/**
	 * 最后收到邮件列表的时间
	 */
	@Column
	private long lastGetMailListTime;
	@Column
	private int signDay;
	/**
	 * 签到次数
	 */
	@Column
	private int signCount;
	@Column
	private int day;
	@Column
	private int integral;
	@Column
	@JsonIgnore
	private long lastEnterShopTime;
	/**
	 * Json格式，商店商品列表
	 */
	@Column
	@JsonIgnore
	private String shopItemsJsonStr;
	@Column
	private int refreshShopTimes;
	@Column
	private int tongqianFreePickTimes;
	@Column
	private long lastTongqianFreePickTime;
	@Column
	private long lastYuanbaoFreePickTime;
	@Column
	private int purchasedLiangcaoTimes;
	@Column
	private int dianJinTimes;
	@Column
	private int buySkillPointTimes;
	@Column
	private int buyArenaTicketTimes;
	@Column
	private int resetEssenceBattleTimes;
	@Column
	private String essenceBattlePassTimes;
	@Column
	private int resetTowerBattleTimes;
	@Column
	private int liangcao12ClockTimes;// 12点钟，领取粮草次数
	@Column
	private int liangcao18ClockTimes;// 18点钟，领取粮草次数
	@Column
	private int liangcao21ClockTimes;// 21点钟，领取粮草次数
	@Column
	private int remainArenaBattleTimes;
	@Column
	private long lastArenaBattleTime;
	@Column
	private long liangCaoGrowTime;

	@Column
	private int skillPoint;// 技能点

	@Column
	private long skillPointGrowTime;
	private int remainSecondsToGrowSkillPoint;

	@Column
	private int highestRankInHistory;
	@Column
	private int currentRank;

	@Column
	private String heroesListJsonString;
	@Column
	private String thingsListJsonString;

	private int remainSecondsToGrowLiangcao;

	@Column
	private int monthCardEndDay;// 月卡结束日
	@Transient
	private String myInviteCode; // 我的邀请码

	@Column
	private int guildId;

	@Column
	private int activeValueOf7dayTime;

	@Column
	private int produceActiveValue;// 周活跃值

	@Column
	private String activeValueOf7days;// 最近7天活跃值集合

	@Column
	private long exitGuildTime;// 退出联盟时间

	@Column
	private int worshipTimes;// 膜拜次数

	@Column
	private int totalWorshipTimes;// 被膜拜次数

	@Column
	private int totalTongqianByWorshiped;// 被供奉总铜钱

	@Column
	private long lastSendMessageTime;// 最后发私信时间

	@Column
	private long sendWorldMessageTime;// 发送世界聊天时间

	@Column
	private int remainWorldMessageTimes;// 世界聊天次数

	/**
	 * Passed to TimeUtil.getfriendlyTime in getContent to show the last online time.
	 */
	private long lastLoginTime;

	private long remainBlackMarketAppearSeconds;

	@Column
	private int peakArenaCoin;

	@Column
	private String peakArenaForm;

	@Column
	private String peakArenaDefensiveForm;

	@Column
	@JsonIgnore
	private String dailyPeakArenaRanksStr;// 每日的赛季排名集合

	@Column
	private int refreshPeakArenaShopTimes;
	@Column
	private int buyPeakArenaTicketTimes;
	@Column
	private int remainPeakArenaBattleTimes;
	@Column
	private int peakHighestRankInHistory;
	@Column
	private int peakCurrentRank;

	private boolean alreadyPlayer;

	@Column
	private String alipayAccount;

	@Column
	private String alipayUserName;

	@Column
	private int banModifyTeamName;

	private int guildsBattleCoin;
	private int refreshGuildsBattleShopTimes;

	/// <summary>
	/// 遗迹出现剩余时间
	/// </summary>
	private long remainRelicAppearSeconds;

	/// <summary>
	/// 最新的遗迹ID
	/// </summary>
	private int lastRelicId;

	boolean selected;

	/**
	 * Appended to the title only when the row belongs to another player.
	 */
	private int friendPoint;

	boolean selectedMode;
	boolean invited;

	private int remainBGTTimes;

	private String battleGodTowerForm;

	private int remainTongqianPickTimes;
	private int remainYuanbaoPickTimes;

	private int remainHunxiaPickTimes;
	private int remainDuanZaoTimes;
	private int remainXunXingTimes;
	private int remainHorseSkillRefreshTimes;

	private int remainShopRefreshTimes;
	private int remainMilitaryShopRefreshTimes;
	private int remainArenaShopRefreshTimes;
	private int remainPeakArenaShopRefreshTimes;
	private int remainConquestShopRefreshTimes;
	private int remainTempleShopRefreshTimes;
	private int remainGuildShopRefreshTimes;
	private int remainWholeGuildShopRefreshTimes;
	private int remainBlackShopRefreshTimes;
	private int remainCrossShopRefreshTimes;
	private int remainLeagueShopRefreshTimes;

	@Column
	private int currentCrossRank;

	@Column
	private String dailyCrossArenaRanksStr;

	@Column
	private int crossServerHighestRankInHistory;

	@Column
	private int remainCrossServerArenaBattleTimes;

	@Column
	private long lastCrossServerArenaBattleTime;

	@Column
	private String crossServerArenaForm;

	@Column
	private String crossServerArenaDefensiveForm;

	@Column
	private int buyCrossArenaTicketTimes;

	@Column
	private String contractTempleForm;

	@Column
	private String lastContractList;

	@Column
	private int crossCoin;

	@Column
	private int leagueCoin;

	@Column
	private int refreshCrossShopTimes;

	@Column
	private int refreshLeagueShopTimes;

	/**
	 * Adds the delta without bounds checks, so a negative argument subtracts and a large total
	 * wraps around as int overflow.
	 */
	public void addLiangcao(int liangcao) {
		this.liangcao += liangcao;
	}

	/**
	 * Same unchecked addition as addLiangcao; nothing keeps the skill points from going negative.
	 */
	public void addSkillPoint(int skillPoint) {
		this.skillPoint += skillPoint;
	}

	/**
	 * Takes a long so large copper amounts are not cut down to int range.
	 */
	public void addTongqian(long tongqian) {
		this.tongqian += tongqian;
	}

	@Override
	public String getTitle() {
		// Builds "[rank] level级 name" plus an optional friend-point suffix. Example: a level 30
		// president named 张三 seen by someone else with 5 friend points gives "[会长] 30级 张三,友情点:5".
		StringBuilder sb = new StringBuilder();
		// The elder check runs first, so a player who passes both checks gets only the elder tag;
		// a player who passes neither gets no prefix.
		if (App.resourceManager.getGuild().isElder(getId())) {
			sb.append("[长老] ");
		} else if (App.resourceManager.getGuild().getPresidentId() == getId()) {
			sb.append("[会长] ");
		}
		// Level is appended as a plain number directly before the 级 unit.
		sb.append(this.level);
		sb.append("级 ");
		sb.append(this.name);
		// 自己的数据不显示友情点
		if (App.resourceManager.getId() != getId()) {
			sb.append(",友情点:");
			sb.append(this.friendPoint);
		}

		return sb.toString();
	}

	@Override
	public String getContent() {
		// Two lines: the stored 7-day activity string as {0} and the friendly last-login time as
		// {1}. The pattern has no single quotes, so MessageFormat leaves its literal text
		// unchanged.
		return MessageFormat.format("最近7日活跃值:{0}\n最后上线时间:{1}", this.getActiveValueOf7days(),
				TimeUtil.getfriendlyTime(this.lastLoginTime));
	}

	@Override
	public String getAvatar() {
		// Every player row uses the same avatar key regardless of player data.
		return Resource.getAvatar("arena");
	}

	@Override
	public String getGadget() {
		// An invitation already sent takes precedence over selection state.
		if (invited) {
			return "已发送邀请";
		}
		// Selection text shows only in selection mode; otherwise, and when not invited, an empty
		// string is returned.
		if(selectedMode){
			return selected ? "已选中" : "未选中";
		}
		return "";
	}
}
