/*
 * One stronghold of a guild league match as a displayable, serializable item. The index and status
 * identify the stronghold and pick its label. The owner, star, hero-config and combat-power fields
 * are the filled-in part that the display text is built from. The title comes from the owner and
 * the stars, the content from the power and the parsed heroes, and the gadget from the status.
 */
package com.evlelix.sanguo.model.entity;

import com.evlelix.support.Fusion;
import com.evlelix.support.model.IDisplayItem;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonInclude
public class GuildLeagueStronghold implements IDisplayItem, Serializable {

    //key
    private int strongholdIndex;

    private String strongholdName;  //据点名

    /**
     * Compared against GuildLeagueStatus.StrongholdStatus codes in getGadget.
     */
    private int status;

    //填充后字段
    private int currentStars; //被拿了几颗星

    private int ownerPlayerId; //拥有者Id

    private String ownerPlayerName;

    private int ownerPlayerLevel;

    private String heroesConfig;

    private int teamCombatPower;

    @Override
    public String getTitle() {
        // Each part is empty when its field is unset. For example, level 30, name A and 2 stars
        // give "30级 A(已被获取2颗星)", while an empty stronghold gives a single space.
        String star = (currentStars > 0 ? "(已被获取" + currentStars + "颗星)" : "");

        String playerName = (ownerPlayerName == null ? "" : ownerPlayerName);
        String level = ownerPlayerLevel > 0 ? ownerPlayerLevel + "级" : "";

        return level + " " + playerName + star;
    }

    @Override
    public String getContent() {
        StringBuilder sb = new StringBuilder();
        // The power line always comes first. For example, power 1200 with two parsed heroes X and
        // Y gives "队伍战力:1200\n" followed by "X,Y".
        sb.append(MessageFormat.format("队伍战力:{0}\n", teamCombatPower));
        // This becomes true once any non-null hero is appended; it drives comma
        // removal and the fallback text.
        boolean anyHero = false;

        // An empty or unparseable config, or a list holding only nulls, ends with fallback text
        // instead of hero names.
        if (!Fusion.isEmpty(heroesConfig)) {
            try {
                List<Hero> heroList = Fusion.getList(heroesConfig, Hero.class);
                if (heroList != null) {
                    for (Hero hero : heroList) {
                        if (hero != null) {
                            sb.append(hero.getFormationName());
                            sb.append(",");
                            anyHero = true;
                        }
                    }
                }
                if (anyHero) {
                    // Drops the comma written after the last hero. This runs only when a hero was
                    // appended, since otherwise it would delete the newline of the power line.
                    sb.deleteCharAt(sb.length() - 1);
                }
                if (!anyHero) {
                    sb.append("暂无英雄配置");
                }
            } catch (Exception e) {
                // Any parse or formatting exception is printed and marked in the text. Hero names
                // appended before the failure stay in the output.
                e.printStackTrace();
                sb.append("英雄配置解析失败");
            }
        } else {
            sb.append("暂无英雄配置");
        }
        return sb.toString();
    }

    @Override
    public String getGadget() {
        // Any status other than NORMAL, not only RUINS, shows the index. For example, index 3
        // gives "废墟3".
        if (this.status == GuildLeagueStatus.StrongholdStatus.NORMAL) {
            return strongholdName;
        } else {
            return "废墟" + strongholdIndex;
        }
    }

    @Override
    public String getAvatar() {
        return "FACE/arena.png";
    }
}
