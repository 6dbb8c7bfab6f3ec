/*
 * One attack record in a guild league, displayed as a list item through IDisplayItem. The title
 * combines the time, level and challenger name. The content depends on status and result and
 * appends the defender formation parsed from targetHeroes. The avatar and badge text follow isWin.
 * The battle itself is stored as a serialized string in battleDetails and parsed on demand.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.enumrate.GuildLeagueReward;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.model.IDisplayItem;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

import lombok.Data;

@Data
public class GuildLeagueChallenge implements IDisplayItem {

    @Id
    @Column
    @GeneratedValue
    private int     id;

    @Column
    private int     challengerId;
    @Column
    private int     challengerGuildId;
    @Column
    private int     strongholdId;
    @Column
    private int     targetGuildId;
    @Column
    private int     challengeStar;
    @Column
    private int     result;
    @Column
    private String  challengeHeroes;
    @Column
    private String  battleDetails;
    @Column
    private long    challengeTime;
    //0，据点挑战;  1, 废墟挑战
    @Column
    private int     status;

    @Column
    private String challengerName;
    @Column
    private int    challengerLevel;
    @Transient
    private String targetHeroes;
    @Transient
    private List<Things> things;

    @Transient
    private String  providerName;
    @Transient
    private int     providerLevel;

    /**
     * The getter below never reads this field; the value always comes from battleDetails.
     */
    @JsonIgnore
    private BattleResult battleResult;

    /**
     * Parses battleDetails with Fusion on every call instead of keeping a parsed copy.
     */
    public BattleResult getBattleResult(){
        return Fusion.getObject(battleDetails, BattleResult.class);
    }

    @Override
    public String getTitle() {
        // For example, level 30 and name Liu give the friendly time followed by ":30级Liu".
        return TimeUtil.getfriendlyTime(challengeTime) +":" + challengerLevel + "级" +
                challengerName;
    }

    @Override
    public String getContent() {

        StringBuilder builder = new StringBuilder();
        builder.append("挑战");
        // Only status 0 mentions the provider. Every other status is treated as a ruins attack.
        if (status == 0) {
            builder.append("据点" + strongholdId + "," + providerLevel + "级" + providerName + "，");
        } else {
            builder.append("废墟" + strongholdId + ",");
        }

        // Any positive result takes the success branch here, while isWin below requires result ==
        // 1.
        if (result > 0) {
            if (status == 0) {
                builder.append("获得");
                builder.append(challengeStar);
                builder.append("颗星");
            } else {
                //废墟胜利产生的收益
                for (Things things : GuildLeagueReward.RUINS_REWARD.getRewards()) {
                    builder.append(things.getTitleWithCount());
                    builder.append("  ");
                }
            }
        } else {
            // On failure only the attempted difficulty is shown, e.g. "挑战废墟2,3星难度".
            builder.append(challengeStar);
            builder.append("星难度");
        }
        builder.append("\n");
        // targetHeroes is transient JSON. When parsing yields null, the content ends at the
        // newline with no formation.
        List<Hero> list = Fusion.getList(targetHeroes, Hero.class);
        if(list != null) {
            builder.append(Formations.describeFormationsDefault(list));
        }
        return builder.toString();
    }

    @Override
    public String getAvatar() {
        // Picks the "win" or "lose" image from the same isWin test used by getGadget.
        return Resource.getImage(isWin() ? "win" : "lose");
    }

    @Override
    public String getGadget() {
        return isWin() ? "进攻胜利" : "进攻失败";
    }

    public boolean isWin() {
        return result == 1;
    }

    public boolean isMine() {
        // Marks the record as the current player's own by comparing challengerId with
        // App.resourceManager's id.
        return challengerId == App.resourceManager.getId();
    }

    public String getAttackName() {
        return "进攻";
    }

}
