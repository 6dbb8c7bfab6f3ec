/*
 * Turns game-server endpoints into Java calls through Retrofit. Each abstract method names a path
 * relative to the client's base URL, and its annotated parameters become query parameters, path
 * segments or, in login alone, a form-encoded body field. Login sends the password in the body,
 * while the phone number, push token and version numbers go in the query string. Every method
 * returns an RxJava 1 Observable, and every one but getFullUrl wraps its payload in ApiResponse,
 * so a caller subscribes and then reads the payload's type. The interface holds no state, and any
 * session the server links to these calls travels outside these signatures.
 */
package com.evlelix.sanguo.http;

import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.model.entity.ActivitySettingInfo;
import com.evlelix.sanguo.model.entity.ArenaBattleFiveRecords;
import com.evlelix.sanguo.model.entity.ArenaInfo;
import com.evlelix.sanguo.model.entity.ArenaTeam;
import com.evlelix.sanguo.model.entity.AuctionData;
import com.evlelix.sanguo.model.entity.AwakeStatus;
import com.evlelix.sanguo.model.entity.BattleGodTenRecords;
import com.evlelix.sanguo.model.entity.BattleGodTower;
import com.evlelix.sanguo.model.entity.BattleStatus;
import com.evlelix.sanguo.model.entity.ChargeOrder;
import com.evlelix.sanguo.model.entity.ConquestInfo;
import com.evlelix.sanguo.model.entity.ContractTask;
import com.evlelix.sanguo.model.entity.DailyActivity;
import com.evlelix.sanguo.model.entity.DragonActivitySetting;
import com.evlelix.sanguo.model.entity.DragonBoat;
import com.evlelix.sanguo.model.entity.DragonBoatActivity;
import com.evlelix.sanguo.model.entity.DragonBoatRankListResponse;
import com.evlelix.sanguo.model.entity.DragonBoatRankResponse;
import com.evlelix.sanguo.model.entity.DragonMileageResponse;
import com.evlelix.sanguo.model.entity.DragonPermitProgress;
import com.evlelix.sanguo.model.entity.DragonPermitResponse;
import com.evlelix.sanguo.model.entity.DragonTaskStage;
import com.evlelix.sanguo.model.entity.GameAgent;
import com.evlelix.sanguo.model.entity.GameData;
import com.evlelix.sanguo.model.entity.GameSection;
import com.evlelix.sanguo.model.entity.GuildApplicant;
import com.evlelix.sanguo.model.entity.GuildBattleData;
import com.evlelix.sanguo.model.entity.GuildData;
import com.evlelix.sanguo.model.entity.GuildLeague;
import com.evlelix.sanguo.model.entity.GuildLeagueChallenge;
import com.evlelix.sanguo.model.entity.GuildWarRankItem;
import com.evlelix.sanguo.model.entity.GuildWarRecord;
import com.evlelix.sanguo.model.entity.GuildsBattleInfo;
import com.evlelix.sanguo.model.entity.GuildsBattleTeam;
import com.evlelix.sanguo.model.entity.GuildsWarAssassinRecords;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Invitee;
import com.evlelix.sanguo.model.entity.LoginInfo;
import com.evlelix.sanguo.model.entity.Mail;
import com.evlelix.sanguo.model.entity.MarketApkFile;
import com.evlelix.sanguo.model.entity.Mercenary;
import com.evlelix.sanguo.model.entity.Message;
import com.evlelix.sanguo.model.entity.MineData;
import com.evlelix.sanguo.model.entity.MyMercenary;
import com.evlelix.sanguo.model.entity.Pet;
import com.evlelix.sanguo.model.entity.PlayerGuildData;
import com.evlelix.sanguo.model.entity.QunXiongBattleResult;
import com.evlelix.sanguo.model.entity.QunXiongDiceResult;
import com.evlelix.sanguo.model.entity.QunXiongMoveResult;
import com.evlelix.sanguo.model.entity.QunXiongPlayerData;
import com.evlelix.sanguo.model.entity.RelicData;
import com.evlelix.sanguo.model.entity.ShopItem;
import com.evlelix.sanguo.model.entity.Task;
import com.evlelix.sanguo.model.entity.TeamRankInfo;
import com.evlelix.sanguo.model.entity.TempleExpeditionChallengeRecord;
import com.evlelix.sanguo.model.entity.TempleExpeditionPlayerData;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.entity.TreasureBattleRecord;
import com.evlelix.sanguo.model.entity.TreasureSearchResult;
import com.evlelix.sanguo.model.entity.UserLincense;
import com.evlelix.sanguo.model.entity.WishActivity;
import com.evlelix.sanguo.model.entity.WishPlayerData;
import com.evlelix.sanguo.model.entity.WishTaskItem;
import com.evlelix.sanguo.model.enumrate.SkillAugmentType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.enumrate.WuXingType;
import com.evlelix.sanguo.model.result.ArenaResult;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.model.result.BuySkillResult;
import com.evlelix.sanguo.model.result.ChargeResult;
import com.evlelix.sanguo.model.result.ComplexResult;
import com.evlelix.sanguo.model.result.DailySignResult;
import com.evlelix.sanguo.model.result.DianJinResult;
import com.evlelix.sanguo.model.result.EnchantResult;
import com.evlelix.sanguo.model.result.EquipResult;
import com.evlelix.sanguo.model.result.HeroUpgradeResult;
import com.evlelix.sanguo.model.result.MaoLuResult;
import com.evlelix.sanguo.model.result.PetResult;
import com.evlelix.sanguo.model.result.PickResult;
import com.evlelix.sanguo.model.result.PowerResult;
import com.evlelix.sanguo.model.result.RestBattleResult;
import com.evlelix.sanguo.model.result.ResurrectionResult;
import com.evlelix.sanguo.model.result.RewardResult;
import com.evlelix.sanguo.model.result.SellResult;
import com.evlelix.sanguo.model.result.ShopPurchaseResult;
import com.evlelix.sanguo.model.result.ShopRefreshResult;
import com.evlelix.sanguo.model.result.SinglePickResult;
import com.evlelix.sanguo.model.result.SkillUpgradeResult;
import com.evlelix.sanguo.model.result.TempleResult;
import com.evlelix.sanguo.model.result.TongqianResult;
import com.evlelix.sanguo.model.result.UpgradeResult;
import com.evlelix.sanguo.model.result.UseGiftResult;
import com.evlelix.sanguo.model.result.UseGoldenPillResult;
import com.evlelix.sanguo.model.result.UseResult;
import com.evlelix.sanguo.model.result.WishResult;
import com.evlelix.sanguo.model.result.WuXingResult;
import com.evlelix.sanguo.model.result.YuanbaoResult;
import com.evlelix.sanguo.view.star.model.Star;
import com.evlelix.sanguo.view.star.model.StarColor;
import com.evlelix.sanguo.view.star.model.StarInfo;
import com.evlelix.support.response.ApiResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface GameApi {

    /**
     * 玩家登录，获取 gameSectionIds
     *
     * @param mobile      手机号
     * @param password    密码 to login
     * @param jpushToken  推送 token
     * @param versionCode version code
     */
    @FormUrlEncoded
    @POST("auth/login.do")
    Observable<ApiResponse<LoginInfo>> login(
            @Query("mobile") String mobile,  // phone number
            @Field("password") String password,
            @Query("token") String jpushToken,
            @Query("id") int gameVersionId,
            @Query("app") int gameVersionId2,
            @Query("versionCode") int versionCode);

    /**
     * The static data arrives as one String payload rather than a typed object, so any unpacking
     * or parsing of it is left to the caller.
     */
    @POST("data/get_game_static_data_string.do")
    Observable<ApiResponse<String>> getZippedGameStaticData();

    /**
     * 拉取玩家的角色列表，也就是 gameSection 里面的内容
     */
    @POST("game/query_game_sections.do")
    Observable<ApiResponse<List<GameSection>>> queryGameSections();

    /**
     * 进入某个 section, 进入游戏
     */
    @POST("game/start_game.do")
    Observable<ApiResponse<GameContext>> startGame(@Query("gameSectionId") int gameSectionId,
                                                   @Query("mobileInform") String mobile);//手机信息


    /**
     * This call, getZippedGameStaticData and checkUpgrade sit under the data/ prefix. The other
     * calls sit under game/ or auth/.
     */
    @POST("data/get_user_lincense.do")
    Observable<ApiResponse<UserLincense>> getUserLincenseContent();

    @POST("game/refresh_after_charge.do")
    Observable<ApiResponse<ChargeResult>> refreshAfterCharge();

    @POST("game/skip_battle_details.do")
    Observable<ApiResponse<YuanbaoResult>> skipBattle();

    @POST("game/get_task_list.do")
    Observable<ApiResponse<List<Task>>> getTaskList();

    /**
     * Both ids are primitives, so taskId and option are always in the query. An option of 0 is
     * sent as 0, not dropped.
     */
    @POST("game/get_task_rewards.do")
    Observable<ApiResponse<RewardResult>> getTaskRewards(@Query("taskId") int taskId,
                                                         @Query("option") int option);

    @POST("game/get_relic_rewards.do")
    Observable<ApiResponse<List<Things>>> getRelicRewards();

    @POST("game/get_contracttask_list.do")
    Observable<ApiResponse<List<ContractTask>>> getContractTaskList();

    /**
     * Unlike getTaskRewards, which returns a RewardResult, this returns a single Things.
     */
    @POST("game/get_contracttask_rewards.do")
    Observable<ApiResponse<Things>> getContractTaskRewards(@Query("taskId") int taskId);

    @POST("game/get_daily_activites.do")
    Observable<ApiResponse<List<DailyActivity>>> getDailyActivites();

    @POST("game/get_daily_activity_rewards.do")
    Observable<ApiResponse<RewardResult>> getDailyActivityRewards(@Query("activityId") int activityId);

    /**
     * The reply carries no payload, so success can only be read from the ApiResponse itself.
     */
    @POST("game/complete_activity.do")
    Observable<ApiResponse<Void>> completeActivity(@Query("activityId") int activityId);

    /**
     * The method name says timed activities while the path and element type say activitysetting.
     * Callers find it by the name and the server by the path.
     */
    @POST("game/get_activitysetting_list.do")
    Observable<ApiResponse<List<ActivitySettingInfo>>> getTimedActivites();

    /**
     * 获取活动
     */
    @POST("game/get_activitysetting_rewards.do")
    Observable<ApiResponse<List<Things>>> getActivitySettingRewards(@Query("id") int activitySettingId);

    /**
     * 选择出战武将
     */
    @POST("game/set_mercenary.do")
    Observable<ApiResponse<Void>> setMercenary(@Query("heroType") String heroType,
                                               @Query("index") int num);

    /**
     * 获取佣兵列表
     */
    @POST("game/get_mymercenary_list.do")
    Observable<ApiResponse<List<MyMercenary>>> getMyMercenarys();

    /**
     * 获取佣兵列表
     */
    @POST("game/get_mercenary_list.do")
    Observable<ApiResponse<List<Mercenary>>> getGuildMercenarys(
            @Query("allMercenary") Integer all/**是否所有的*/);

    /**
     * 召回出战佣兵
     */
    @POST("game/recall_mercenary.do")
    Observable<ApiResponse<TongqianResult>> recallMercenary(@Query("heroType") String heroType);

    /**
     * The player is named by both mobile and gameDataId. The Java parameter days goes out under
     * the key banDays. This call and kickUser sit under auth/ rather than game/.
     */
    @POST("auth/add_banuser.do")
    Observable<ApiResponse<Void>> addBanSpeaker(@Query("mobile") String mobile,
                                                @Query("gameDataId") int gameDataId,
                                                @Query("banDays") int days);

    /**
     * Uses the same two identifying keys as addBanSpeaker but carries no duration.
     */
    @POST("auth/kick_user.do")
    Observable<ApiResponse<Void>> kickUser(@Query("mobile") String mobile,
                                           @Query("gameDataId") int gameDataId);

    /**
     * 获取邮件附件
     */
    @POST("game/get_allmail_attachment.do")
    Observable<ApiResponse<List<Things>>> getAllMailAttachment();

    /**
     * Only the game data id is needed here, unlike the auth/ ban call, which also takes a phone
     * number. removeBlackSpeaker takes the same id to undo this.
     */
    @POST("game/add_blackspeaker.do")
    Observable<ApiResponse<Void>> addBlackSpeaker(@Query("gameDataId") int gameDataId);//要屏蔽的玩家ID

    /**
     * 移除屏蔽
     */
    @POST("game/remove_blackspeaker.do")
    Observable<ApiResponse<Void>> removeBlackSpeaker(@Query("gameDataId") int gameDataId);

    /**
     * 离开帮会
     */
    @POST("game/exit_guild.do")
    Observable<ApiResponse<GameData>> exitGuild();
    /**
     * 解散帮会
     */
    @POST("game/dissolve_guild.do")
    Observable<ApiResponse<GameData>> dissolveGuild();

    /**
     * 任命元老
     */
    @POST("game/appoint_elder.do")
    Observable<ApiResponse<GuildData>> appointElder(@Query("gameDataId") int gameDataId);//将要任命的元老的ID

    /**
     * The blocked players come back as Message entries rather than a player type.
     */
    @POST("game/get_blackspeakers.do")
    Observable<ApiResponse<List<Message>>> getBlackSpeakers();

    @POST("game/get_agent_list.do")
    Observable<ApiResponse<List<GameAgent>>> getAgentList();

    /**
     * agentId is boxed, so a null agent drops the agentId key. A null tradeNo is dropped the same
     * way.
     */
    @POST("game/add_chosed_agent.do")
    Observable<ApiResponse<Void>> setAgent(@Query("tradeNo") String tradeNo, @Query("agentId") Integer agentId);

    /**
     * The account and user name travel in the URL query string, not in a body.
     */
    @POST("game/set_alipay_info.do")
    Observable<ApiResponse<Void>> setAlipayInfo(@Query("account") String account,
                                                @Query("userName") String userName);

    /**
     * This call and the three applicant and member calls below all take the target's gameDataId
     * and return a GuildData. A caller can take the guild view from the reply rather than query
     * the guild again.
     */
    @POST("game/remove_elder.do")
    Observable<ApiResponse<GuildData>> removeElder(@Query("gameDataId") int gameDataId);//将要移除的元老的ID

    @POST("game/disagree_for_application.do")
    Observable<ApiResponse<GuildData>> disagreeForApplication(@Query("gameDataId") int gameDataId);

    @POST("game/remove_guild_member.do")
    Observable<ApiResponse<GuildData>> removeGuildMember(@Query("gameDataId") int gameDataId);

    /**
     * Shares its key and reply type with disagreeForApplication, and only the path says whether
     * the applicant is accepted or refused.
     */
    @POST("game/agree_for_application.do")
    Observable<ApiResponse<GuildData>> agreeForApplication(@Query("gameDataId") int gameDataId);

    /**
     * 根据名称模糊查询军团
     */
    @POST("game/search_guild.do")
    Observable<ApiResponse<List<GuildData>>> searchGuild(@Query("searchStr") String searchStr);

    /**
     * All five values are sent on every call: the two booleans as true or false, and neededLevel
     * and yuanbao as integers. So one setting can't be sent alone; only a null modifyName is left
     * out.
     */
    @POST("game/guild_setting.do")
    Observable<ApiResponse<GuildData>> guildSetting(@Query("modifyName") String modifyName,
                                                    @Query("isAgreeable") boolean isAgreeable,
                                                    @Query("isCanNotJoin") boolean isCanNotJoin,
                                                    @Query("neededLevel") int neededLevel,
                                                    @Query("yuanbao") int yuanbao);


    @POST("game/get_mail_list.do")
    Observable<ApiResponse<List<Mail>>> getMailList();

    /**
     * 获取邮件附件
     */
    @POST("game/get_mail_attachment.do")
    Observable<ApiResponse<List<Things>>> getMailAttachment(@Query("mailId") int mailId);

    /**
     * 获取粮草
     */
    @POST("game/purchase_liangcao.do")
    Observable<ApiResponse<PowerResult>> purchaseLiangcao();

    /**
     * 战斗接口
     */
    @POST("game/start_{battleField}_battle.do")
    Observable<ApiResponse<BattleResult>> startBattle(@Path("battleField") String battleField,
                                                      @Query("battleIndex") int battleIndex,
                                                      @Query("formation") String formation,
                                                      @Query("mercenaryFormation") String mercenaryFormation,
                                                      @Query("battleMethod") String type,
                                                      @Query("winStar") int star);

    /**
     * battleIndex matches the key of the same name in startBattle. Here the essence segment is
     * fixed, whereas startBattle takes its segment through {battleField}, so a battleField of
     * essence there posts to game/start_essence_battle.do.
     */
    @POST("game/reset_essence_battle.do")
    Observable<ApiResponse<RestBattleResult>> resetEssenceBattle(@Query("battleIndex") int battleIndex);

    /**
     * 组合武将
     */
    @POST("game/hero_compose.do")
    Observable<ApiResponse<HeroUpgradeResult>> heroCompose(
            @Query("heroType") String heroType);

    /**
     * 我的武将
     */
    @POST("game/query_my_heroes.do")
    Observable<ApiResponse<List<Hero>>> queryMyHeroes();

    /**
     * 接收消息
     *
     * @param type 消息类型
     */
    @POST("game/receive_message.do")
    Observable<ApiResponse<List<Message>>> receiveMeassages(@Query("messageDataType") String type);

    /**
     * Takes the same mailId key as getMailAttachment.
     */
    @POST("game/mark_single_mail_as_read.do")
    Observable<ApiResponse<Void>> markSingleMailAsRead(@Query("mailId") int mailId);

    /**
     * 删除某条消息
     */
    @POST("game/delete_message.do")
    Observable<ApiResponse<Void>> deleteMessage(@Query("mobile") String mobile, @Query("messageIndex") int msgIndex);

    /**
     * 消息发送给用户
     */
    @POST("game/send_message.do")
    Observable<ApiResponse<Void>> sendMessage(@Query("messageDataId") int targetDataId,
                                              @Query("content") String content,
                                              @Query("messageType") String messageType,
                                              @Query("inviteHeroType") String type,
                                              @Query("messageDataType") String src);

    /**
     * 发送所有人的消息
     */
    @POST("game/send_private_messages.do")
    Observable<ApiResponse<Void>> sendPrivateMessages(@Query("messageDataIds") String ids,
                                                      @Query("content") String content,
                                                      @Query("inviteHeroType") String type,
                                                      @Query("messageType") String messageType);

    /**
     * 换取铜钱
     */
    @POST("game/lucky_exchange.do")
    Observable<ApiResponse<DianJinResult>> getTongqianFromYuanbao(@Query("continueUse") int useCount);

    /**
     * The payload is a bare Integer rather than a result object.
     */
    @POST("game/check_dianjin_discount.do")
    Observable<ApiResponse<Integer>> getDianJinRatio();

    /**
     * inviteeIds is a single String, so several invitees have to be joined into one value by the
     * caller before the call. getInviterInformation supplies Invitee entries.
     */
    @POST("game/send_relic_invitation.do")
    Observable<ApiResponse<Void>> sendRelicInvitation(@Query("inviteeIds") String inviteeIds);

    @POST("game/get_inviter_information.do")
    Observable<ApiResponse<List<Invitee>>> getInviterInformation();

    @POST("game/get_yuanbao_count.do")
    Observable<ApiResponse<YuanbaoResult>> getYuanbaoCount();

    /**
     * yuanbao is primitive and always present, while a null name or inviteCode is omitted.
     */
    @POST("game/modify_team_name.do")
    Observable<ApiResponse<Void>> modifyTeamName(@Query("name") String name,
                                                 @Query("inviteCode") String inviteCode,
                                                 @Query("yuanbao") int yuanbao);

    /**
     * This call and enterIntoWJSL share a reply type, a list of BattleStatus, and differ only in
     * path.
     */
    @POST("game/enter_into_tjcs.do")
    Observable<ApiResponse<List<BattleStatus>>> enterIntoTJCS();

    @POST("game/enter_into_wjsl.do")
    Observable<ApiResponse<List<BattleStatus>>> enterIntoWJSL();

    @POST("data/get_version_info.do")
    Observable<ApiResponse<UpgradeResult>> checkUpgrade();

    @POST
    Observable<MarketApkFile> getFullUrl(@Url String url,
                                         @Query("package") String appPackage,
                                         @Query("from") String marketPackage);

    @POST("game/enter_into_soulcasket.do")
    Observable<ApiResponse<SinglePickResult>> enterIntoSoulCasketPick();

    /**
     * times is boxed, so passing null omits the times key from the request.
     */
    @POST("game/soulcasket_pick.do")
    Observable<ApiResponse<PickResult>> soulCasketPick(@Query("times") Integer times);

    /**
     * goodChance goes out under the query key forTest. Both it and tenTimes are primitives, so
     * both keys appear on every request.
     */
    @POST("game/yuanbao_pick.do")
    Observable<ApiResponse<PickResult>> yuanbaoPick(@Query("tenTimes") int tenTimes,
                                                    @Query("forTest") int goodChance);

    /**
     * Same keys and rules as yuanbaoPick, with only the path differing.
     */
    @POST("game/tongqian_pick.do")
    Observable<ApiResponse<PickResult>> tongQianPick(@Query("tenTimes") int tenTimes,
                                                     @Query("forTest") int goodChance);


    /**
     * objectId is sent as thingType and attachStr as thingsStr. beginMagicAttach, which takes only
     * heroType and returns a Hero, is the other magic-attach call.
     */
    @POST("game/do_magic_attach.do")
    Observable<ApiResponse<EnchantResult>> enchant(@Query("heroType") String heroType,
                                                   @Query("thingType") String objectId,
                                                   @Query("thingsStr") String attachStr);

    @POST("game/get_all_pets.do")
    Observable<ApiResponse<List<Pet>>> getPetList();

    /**
     * petId is a String here and in every other pet call, unlike the int ids used for mail, guilds
     * and treasures.
     */
    @POST("game/hatch_pet.do")
    Observable<ApiResponse<Pet>> openPetEgg(@Query("petId") String petId);

    /**
     * 分解宠物
     */
    @POST("game/resolve_Pet.do")
    Observable<ApiResponse<Void>> decompose(@Query("petId") String petId);


    /**
     * targetId goes out as petId, and objectIds as thingListString, one string holding every item
     * fed in.
     */
    @POST("game/feed_Pet.do")
    Observable<ApiResponse<Pet>> feed(@Query("petId") String targetId,
                                      @Query("thingListString") String objectIds);

    /**
     * 装备宠物
     */
    @POST("game/equip_Pet.do")
    Observable<ApiResponse<Void>> equip(@Query("petId") String petId,
                                        @Query("heroType") String heroType);

    /**
     * 卸载宠物
     */
    @POST("game/uninstall_Pet.do")
    Observable<ApiResponse<Void>> unEquip(@Query("petId") String petId);

    /**
     * The yuanbao and tongqian amounts are both primitives, so both are sent on every call.
     * replacePetSkill takes the same petId and index keys.
     */
    @POST("game/refresh_pet_skill.do")
    Observable<ApiResponse<SkillAugmentType>> refreshPetSkill(@Query("petId") String petId,
                                                              @Query("index") int index,
                                                              @Query("yuanbao") int yuanbao,
                                                              @Query("tongqian") int tongqian);

    @POST("game/replace_pet_skill.do")
    Observable<ApiResponse<Void>> replacePetSkill(@Query("petId") String petId,
                                                  @Query("index") int index);

    /**
     * type is a free String here, while refreshPetSkill names its target with an int index.
     */
    @POST("game/upgrade_petskill_level.do")
    Observable<ApiResponse<Void>> upgradePetSkillLevel(@Query("petId") String petId,
                                                       @Query("type") String type);

    /**
     * heroId is sent as heroType. One skill goes under skillType, unlike upgradeAllSkill's
     * skillTypes.
     */
    @POST("game/skill_upgrade.do")
    Observable<ApiResponse<SkillUpgradeResult>> skillUpgrade(@Query("heroType") String heroId,
                                                             @Query("skillType") String skillType);

    /**
     * heroId is sent as heroType, and skillTypes carries several skills in one String, so the
     * caller builds that value.
     */
    @POST("game/upgrade_all_skill.do")
    Observable<ApiResponse<SkillUpgradeResult>> upgradeAllSkill(@Query("heroType") String heroId,
                                                                @Query("skillTypes") String skillTypes);

    @POST("game/buy_skill_point.do")
    Observable<ApiResponse<BuySkillResult>> buySkillPoint();

    /**
     * objectIds goes out as one thingListString. useObject below takes a single thing plus a count
     * instead.
     */
    @POST("game/hero_eat_something.do")
    Observable<ApiResponse<UseResult>> useMultiObject(@Query("heroType") String heroType,
                                                      @Query("thingListString") String objectIds);

    /**
     * objectId is sent as thingType.
     */
    @POST("game/equip_object.do")
    Observable<ApiResponse<EquipResult>> equipObject(@Query("heroType") String heroType,
                                                     @Query("thingType") String objectId);

    /**
     * count is a String, not a number, so the caller formats it, and a null count is omitted.
     * objectId goes out as thingType.
     */
    @POST("game/use_object.do")
    Observable<ApiResponse<UseResult>> useObject(@Query("heroType") String heroType,
                                                 @Query("thingType") String objectId,
                                                 @Query("count") String count);

    @POST("game/use_gift_box.do")
    Observable<ApiResponse<UseGiftResult>> useGiftBox(@Query("type") String type,
                                                      @Query("category") String category);

    /**
     * As with useObject, count is a String and objectId goes out as thingType.
     */
    @POST("game/sale_object.do")
    Observable<ApiResponse<SellResult>> saleObject(@Query("thingType") String objectId,
                                                   @Query("count") String count);

    /**
     * euqipIds goes out as thingListString, one string for many things, whereas saleObject sells a
     * single thingType.
     */
    @POST("game/sale_object_list.do")
    Observable<ApiResponse<SellResult>> saleObjectList(@Query("thingListString") String euqipIds);

    /**
     * {prefix} is spliced into the path, so one method reaches several shops. A prefix p yields
     * game/enter_into_pshop.do with no separator added, so the prefix must carry its own
     * underscore. Retrofit URL-encodes the value by default, so a slash in it can't add path
     * segments.
     */
    @POST("game/enter_into_{prefix}shop.do")
    Observable<ApiResponse<List<ShopItem>>> enterIntoShop(@Path("prefix") String prefix,
                                                          @Query("chapter") int chapter);

    /**
     * The prefix must match the one given to enterIntoShop to reach the same shop, since only the
     * path picks it. itemIndex goes out as index, and chapter is always sent.
     */
    @POST("game/buy_{prefix}goods.do")
    Observable<ApiResponse<ShopPurchaseResult>> buyGood(@Path("prefix") String prefix,
                                                        @Query("index") int itemIndex,
                                                        @Query("chapter") int chapter);

    /**
     * Built from the same prefix and chapter as enterIntoShop.
     */
    @POST("game/refresh_{prefix}shop_goods_list.do")
    Observable<ApiResponse<ShopRefreshResult>> refreshShopGood(@Path("prefix") String prefix,
                                                               @Query("chapter") int chapter);

    @POST("game/get_rank_list_by_type.do")
    Observable<ApiResponse<List<TeamRankInfo>>> getRankListByType(@Query("rankType") String type);

    /**
     * {prefix} follows the same splicing rule as the shop paths.
     */
    @POST("game/set_{prefix}defensive_formation.do")
    Observable<ApiResponse<Void>> setDefensiveFormation(@Path("prefix") String prefix,
                                                        @Query("formation") String formation);

    /**
     * The arena calls that take a prefix build their paths the same way as the shop calls, by
     * plain insertion.
     */
    @POST("game/get_{prefix}arena_battle_records.do")
    Observable<ApiResponse<ArenaBattleFiveRecords>> getArenaBattleRecords(@Path("prefix") String prefix);

    /**
     * prefix fills the {prefix} slot in the same way as the
     * other arena paths.
     */
    @POST("game/buy_{prefix}arena_ticket.do")
    Observable<ApiResponse<ArenaResult>> buyArenaTicket(@Path("prefix") String prefix);

    @POST("game/reset_{prefix}arena_margin_time.do")
    Observable<ApiResponse<ArenaResult>> resetArenaMarginTime(@Path("prefix") String prefix);

    /**
     * The prefixed path can reach the fixed one below. A prefix of crossserver_ builds
     * game/refresh_crossserver_arena_teams.do, the same path refreshCrossServerArenaTeams posts
     * to, and enterIntoArena with that prefix matches enterIntoCrossServerArena.
     */
    @POST("game/refresh_{prefix}arena_teams.do")
    Observable<ApiResponse<List<ArenaTeam>>> refreshArenaTeams(@Path("prefix") String prefix);

    @POST("game/refresh_crossserver_arena_teams.do")
    Observable<ApiResponse<List<ArenaTeam>>> refreshCrossServerArenaTeams();

    @POST("game/enter_into_{prefix}arena.do")
    Observable<ApiResponse<ArenaInfo>> enterIntoArena(@Path("prefix") String prefix);

    @POST("game/enter_into_crossserver_arena.do")
    Observable<ApiResponse<ArenaInfo>> enterIntoCrossServerArena();


    /**
     * teamId and teamRank are primitives and always sent, while a null formation is dropped. The
     * cross and peak arena calls below use the same three keys.
     */
    @POST("game/start_arena_battle.do")
    Observable<ApiResponse<BattleResult>> startArenaBattle(@Query("teamId") int teamId,
                                                           @Query("teamRank") int teamRank,
                                                           @Query("formation") String formation);

    @POST("game/start_crossarena_battle.do")
    Observable<ApiResponse<BattleResult>> startCrossArenaBattle(@Query("teamId") int teamId,
                                                                @Query("teamRank") int teamRank,
                                                                @Query("formation") String formation);

    /**
     * Unlike the other two arena battles, this returns a list of BattleResult from one call, so
     * callers handle several results.
     */
    @POST("game/start_peakarena_battle.do")
    Observable<ApiResponse<List<BattleResult>>> startPeakArenaBattle(@Query("teamId") int teamId,
                                                                     @Query("teamRank") int teamRank,
                                                                     @Query("formation") String formation);

    @POST("game/enter_into_diatemple.do")
    Observable<ApiResponse<TempleResult>> enterIntoDiaTemple();

    /**
     * type goes out as battleType, and a null mercenaryFormation is dropped.
     */
    @POST("game/start_diatemple_battle.do")
    Observable<ApiResponse<BattleResult>> startDiaTempleBattle(@Query("formation") String formation,
                                                               @Query("mercenaryFormation")String mercenaryFormation,
                                                               @Query("battleType") int type);

    /**
     * Ticket purchases for the arena, this temple and the contract temple all return ArenaResult,
     * so one handler can read them.
     */
    @POST("game/buy_diatemple_ticket.do")
    Observable<ApiResponse<ArenaResult>> buyDiaTempleTicket();

    /**
     * count is boxed, so null drops it, while sectionId
     * is always present.
     */
    @POST("game/pay_for_orders_by_charge_type.do")
    Observable<ApiResponse<ChargeOrder>> payForOrdersByChargeType(@Query("sectionId") int sectionId,
                                                                  @Query("chargeType") String chargeType,
                                                                  @Query("count") Integer count,
                                                                  @Query("payType") String payType);


    @POST("game/enter_into_cottage.do")
    Observable<ApiResponse<MaoLuResult>> enterIntoCottage();

    /**
     * Same shape as payForOrdersByChargeType, but an int money amount takes the place of
     * chargeType. count is boxed and dropped when null.
     */
    @POST("game/pay_for_orders.do")
    Observable<ApiResponse<ChargeOrder>> payForOrders(@Query("sectionId") int sectionId,
                                                      @Query("money") int money,
                                                      @Query("count") Integer count,
                                                      @Query("payType") String payType);

    /**
     * items goes out as thingListString, and the reply is typed UseGoldenPillResult.
     */
    @POST("game/upgrade_team_level.do")
    Observable<ApiResponse<UseGoldenPillResult>> upgradeTeamLevel(@Query("thingListString") String items);

    @POST("game/enter_into_contracttemple.do")
    Observable<ApiResponse<TempleResult>> enterIntoContractTemple();

    /**
     * Takes no mercenaryFormation, unlike the dia temple battle. contractStr is one String built
     * by the caller.
     */
    @POST("game/start_contracttemple_battle.do")
    Observable<ApiResponse<BattleResult>> startContractTempleBattle(
            @Query("formation") String formation,
            @Query("contractStr") String contractStr);


    @POST("game/buy_contracttemple_ticket.do")
    Observable<ApiResponse<ArenaResult>> buyContractTempleTicket();

    /**
     * The same activity id key is used by getDragonActivitySetting.
     */
    @POST("game/enter_into_dragonboatactivity.do")
    Observable<ApiResponse<DragonBoatActivity>> enterIntoDragonBoatActivity(@Query("id") int activityId);

    @POST("game/get_dragonboat_list.do")
    Observable<ApiResponse<List<DragonBoat>>> getDragonBoatList();

    @POST("game/get_dragon_activity_setting.do")
    Observable<ApiResponse<DragonActivitySetting>> getDragonActivitySetting(@Query("id") int activityId);

    @POST("game/enter_into_auctionhall.do")
    Observable<ApiResponse<List<AuctionData>>> enterIntoHall();

    /**
     * auctionId and yuanbao are primitives and always sent, and the reply carries no payload.
     */
    @POST("game/start_auction.do")
    Observable<ApiResponse<Void>> startAuction(
            @Query("auctionId") int auctionId,
            @Query("yuanbao") int yuanbao);

    // 探宝 接口 返回 mineData
    @POST("game/enter_mine_treasure.do")
    Observable<ApiResponse<MineData>> enterMineTreasure();

    /**
     * This call and getTreasureRobStatus both return a TreasureSearchResult.
     */
    @POST("game/search_treasure.do")
    Observable<ApiResponse<TreasureSearchResult>> searchTreasure();

    @POST("game/get_treasure_rob_status.do")
    Observable<ApiResponse<TreasureSearchResult>> getTreasureRobStatus();

    /**
     * treasureId is the key shared by every treasure call that follows.
     */
    @POST("game/get_treasure_battle_records.do")
    Observable<ApiResponse<List<TreasureBattleRecord>>> getTreasureBattleRecords(@Query("treasureId") int treasureId);

    /**
     * winStar is boxed here, so null omits it. startBattle and startConquestBattle take winStar as
     * a primitive and always include it.
     */
    @POST("game/start_rob_treasure.do")
    Observable<ApiResponse<BattleResult>> startRobTreasure(@Query("treasureId") int treasureId,
                                                           @Query("formation") String formation,
                                                           @Query("winStar") Integer winStar);

    /**
     * Returns MineData, the same type as enterMineTreasure, so both replies can feed one view.
     */
    @POST("game/start_mine_treasure.do")
    Observable<ApiResponse<MineData>> startMineTreasure(@Query("treasureId") int treasureId,
                                                        @Query("type") String type,
                                                        @Query("formation") String formation);

    @POST("game/take_away_treasure.do")
    Observable<ApiResponse<List<Things>>> takeAwayTreasure(@Query("treasureId") int treasureId);

    // 仇战 接口
    @POST("game/enter_into_conquest.do")
    Observable<ApiResponse<ConquestInfo>> enterConquest();

    /**
     * deadHeroType is sent as heroType.
     */
    @POST("game/resurrection_conquest_hero.do")
    Observable<ApiResponse<ResurrectionResult>> resurrectionConquestHero(@Query("heroType") String deadHeroType,
                                                                          @Query("gameDataId") int gameDataId);

    @POST("game/reset_conquest_battle.do")
    Observable<ApiResponse<Void>> resetConquestBattle(@Query("mode") int mode);

    /**
     * Takes the same keys as startBattle except battleMethod, and posts to a fixed path with no
     * {battleField}.
     */
    @POST("game/start_conquest_battle.do")
    Observable<ApiResponse<BattleResult>> startConquestBattle(@Query("battleIndex") int battleIndex,
                                                              @Query("formation") String formation,
                                                              @Query("mercenaryFormation") String mercenaryFormation,
                                                              @Query("winStar") int star);

    /**
     * seriesId and stage name one reward. claimAllTasks takes no arguments and returns the same
     * list type.
     */
    @POST("game/claim_dragon_task_reward.do")
    Observable<ApiResponse<List<Things>>> claimDragonTaskReward(@Query("seriesId") int seriesId,
                                                                @Query("stage") int stage);

    @POST("game/dragon_tasks_claim.do")
    Observable<ApiResponse<List<Things>>> claimAllTasks();

    /**
     * The formation comes back as a raw String payload.
     */
    @POST("game/get_arena_form.do")
    Observable<ApiResponse<String>> getArenaForm(@Query("gameDataId") int gameDataId);

    @POST("game/get_dragon_task_list.do")
    Observable<ApiResponse<List<DragonTaskStage>>> getDragonTaskList();

    /**
     * type is an enum sent under targetType, converted to text by Retrofit's default string
     * conversion. convertWuXing shares this signature, and abandonWuXing needs only the hero.
     */
    @POST("game/upgrade_wuxing.do")
    Observable<ApiResponse<WuXingResult>> upgradeWuXing(@Query("heroType") String heroType,
                                                        @Query("targetType") WuXingType type);

    @POST("game/convert_wuxing.do")
    Observable<ApiResponse<WuXingResult>> convertWuXing(@Query("heroType") String heroType,
                                                        @Query("targetType") WuXingType type);

    @POST("game/abandon_wuxing.do")
    Observable<ApiResponse<WuXingResult>> abandonWuXing(@Query("heroType") String heroType);

    /**
     * The code travels in the URL query string.
     */
    @POST("game/use_redeem_code.do")
    Observable<ApiResponse<List<Things>>> useCode(@Query("code") String code);

    @POST("game/daily_sign.do")
    Observable<ApiResponse<DailySignResult>> dailySign();

    @POST("game/get_sign_rewards_in_month.do")
    Observable<ApiResponse<List<Things>>> getSignRewardsListInThisMonth();

    /**
     * This method is overloaded. This startGuildBattle and the one taking battleIndex share a name
     * but post to different paths, start_guild_battle.do and start_guild_battles.do, so the
     * argument list alone decides which endpoint is hit.
     */
    @POST("game/start_guild_battle.do")
    Observable<ApiResponse<BattleResult>> startGuildBattle(@Query("teamId") int teamId,
                                                           @Query("formation") String mFormation,
                                                           @Query("enemyFormation") String enemyFormation);

    @POST("game/enter_into_guildbattle.do")
    Observable<ApiResponse<GuildBattleData>> enterGuildBattle();

    /**
     * starId is sent as index and, being boxed, is omitted when null. saleStar and fuseStar use
     * the same key.
     */
    @POST("game/pick_star.do")
    Observable<ApiResponse<StarInfo>> pickStar(@Query("index") Integer starId);

    @POST("game/search_star.do")
    Observable<ApiResponse<StarInfo>> searchStar(@Query("times") Integer times);

    @POST("game/sale_star.do")
    Observable<ApiResponse<StarInfo>> saleStar(@Query("index") Integer starId);

    @POST("game/fuse_star.do")
    Observable<ApiResponse<List<Star>>> fuseStar(@Query("index") Integer starId);

    /**
     * starId goes out as starIndex and is always sent. index is boxed and dropped when null. So
     * here index does not name the star itself, unlike pickStar and saleStar.
     */
    @POST("game/equip_star.do")
    Observable<ApiResponse<List<Star>>> equipStar(@Query("heroType") String heroType,
                                                  @Query("starIndex") int starId,
                                                  @Query("index") Integer index);

    /**
     * Only the hero and the boxed index are sent, so the star is found by slot rather than by
     * starIndex.
     */
    @POST("game/uninstall_star.do")
    Observable<ApiResponse<List<Star>>> uninstallStar(@Query("heroType") String heroType,
                                                      @Query("index") Integer index);

    /**
     * thingsStr carries the items and petIdsStr the pets, each joined into one string.
     */
    @POST("game/upgrade_pet_level.do")
    Observable<ApiResponse<PetResult>> upgradePetLevel(@Query("petId") String petId,
                                                       @Query("thingsStr") String thingsStr,
                                                       @Query("petIdsStr") String petIdsStr);


    @POST("game/upgrade_premium.do")
    Observable<ApiResponse<DragonPermitProgress>> upgradePremium();

    /**
     * typeId goes out as rewardType, and level is always sent.
     */
    @POST("game/get_claim_permit_reward.do")
    Observable<ApiResponse<List<Things>>> claimPermitReward(@Query("level") int level,
                                                            @Query("rewardType") int typeId);

    @POST("game/enter_wish_activity.do")
    Observable<ApiResponse<WishPlayerData>> enterWishActivity();

    @POST("game/start_wish.do")
    Observable<ApiResponse<WishResult>> startWish(@Query("currentWishStage") int currentWishStage);

    @POST("game/upgrade_dragonboat.do")
    Observable<ApiResponse<DragonBoatActivity>> upgradeDragonBoat(@Query("boatType") int boatType);

    /**
     * useZongziCount goes out as zongziCount, and the reply is the whole DragonBoatActivity.
     */
    @POST("game/use_zongzi_in_dragonboat.do")
    Observable<ApiResponse<DragonBoatActivity>> useZongziInDragonBoat(@Query("zongziCount") int useZongziCount);

    /**
     * mileageId is always sent, and getDragonBoatMileageRewards returns the DragonMileageResponse.
     */
    @POST("game/claim_dragonboat_mileage_reward.do")
    Observable<ApiResponse<List<Things>>> claimDragonBoatMileageReward(@Query("mileageId") int mileageId);

    @POST("game/get_rank_rewards.do")
    Observable<ApiResponse<DragonBoatRankResponse>> getRankRewards();

    @POST("game/get_dragon_rank_list.do")
    Observable<ApiResponse<DragonBoatRankListResponse>> getDragonRankList();

    @POST("game/get_dragonboat_mileage_rewards.do")
    Observable<ApiResponse<DragonMileageResponse>> getDragonBoatMileageRewards();

    @POST("game/get_permit_info.do")
    Observable<ApiResponse<DragonPermitResponse>> getPermitInfo();

    @POST("game/upgrade_star_level.do")
    Observable<ApiResponse<HeroUpgradeResult>> upgradeStarLevel(@Query("heroType") String heroType);


    /*-----------军团  接口---------------*/

    @POST("game/create_guild.do")
    Observable<ApiResponse<GuildData>> createGuild(@Query("name") String guildName);

    /**
     * guildId is also the key withdrawApplication takes to undo this.
     */
    @POST("game/apply_for_guild.do")
    Observable<ApiResponse<GuildData>> applyForGuild(@Query("guildId") int guildId);

    /**
     * Only heroType is sent, and the reply is the Hero itself.
     */
    @POST("game/begin_magic_attach.do")
    Observable<ApiResponse<Hero>> beginMagicAttach(@Query("heroType")String heroType);

    @POST("game/withdraw_application.do")
    Observable<ApiResponse<Void>> withdrawApplication(@Query("guildId")int guildId);

    @POST("game/get_guild_applicant_list.do")
    Observable<ApiResponse<List<GuildApplicant>>> getGuildApplicants();

    /**
     * Members come back as GameData entries for the given guild id.
     */
    @POST("game/get_guild_member_list.do")
    Observable<ApiResponse<List<GameData>>> getGuildMemberList(@Query("guildId") int guildId);

    /**
     * The method name says query but the path is enter_guild.do.
     */
    @POST("game/enter_guild.do")
    Observable<ApiResponse<GuildData>> queryGuildInfo();

    @POST("game/get_player_guild_data.do")
    Observable<ApiResponse<PlayerGuildData>> getPlayerGuildData();

    @POST("game/declaration_setting.do")
    Observable<ApiResponse<GuildData>> declarationSetting(@Query("declaration") String declaration);

    /**
     * The reply is typed PickResult.
     */
    @POST("game/change_guild_president.do")
    Observable<ApiResponse<PickResult>> changePresident(@Query("gameDataId")int gameDataId);

    @POST("game/get_guildsbattle_rank.do")
    Observable<ApiResponse<List<GuildWarRankItem>>> getGuildsBattleRank();

    /**
     * Enrolling and entering both return GuildsBattleInfo.
     */
    @POST("game/enroll_guilds_battle.do")
    Observable<ApiResponse<GuildsBattleInfo>> enrollGuildsBattle();

    @POST("game/enter_guilds_battle.do")
    Observable<ApiResponse<GuildsBattleInfo>> enterGuildsBattle();

    @POST("game/get_dispatch_others.do")
    Observable<ApiResponse<List<GuildsBattleInfo>>> getDispatchOthers(@Query("way") int way);

    /**
     * way picks the route, as in getDispatchOthers, and teamIds is one String, so several teams
     * are joined by the caller.
     */
    @POST("game/dispatch_guildsbattle_teams.do")
    Observable<ApiResponse<List<GuildsBattleTeam>>> dispatchTeam(@Query("way") int way,
                                                        @Query("teamIds") String teamIds);

    @POST("game/get_formate_teams.do")
    Observable<ApiResponse<List<GuildsBattleTeam>>> getFormatTeams();

    /**
     * teamHeroType goes out under the key teamFormation.
     */
    @POST("game/formate_guildsbattle_teams.do")
    Observable<ApiResponse<Void>> formatTeams(@Query("teamFormation") String teamHeroType);

    /**
     * teamId is boxed, so null drops it while way is always sent.
     */
    @POST("game/remove_dispatch_team.do")
    Observable<ApiResponse<List<GuildsBattleTeam>>> removeDispatchTeam(@Query("way") int way,
                                                                       @Query("teamId") Integer teamId);

    /**
     * teamId is boxed and dropped when null, while way is always sent, as in removeDispatchTeam.
     */
    @POST("game/start_assassinate.do")
    Observable<ApiResponse<BattleResult>> startAssassinate(@Query("formation") String formation, @Query("way") int way, @Query("teamId") Integer teamId);

    @POST("game/get_assassinate_records.do")
    Observable<ApiResponse<List<GuildsWarAssassinRecords>>> getAssassinateRecords(@Query("type") int type);

    @POST("game/refresh_assassinate.do")
    Observable<ApiResponse<GuildsBattleInfo>> refreshAssassinate();

    @POST("game/get_guild_battle_records.do")
    Observable<ApiResponse<ArenaBattleFiveRecords>> getGuildBattleRecords();

    /**
     * type goes out as worshipType.
     */
    @POST("game/start_worship.do")
    Observable<ApiResponse<GameData>> worship(@Query("gameDataId") int gameDataId,
                                              @Query("worshipType")String type);

    @POST("game/take_away_reward.do")
    Observable<ApiResponse<GameData>> takeAwayReward();

    @POST("game/get_guildsbattle_records.do")
    Observable<ApiResponse<List<GuildWarRecord>>> getGuildsBattleRecords(@Query("way") int way);

    @POST("game/get_guildsbattle_freeheros.do")
    Observable<ApiResponse<List<Hero>>> getGuildsBattleFreeHeros();

    /**
     * chapter is always sent, while a null type is dropped.
     */
    @POST("game/active_guildbattle_chapter.do")
    Observable<ApiResponse<Void>> activateGuildBattle(@Query("chapter") int chapter, @Query("type")String type);

    /**
     * This is the second startGuildBattle overload. Its keys match startConquestBattle, with a
     * fixed start_guild_battles.do path.
     */
    @POST("game/start_guild_battles.do")
    Observable<ApiResponse<BattleResult>> startGuildBattle(@Query("battleIndex") int battleIndex,
                                                           @Query("formation") String formation,
                                                           @Query("mercenaryFormation") String mercenaryFormation,
                                                           @Query("winStar") int star);

    @POST("game/enter_into_startower.do")
    Observable<ApiResponse<StarInfo>> enterStarTower();

    /**
     * autoStarSetting is a StarColor enum converted to text by Retrofit's default string
     * conversion.
     */
    @POST("game/fuse_star_quick.do")
    Observable<ApiResponse<StarInfo>> fuseStarQuick(@Query("autoStarSetting")StarColor autoStarSetting);

    @POST("game/get_relic_info_by_id.do")
    Observable<ApiResponse<RelicData>> getRelicInfoById(@Query("relicId")int id);

    /**
     * relicId and index are always sent, while winStar is boxed and omitted when null, like
     * startRobTreasure.
     */
    @POST("game/fight_relic_battle.do")
    Observable<ApiResponse<BattleResult>> fightRelicBattle(@Query("relicId") int relicId,
                                                           @Query("index") int index,
                                                           @Query("formation") String formation,
                                                           @Query("winStar") Integer winStar);

    @POST("game/enter_into_starpocket.do")
    Observable<ApiResponse<List<Star>>> enterStarPocket();

    /**
     * starIndex goes out as index and is dropped when null. The lock and unlock calls below follow
     * the same rule.
     */
    @POST("game/sale_star_in_pocket.do")
    Observable<ApiResponse<List<Star>>> saleStarInPocket(@Query("index") Integer starIndex);

    @POST("game/unlock_star.do")
    Observable<ApiResponse<List<Star>>> unlockStar(@Query("index") Integer starIndex);

    @POST("game/lock_star.do")
    Observable<ApiResponse<List<Star>>> lockStar(@Query("index") Integer starIndex);

    /**
     * roundIndex goes out as round.
     */
    @POST("game/get_guild_league_match_list.do")
    Observable<ApiResponse<List<GuildLeague>>> getGuildLeagueMatchList(@Query("round")int roundIndex);

    @POST("game/get_guild_league_challenge_records.do")
    Observable<ApiResponse<List<GuildLeagueChallenge>>> getGuildLeagueChallengeRecords(@Query("result")int result);

    @POST("game/enter_guild_league.do")
    Observable<ApiResponse<GuildLeague>> enterGuildLeague();

    /**
     * currentStrongholdIndex goes out as strongholdIndex, currentStarLevel as holdCurrentStar,
     * difficultyIndex as difficulty and mFormation as formation. All three numbers are primitives
     * and always sent.
     */
    @POST("game/start_guild_league_challenge.do")
    Observable<ApiResponse<BattleResult>> startGuildLeagueChallenge(@Query("strongholdIndex")int currentStrongholdIndex, @Query("holdCurrentStar")int currentStarLevel, @Query("difficulty")int difficultyIndex, @Query("formation")String mFormation);

    /**
     * index is primitive and always sent. A null battleType or formation is dropped.
     */
    @POST("game/set_formation_by_type.do")
    Observable<ApiResponse<Void>> setFormationByType(@Query("battleType") String battleType,
                                                     @Query("formation") String formation,
                                                     @Query("index") int index);

    @POST("game/get_battle_god_records.do")
    Observable<ApiResponse<BattleGodTenRecords>> getBattleGodRecords();

    @POST("game/enter_into_battlegodtower.do")
    Observable<ApiResponse<BattleGodTower>> enterBattleGodTower();

    /**
     * yuanbaoCost is boxed, so
     * passing null omits yuanbao.
     */
    @POST("game/start_battle_god.do")
    Observable<ApiResponse<BattleResult>> startBattleGod(@Query("formation") String formation,
                                                         @Query("godStarType") String godStarType,
                                                         @Query("yuanbao") Integer yuanbaoCost);

    @POST("game/get_awake_status.do")
    Observable<ApiResponse<AwakeStatus>> getAwakeStatus(@Query("heroType") String heroType);

    @POST("game/upgrade_hero_jie_level.do")
    Observable<ApiResponse<Void>> upgradeHeroJieLevel(@Query("heroType") String heroType);

    /**
     * heroId goes out as heroType in this call, giveUpAwakeTask and awakeHero.
     */
    @POST("game/add_awake_task.do")
    Observable<ApiResponse<List<Things>>> addHeroAwakeTask(@Query("heroType") String heroId);

    @POST("game/give_up_awake_hero.do")
    Observable<ApiResponse<List<Things>>> giveUpAwakeTask(@Query("heroType") String heroId);

    @POST("game/awake_hero.do")
    Observable<ApiResponse<List<Things>>> awakeHero(@Query("heroType") String heroId);

    @POST("game/get_wish_activity.do")
    Observable<ApiResponse<WishActivity>> getWishActivity();

    @POST("game/get_wish_task_list.do")
    Observable<ApiResponse<List<WishTaskItem>>> getWishTaskList();

    /**
     * taskType is always sent.
     */
    @POST("game/claim_wish_task_reward.do")
    Observable<ApiResponse<List<Things>>> claimWishTaskReward(@Query("taskType") int taskType);
    
    /**
     * This is the only GET here. It reaches the same receive_message.do path and key that
     * receiveMeassages posts to, and returns the same List of Message.
     */
    @GET("game/receive_message.do")
    Observable<ApiResponse<List<Message>>> refreshPublicMessage(@Query("messageDataType") String type);

    /**
     * The payload is an untyped Map. The signature fixes neither its keys nor its value types, so
     * the caller looks up and casts each entry. The later divine weapon and QunXiong calls share
     * this.
     */
    @POST("game/equip_divine_weapon.do")
    Observable<ApiResponse<Map<String, Object>>> equipDivineWeapon(@Query("heroType") String heroType, @Query("weaponId") int weaponId);

    /**
     * 征程四方接口
     */
    @POST("game/get_qunxiong_permit_info.do")
    Observable<ApiResponse<Map<String, Object>>> getQunXiongPermitInfo();

    /**
     * The caller supplies a requestId String. It goes with every QunXiong call except the get_
     * info queries, enterQunXiongQiJu and previewQunXiongControlDice.
     */
    @POST("game/claim_qunxiong_permit_reward.do")
    Observable<ApiResponse<Map<String, Object>>> claimQunXiongPermitReward(
            @Query("level") int level,
            @Query("rewardType") int rewardType,
            @Query("requestId") String requestId);

    /**
     * Returns the typed QunXiongPlayerData rather than a Map.
     */
    @POST("game/upgrade_qunxiong_premium_permit.do")
    Observable<ApiResponse<QunXiongPlayerData>> upgradeQunXiongPremiumPermit(@Query("requestId") String requestId);

    // 征程四方 - 任务
    @POST("game/get_qunxiong_task_info.do")
    Observable<ApiResponse<Map<String, Object>>> getQunXiongTaskInfo();

    @POST("game/claim_qunxiong_task_reward.do")
    Observable<ApiResponse<Map<String, Object>>> claimQunXiongTaskReward(
            @Query("taskKey") String taskKey,
            @Query("requestId") String requestId);

    // 征程四方 - 天赋
    @POST("game/get_qunxiong_talent_info.do")
    Observable<ApiResponse<Map<String, Object>>> getQunXiongTalentInfo();

    @POST("game/upgrade_qunxiong_talent.do")
    Observable<ApiResponse<Map<String, Object>>> upgradeQunXiongTalent(
            @Query("talentType") String talentType,
            @Query("requestId") String requestId);

    // 征程四方 - 排行榜
    @POST("game/get_qunxiong_rank_list.do")
    Observable<ApiResponse<Map<String, Object>>> getQunXiongRankList();

    @POST("game/get_qunxiong_shop_info.do")
    Observable<ApiResponse<Map<String, Object>>> getQunXiongShopInfo();

    @POST("game/refresh_qunxiong_shop_items.do")
    Observable<ApiResponse<Map<String, Object>>> refreshQunXiongShopItems(@Query("requestId") String requestId);

    /**
     * itemId and count are primitives and always sent.
     */
    @POST("game/buy_qunxiong_shop_item.do")
    Observable<ApiResponse<Map<String, Object>>> buyQunXiongShopItem(
            @Query("itemId") int itemId,
            @Query("count") int count,
            @Query("requestId") String requestId);

    @POST("game/get_qunxiong_charge_info.do")
    Observable<ApiResponse<Map<String, Object>>> getQunXiongChargeInfo();

    // 征程四方 - 羁绊棋局入口与自由行棋
    @POST("game/enter_qunxiong_qiju.do")
    Observable<ApiResponse<QunXiongPlayerData>> enterQunXiongQiJu();

    @POST("game/buy_qunxiong_normal_dice.do")
    Observable<ApiResponse<QunXiongPlayerData>> buyQunXiongNormalDice(@Query("requestId") String requestId);

    /**
     * A roll and a reroll both return a QunXiongDiceResult.
     */
    @POST("game/roll_qunxiong_dice.do")
    Observable<ApiResponse<QunXiongDiceResult>> rollQunXiongDice(@Query("requestId") String requestId);

    @POST("game/reroll_qunxiong_dice.do")
    Observable<ApiResponse<QunXiongDiceResult>> rerollQunXiongDice(@Query("requestId") String requestId);

    @POST("game/buy_qunxiong_reroll.do")
    Observable<ApiResponse<QunXiongPlayerData>> buyQunXiongReroll(@Query("requestId") String requestId);

    /**
     * Takes no requestId and returns a list of dice results. The two control-dice calls below each
     * send one chosen point.
     */
    @POST("game/preview_qunxiong_control_dice.do")
    Observable<ApiResponse<List<QunXiongDiceResult>>> previewQunXiongControlDice();

    /**
     * point is always sent, along with the requestId.
     */
    @POST("game/reroll_qunxiong_control_dice.do")
    Observable<ApiResponse<QunXiongDiceResult>> rerollQunXiongControlDice(
            @Query("point") int point,
            @Query("requestId") String requestId);

    @POST("game/use_qunxiong_control_dice.do")
    Observable<ApiResponse<QunXiongDiceResult>> useQunXiongControlDice(
            @Query("point") int point,
            @Query("requestId") String requestId);

    /**
     * This and the event move confirm return QunXiongMoveResult, the same type as
     * answerQunXiongEventQuestion.
     */
    @POST("game/confirm_qunxiong_move.do")
    Observable<ApiResponse<QunXiongMoveResult>> confirmQunXiongMove(@Query("requestId") String requestId);

    @POST("game/confirm_qunxiong_event_move.do")
    Observable<ApiResponse<QunXiongMoveResult>> confirmQunXiongEventMove(@Query("requestId") String requestId);

    /**
     * answer is a free String.
     */
    @POST("game/answer_qunxiong_event_question.do")
    Observable<ApiResponse<QunXiongMoveResult>> answerQunXiongEventQuestion(
            @Query("answer") String answer,
            @Query("requestId") String requestId);

    /**
     * winStar is boxed and omitted when null, while formation and requestId are dropped only when
     * null.
     */
    @POST("game/start_qunxiong_battle.do")
    Observable<ApiResponse<QunXiongBattleResult>> startQunXiongBattle(
            @Query("formation") String formation,
            @Query("winStar") Integer winStar,
            @Query("requestId") String requestId);

    // Divine Weapon APIs
    @POST("game/enter_divine_weapon_workshop.do")
    Observable<ApiResponse<Map<String, Object>>> enterDivineWeaponWorkshop();

    /**
     * All four values are sent on each call. materialWeaponId is a primitive, so a 0 goes out as
     * 0. slotIndex is the key that speedup and claim take later.
     */
    @POST("game/start_divine_weapon_forge.do")
    Observable<ApiResponse<Map<String, Object>>> startDivineWeaponForge(
            @Query("slotIndex") int slotIndex,
            @Query("weaponType") String weaponType,
            @Query("weaponLevel") int weaponLevel,
            @Query("materialWeaponId") int materialWeaponId);

    @POST("game/get_available_divine_weapon_types.do")
    Observable<ApiResponse<Map<String, Object>>> getAvailableDivineWeaponTypes();

    /**
     * targetLevel and count are primitives and always present.
     */
    @POST("game/synthesize_divine_weapon_blueprint.do")
    Observable<ApiResponse<Map<String, Object>>> synthesizeDivineWeaponBlueprint(
            @Query("weaponType") String weaponType,
            @Query("targetLevel") int targetLevel,
            @Query("count") int count);

    @POST("game/speedup_divine_weapon_forge.do")
    Observable<ApiResponse<Map<String, Object>>> speedupDivineWeaponForge(@Query("slotIndex") int slotIndex);

    @POST("game/claim_divine_weapon.do")
    Observable<ApiResponse<Map<String, Object>>> claimDivineWeapon(@Query("slotIndex") int slotIndex);

    @POST("game/get_divine_weapon_bag.do")
    Observable<ApiResponse<Map<String, Object>>> getDivineWeaponBag();

    @POST("game/sell_divine_weapon.do")
    Observable<ApiResponse<Map<String, Object>>> sellDivineWeapon(@Query("weaponId") int weaponId);

    /**
     * Both keys are Strings and dropped when null.
     */
    @POST("game/wish_divine_weapon_fragment.do")
    Observable<ApiResponse<Map<String, Object>>> wishDivineWeaponFragment(
            @Query("weaponType") String weaponType,
            @Query("payType") String payType);

    @POST("game/get_divine_weapon_wish_info.do")
    Observable<ApiResponse<Map<String, Object>>> getDivineWeaponWishInfo();

    @POST("game/cancel_divine_weapon_wish.do")
    Observable<ApiResponse<Map<String, Object>>> cancelDivineWeaponWish();

    /**
     * The same weaponId key is shared by the refine info, lock and save calls.
     */
    @POST("game/refine_divine_weapon.do")
    Observable<ApiResponse<Map<String, Object>>> refineDivineWeapon(@Query("weaponId") int weaponId);

    @POST("game/get_divine_weapon_refine_info.do")
    Observable<ApiResponse<Map<String, Object>>> getDivineWeaponRefineInfo(@Query("weaponId") int weaponId);

    /**
     * locked goes out as true or false, and attributeIndex is always sent.
     */
    @POST("game/lock_divine_weapon_attribute.do")
    Observable<ApiResponse<Map<String, Object>>> lockDivineWeaponAttribute(
            @Query("weaponId") int weaponId,
            @Query("attributeIndex") int attributeIndex,
            @Query("locked") boolean locked);

    @POST("game/save_divine_weapon_refine.do")
    Observable<ApiResponse<Map<String, Object>>> saveDivineWeaponRefine(@Query("weaponId") int weaponId);

    /**
     * Only the hero is sent, whereas equipDivineWeapon also needs a weaponId.
     */
    @POST("game/unequip_divine_weapon.do")
    Observable<ApiResponse<Map<String, Object>>> unequipDivineWeapon(@Query("heroType") String heroType);

    @POST("game/enter_divine_weapon_exchange.do")
    Observable<ApiResponse<Map<String, Object>>> enterDivineWeaponExchange();

    /**
     * Every parameter is boxed or a String, so each null value is left out. The server receives
     * only the fields the caller filled in.
     */
    @POST("game/list_divine_weapon_exchange_item.do")
    Observable<ApiResponse<Map<String, Object>>> listDivineWeaponExchangeItem(
            @Query("thingType") String thingType,
            @Query("weaponId") Integer weaponId,
            @Query("quantity") Integer quantity,
            @Query("unitPriceYuanbao") Integer unitPriceYuanbao,
            @Query("durationHours") Integer durationHours,
            @Query("feeType") String feeType,
            @Query("publicNotice") Boolean publicNotice);

    /**
     * listingId is the key that cancelDivineWeaponExchangeItem also takes.
     */
    @POST("game/buy_divine_weapon_exchange_item.do")
    Observable<ApiResponse<Map<String, Object>>> buyDivineWeaponExchangeItem(@Query("listingId") int listingId);

    @POST("game/cancel_divine_weapon_exchange_item.do")
    Observable<ApiResponse<Map<String, Object>>> cancelDivineWeaponExchangeItem(@Query("listingId") int listingId);

    /**
     * Every parameter is nullable. A call with all values null posts with no query string at all,
     * and setting only page and pageSize sends just those two keys.
     */
    @POST("game/search_divine_weapon_exchange.do")
    Observable<ApiResponse<Map<String, Object>>> searchDivineWeaponExchange(
            @Query("itemType") String itemType,
            @Query("keyword") String keyword,
            @Query("minLevel") Integer minLevel,
            @Query("maxLevel") Integer maxLevel,
            @Query("sortType") String sortType,
            @Query("asc") Boolean asc,
            @Query("page") Integer page,
            @Query("pageSize") Integer pageSize);

    // 合成系统
    @POST("game/fuse_piece_by_amount.do")
    Observable<ApiResponse<ComplexResult>> fusePiecesByAmount(
            @Query("weaponPiece") ThingType weaponPiece,
            @Query("fuseAmount") int fuseAmount);

    /**
     * weaponPiece is a String here, while fusePiecesByAmount takes a ThingType enum under the same
     * key.
     */
    @POST("game/fuse_weapon_piece.do")
    Observable<ApiResponse<ComplexResult>> fuseWeaponPiece(@Query("weaponPiece") String weaponPiece);

    @POST("game/fuse_weapon.do")
    Observable<ApiResponse<ComplexResult>> fuseWeapon(@Query("weapon") String weapon);

    /**
     * weaponId is always sent.
     */
    @POST("game/recycle_divine_weapon.do")
    Observable<ApiResponse<Map<String, Object>>> recycleDivineWeapon(@Query("weaponId") int weaponId);

    // 神殿远征
    @POST("game/get_temple_expedition_player_data.do")
    Observable<ApiResponse<TempleExpeditionPlayerData>> getTempleExpeditionPlayerData();

    /**
     * formations is the JSON array of the three teams; the reply holds one result per team and
     * the total last.
     */
    @POST("game/start_temple_expedition_challenge.do")
    Observable<ApiResponse<List<BattleResult>>> startTempleExpeditionChallenge(@Query("formations") String formations);

    @POST("game/get_temple_expedition_challenge_records.do")
    Observable<ApiResponse<List<TempleExpeditionChallengeRecord>>> getTempleExpeditionChallengeRecords();

    @POST("game/get_temple_expedition_rank.do")
    Observable<ApiResponse<Map<String, Object>>> getTempleExpeditionRank();

    @POST("game/get_temple_expedition_tasks.do")
    Observable<ApiResponse<Map<String, Object>>> getTempleExpeditionTasks();

    /**
     * taskKey is dropped when null.
     */
    @POST("game/receive_temple_expedition_task_reward.do")
    Observable<ApiResponse<Map<String, Object>>> receiveTempleExpeditionTaskReward(@Query("taskKey") String taskKey);

    @POST("game/get_temple_expedition_token_info.do")
    Observable<ApiResponse<Map<String, Object>>> getTempleExpeditionTokenInfo();

    /**
     * Takes no count, so the reply Map is the only record of what was bought.
     */
    @POST("game/buy_temple_expedition_tokens.do")
    Observable<ApiResponse<Map<String, Object>>> buyTempleExpeditionTokens();
}
