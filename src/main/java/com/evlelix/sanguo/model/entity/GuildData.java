/*
 * Holds a guild's stored record and renders it as a display item. Member and elder ids arrive as
 * strings in membersIds and eldersIds. updateContext parses them into the members and elders lists
 * and registers the guild with the resource manager. It must therefore run before isElder, which
 * reads elders directly. isApplicanted looks for the current player among the applicants and
 * drives the title prefix.
 */
package com.evlelix.sanguo.model.entity;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.result.IContext;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;

import lombok.Data;

@Data
public class GuildData implements IContext, IDisplayItem {
    @Column
    private int guildId;

    @Column
    private String guildName;

    @Column
    private int presidentId;

    @Column
    private int neededLevel;

    @Column
    private String eldersIds;

    @Column
    private String membersIds;

    @Column
    private String applicants;

    @Column
    private int activeValue;

    @Column
    private boolean needAgreement;

    @Column
    private boolean canNotJoin;

    /**
     * 宣言
     */
    @Column
    private String declaration;

    /**
     * 佣兵
     */
    private String mercenarys;

    /**
     * 成员
     */
    List<Integer> members;

    /**
     * 长老
     */
    List<Integer> elders;

    /**
     * Parses applicants on every call and compares each entry's game data id with the current
     * player's id. Returns false when parsing yields nothing.
     */
    public boolean isApplicanted() {
        List<GuildApplicant> list = Fusion.getList(applicants, GuildApplicant.class);
        if (!Fusion.isEmpty(list)) {
            return Stream.of(list).anyMatch(it -> it.getGameDataId() == App.resourceManager.getId());
        }
        return false;
    }

    @Override
    public String getTitle() {
        return isApplicanted() ? "[已申请]" + guildName : guildName;
    }

    @Override
    public String getContent() {
        StringBuilder builder = new StringBuilder();
        builder.append("要求最低等级:");
        // A needed level of zero or below is shown as 32.
        builder.append(this.getNeededLevel() > 0 ? this.getNeededLevel() : 32);
        builder.append("\n");
        // The closed flag overrides the agreement setting, so only one joining rule is printed.
        if (isCanNotJoin()) {
            builder.append("已经关闭加入申请");
        } else {
            builder.append(isNeedAgreement() ? "需要审核后加入" : "允许任何人加入");
        }
        if (builder.length() > 0) builder.append("\n");
        // The declaration line is added only when a declaration is set.
        if (this.getDeclaration() != null) {
            builder.append("公会宣言:");
            builder.append(this.getDeclaration());
        }
        return builder.toString();
    }

    @Override
    public String getAvatar() {
        return Resource.getAvatar("arena");
    }

    @Override
    public String getGadget() {
        return "ID:" + this.getGuildId();
    }

    @Override
    public void updateContext() {
        // Null parse results become empty lists, so isElder and later readers never see null after
        // this call.
        members = Fusion.getList(membersIds, Integer.class);
        elders = Fusion.getList(eldersIds, Integer.class);
        if (members == null) members = new ArrayList<>();
        if (elders == null) elders = new ArrayList<>();

        // Registration happens after parsing, so the registered guild already has its lists
        // filled.
        App.resourceManager.setGuild(this);
    }

    /**
     * Before updateContext has run, elders is still null.
     */
    public boolean isElder(int gameDataId) {
        return elders.contains(gameDataId);
    }
}
