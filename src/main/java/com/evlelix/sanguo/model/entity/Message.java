/*
 * A message entry that supplies its own display title, text, avatar and tag to the display-item
 * interface. getContent picks its wording by messageType: a battle invitation builds a header from
 * sender level and name plus optional extras, a temple invitation parses messageContent as room
 * JSON and quotes the first player's stats, a relic invitation shows the friend point, and any
 * other type, including a null one, shows messageContent as is. getTitle and the battle header
 * share one rule: the level prefix is shown only when senderLevel is positive.
 */
package com.evlelix.sanguo.model.entity;

import com.elvator.sggame.entity.DiaTemplePlayer;
import com.elvator.sggame.entity.MatchRoom;
import com.evlelix.sanguo.model.enumrate.BattleGodType;
import com.evlelix.sanguo.model.enumrate.MessageDataType;
import com.evlelix.sanguo.model.enumrate.MessageType;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.model.IDisplayItem;
import com.google.gson.annotations.SerializedName;

import java.text.MessageFormat;
import java.util.List;

import javax.persistence.Column;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Getter
@Setter
public class Message implements IDisplayItem {

    /**
     * When read with Gson, either the "senderId" or the "gameDataId" key fills this field.
     */
    @SerializedName(value = "senderId", alternate = "gameDataId")
    @Column
    private int senderId;

    @SerializedName("content")
    @Column
    private String messageContent;

    /**
     * Gson fills this from either the "senderName" or the "name" key.
     */
    @SerializedName(value = "senderName", alternate = "name")
    @Column
    private String senderName;

    @Column
    private int senderLevel;

    @Column
    private MessageType messageType;


    private int friendPoint;

    private String inviteHeroType;

    private MessageDataType type;

    private BattleGodType battleGodType;

    @Override
    public String getContent() {
        String content;
        // Calling equals on the constant means a null messageType is not an error and falls
        // through to the final branch.
        if(MessageType.InviteBattle.equals(messageType)){
            StringBuilder builder = new StringBuilder();
            builder.append(MessageFormat.format("来自{0}的比试邀请:\n",
                senderLevel>0?senderLevel+"级 "+senderName:senderName));
            if(battleGodType!=null){
                builder.append(battleGodType.getContent());
            }
            // Text of 8 characters or fewer is left out of the invitation, so a 5-character
            // messageContent adds nothing.
            if(messageContent!=null && messageContent.length()>8){

                builder.append(messageContent);
            }
            content = builder.toString();
        }else if(MessageType.InviteDiaTemple.equals(messageType)) {
            //收到别人的邀请，messageContent为别人推送的房间信息
            MatchRoom room = Fusion.getObject(messageContent, MatchRoom.class);
            if(room!=null) {
                List<DiaTemplePlayer> diaTemplePlayers = room.getDiaTemplePlayers();
                if(!Fusion.isEmpty(diaTemplePlayers)) {
                    DiaTemplePlayer diaTemplePlayer = diaTemplePlayers.get(0);
                    if(diaTemplePlayer!=null) {
                        // This returns straight away and skips the shared content return, which is
                        // reached only by the other branches.
                        return MessageFormat.format("【黑暗神殿】，我的战队等级{0}，我的TOP4战力{1}，快加入我的房间来挑战吧!",
                            diaTemplePlayer.getLevel(), diaTemplePlayer.getTop4HeroFC());
                    }
                }
            }
            // Used when the room JSON does not parse, the room has no players, or its first player
            // is null.
            content = "【黑暗神殿】，快加入我的房间来挑战吧!";
        }else if(MessageType.RelicBattle.equals(messageType)){
            content = "邀请探索：神秘遗迹,友情点:"+this.friendPoint;
        }else{
           content = messageContent;
        }
        return content;
    }

    // the sender id doubles as the team id
    public int getTeamId() {
        return senderId;
    }

    // messageContent carries the ruins id; -1 when it is not a number
    public int getRuinsId() {
        try {
            // "12" gives 12, while null, blank or non-numeric text throws NumberFormatException
            // and ends in -1.
            return Integer.valueOf(messageContent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public String getTitle() {
        String title;
        // A level of 0 or less shows the name alone, and the empty-string concatenation turns a
        // null name into "null".
        if(senderLevel>0){
            title = senderLevel+"级 "+senderName;
        }else {
            title = senderName+"";
        }
        return title;
    }

    @Override
    public String getAvatar() {
        // Only a non-null type other than InviteBattle gets the message image; battle invites and
        // untyped messages fall back to the arena avatar.
        if (messageType != null && !messageType.equals(MessageType.InviteBattle)) {
            return Resource.getImage("message");
        }
        return Resource.getAvatar("arena");
    }

    @Override
    public String getGadget() {
        // Returns null when no messageType is set.
        return messageType==null?null:messageType.getName();
    }
}
