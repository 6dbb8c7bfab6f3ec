/*
 * Turns view actions for guild management, the guild dungeon, guild war and the guild league into
 * game API calls, and sends each reply back to the view or to a callback the caller supplies. Most
 * request methods follow one pattern: call an endpoint on the api object taken from
 * NetworkManager, compose it with RxScheduler.rxSchedulerHelper, wrap a handler in
 * rxTrueSubscriber or rxFalseSubscriber, and register the subscription through addSubscribe.
 * Handlers cast ApiResponse.getObject() to the expected entity, call updateContext or update where
 * the entity needs it, and hand it to mView or the callback. Several handlers also adjust resource
 * counters held in App.resourceManager so that local values follow the server's charge without a
 * new fetch. The league challenge alone reads response codes itself, and it keeps the last
 * BattleResult so getLastBattleResult can return it later.
 */
package com.evlelix.sanguo.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.entity.GameData;
import com.evlelix.sanguo.model.entity.GuildApplicant;
import com.evlelix.sanguo.model.entity.GuildBattleData;
import com.evlelix.sanguo.model.entity.GuildData;
import com.evlelix.sanguo.model.entity.GuildLeague;
import com.evlelix.sanguo.model.entity.GuildLeagueChallenge;
import com.evlelix.sanguo.model.entity.GuildLeagueRoundTab;
import com.evlelix.sanguo.model.entity.GuildWarRankItem;
import com.evlelix.sanguo.model.entity.GuildWarRecord;
import com.evlelix.sanguo.model.entity.GuildsBattleInfo;
import com.evlelix.sanguo.model.entity.GuildsBattleTeam;
import com.evlelix.sanguo.model.entity.GuildsWarAssassinRecords;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.PlayerGuildData;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.GuildBattleRewardType;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.WorshipType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.model.result.GuildLeagueMatchListResult;
import com.evlelix.sanguo.model.result.PickResult;
import com.evlelix.sanguo.presenter.contract.GuildContract;
import com.evlelix.sanguo.view.guild.GuildWarWay;
import com.evlelix.support.Fusion;
import com.evlelix.support.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;

public class GuildPresenter extends BaseGamePresenter<GuildContract.GuildView> {

    /**
     * Set only in onGuildLeagueChallengeResult, whenever the reply carries a non-null
     * BattleResult, even when the code is not 200. It stays null until the first such reply and is
     * never reset in this class.
     */
    private BattleResult lastBattleResult;

    /**
     * Keeps only the game API from NetworkManager. The api field it fills is declared outside this
     * class, and every request method below calls through it.
     */
    @Inject
    public GuildPresenter(NetworkManager api) {
        this.api = api.getGameApi();
    }

    /**
     * 创建公会
     *
     * @param guildName 公会名称
     */
    public void createGuild(String guildName) {
        // Only starts the request and returns at once. On success, onGuildCreated updates the
        // local guild id and currency and then refreshes the view.
        addSubscribe(api.createGuild(guildName).compose(RxScheduler.rxSchedulerHelper()).subscribe(
                rxTrueSubscriber("创建公会", this::onGuildCreated)));
    }

    /**
     * Stores the new guild id first, then mirrors the server's 1000 yuanbao charge with a floor of
     * zero. For example, 800 yuanbao becomes 0 and 1500 becomes 500; exactly 1000 also gives 0. A
     * null payload skips all of this, and the view gets nothing.
     */
    private void onGuildCreated(ApiResponse response) {
        GuildData guild = (GuildData) response.getObject();
        if(guild != null) {
            App.resourceManager.setGuildId(guild.getGuildId());
            //扣除1000元宝
            App.resourceManager.setYuanbao(App.resourceManager.getYuanbao()>1000?App.resourceManager.getYuanbao()-1000:0);
            // updateContext runs before the view receives the guild. Every handler below that gets
            // a single GuildData does the same.
            guild.updateContext();
            mView.handleGuildData(guild);
        }
    }

    /**
     * 查询公会信息
     */
    public void queryGuildInfo3() {
        // The name carries a trailing 3. The reply goes to onGuildInfoLoaded, which refreshes the
        // view only when a guild comes back.
        addSubscribe(
                api.queryGuildInfo().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("获取公会信息", this::onGuildInfoLoaded)));
    }

    /**
     * Works like onGuildCreated but without any local resource changes.
     */
    private void onGuildInfoLoaded(ApiResponse response) {
        GuildData guild = (GuildData) response.getObject();
        if(guild != null) {
            guild.updateContext();
            mView.handleGuildData(guild);
        }
    }

    /**
     * 查询公会
     *
     * @param key 关键字
     */
    public void searchGuild(String key) {
        addSubscribe(
                api.searchGuild(key).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("查找公会", this::onGuildSearched)));
    }

    /**
     * Passes the list on with no null check and no updateContext on its entries, so a null payload
     * reaches handleGuildDataList as null.
     */
    private void onGuildSearched(ApiResponse response) {
        List<GuildData> guilds = (List<GuildData>) response.getObject();
        mView.handleGuildDataList(guilds);
    }

    /**
     * 加入公会请求
     *
     * @param guildId 公会ID
     * @param action  回调
     */
    public void applyForGuild(int guildId, @NonNull Action1<GuildData> action) {
        // The joined or pending guild goes to the caller's action rather than to the view.
        addSubscribe(
                api.applyForGuild(guildId).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("申请加入公会", response -> onGuildApplied(action, response))));
    }

    /**
     * Static because it touches no presenter state. The raw Action1 receives the GuildData only
     * when the payload is non-null.
     */
    private static void onGuildApplied(Action1 action, ApiResponse response) {
        GuildData guild = (GuildData) response.getObject();
        if(guild != null) {
            guild.updateContext();
            action.call(guild);
        }
    }

    /**
     * 取消入会申请
     *
     * @param guildId 公会ID
     * @param action  回调
     */
    public void withdrawApplication(int guildId, @NonNull Action1<ApiResponse<Void>> action) {
        // The whole ApiResponse goes straight to the action without being unpacked here.
        addSubscribe(
                api.withdrawApplication(guildId).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxTrueSubscriber("取消申请加入公会", action)));
    }

    /**
     * 同意申请
     *
     * @param memberId 成员ID
     * @param action   回调
     */
    public void agreeApplication(int memberId, @NonNull Action0 action) {
        // After approval, onApplicationAgreed refreshes the view and then calls the action.
        addSubscribe(
                api.agreeForApplication(memberId).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("同意申请", response -> onApplicationAgreed(action, response))));
    }

    /**
     * The view is refreshed with the server's guild before the action fires, so the callback runs
     * after the view already shows the updated members. A null payload skips both steps.
     */
    private void onApplicationAgreed(Action0 action, ApiResponse response) {
        GuildData guild = (GuildData) response.getObject();
        if(guild != null) {
            guild.updateContext();
            mView.handleGuildData(guild);
            action.call();
        }
    }

    /**
     * 拒绝申请
     *
     * @param memberId 成员ID
     * @param action   回调
     */
    public void disagreeApplication(int memberId, @NonNull Action0 action) {
        addSubscribe(api
                .disagreeForApplication(memberId)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(
                        rxFalseSubscriber("拒绝申请", response -> onApplicationDisagreed(action, response))));
    }

    /**
     * Same order as onApplicationAgreed: view update first, then the action, and both are skipped
     * on a null payload.
     */
    private void onApplicationDisagreed(Action0 action, ApiResponse response) {
        GuildData guild = (GuildData) response.getObject();
        if(guild != null) {
            guild.updateContext();
            mView.handleGuildData(guild);
            action.call();
        }
    }

    /**
     * 更新成员列表
     *
     * @param action 回调
     */
    public void getGuildApplicants(@NonNull Action1<List<GuildApplicant>> action) {
        addSubscribe(
                api.getGuildApplicants().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("更新成员列表", response -> onGuildApplicantsLoaded(action, response))));
    }

    /**
     * Only a non-null list reaches the action. An empty list is still passed on.
     */
    private static void onGuildApplicantsLoaded(Action1 action, ApiResponse response) {
        List<GuildApplicant> applicants = (List<GuildApplicant>) response.getObject();
        if(applicants != null) {
            action.call(applicants);
        }
    }

    /**
     * 设置为长老
     *
     * @param memberId 成员ID
     */
    public void appointElder(int memberId) {
        addSubscribe(
                api.appointElder(memberId).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("修改成员身份", this::onElderAppointed)));
    }

    /**
     * Appointing and removing an elder use the same body: the guild returned by the server
     * replaces the view's copy.
     */
    private void onElderAppointed(ApiResponse response) {
        GuildData guild = (GuildData) response.getObject();
        if(guild != null) {
            guild.updateContext();
            mView.handleGuildData(guild);
        }
    }

    /**
     * 罢免长老
     *
     * @param memberId 成员ID
     */
    public void removeElder(int memberId) {
        addSubscribe(
                api.removeElder(memberId).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("修改成员身份"// 罢免长老
                                        , this::onElderRemoved)));
    }

    private void onElderRemoved(ApiResponse response) {
        GuildData guild = (GuildData) response.getObject();
        if(guild != null) {
            guild.updateContext();
            mView.handleGuildData(guild);
        }
    }

    /**
     * 设置公会
     *
     * @param name            公会名称
     * @param icon            公会图标
     * @param autoApplication 自动申请
     * @param levelLimit      等级限制
     * @param cost            费用
     */
    public void setGuildSetting(String name, boolean icon, boolean autoApplication, int levelLimit, int cost) {
        // cost goes both to the server and to the success handler. The handler treats it only as a
        // flag, so any positive value deducts a fixed 100 yuanbao locally, whatever the amount.
        addSubscribe(
                api.guildSetting(name, icon, autoApplication, levelLimit, cost).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxTrueSubscriber("设置公会",
                                        response -> onGuildSettingSaved(cost, response))));
    }

    /**
     * Records the current time as the last guild-name change on every successful save with a
     * payload, even when only other settings changed. The deduction is subtracted directly, so 60
     * yuanbao becomes -40.
     */
    private void onGuildSettingSaved(int cost, ApiResponse response) {
        GuildData guild = (GuildData) response.getObject();
        if(guild != null) {
            guild.updateContext();
            App.resourceManager.setLastModifyGuildNameTime(System.currentTimeMillis());
            mView.handleGuildData(guild);
            if(cost > 0) {
                //扣除100元宝
                App.resourceManager.setYuanbao(App.resourceManager.getYuanbao()-100);
            }
        }
    }

    /**
     * 公会宣言
     *
     * @param desc 公会宣言
     */
    public boolean setDeclaration(String desc) {
        // Returns true as soon as the request is registered, before the server answers. The return
        // value therefore does not report whether the declaration was saved.
        addSubscribe(
                api
                        .declarationSetting(desc)
                        .compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("设置宣言", this::onDeclarationSaved)));
        return true;
    }

    private void onDeclarationSaved(ApiResponse response) {
        GuildData guild = (GuildData) response.getObject();
        if(guild != null) {
            guild.updateContext();
            mView.handleGuildData(guild);
        }
    }

    /**
     * 解散公会
     */
    public boolean dissolveGuild(@NonNull Action1<GameData> action) {
        // Like setDeclaration, returns true right after registering the request.
        addSubscribe(
                api.dissolveGuild().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("解散公会", response -> onGuildDissolved(action, response))));
        return true;
    }

    /**
     * The action gets the raw payload before the cached guild is cleared and the guild id is set
     * to 0. The callback therefore still sees the old guild in App.resourceManager.
     */
    private static void onGuildDissolved(Action1 action, ApiResponse response) {
        action.call(response.getObject());
        App.resourceManager.setGuild(null);
        App.resourceManager.setGuildId(0);
    }

    /**
     * 退出公会
     */
    public void exitGuild(@NonNull Action1<GameData> action) {
        // Reuses the same label as dissolveGuild. The reply goes only to the action.
        addSubscribe(
                api.exitGuild().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("解散公会", response -> onGuildExited(action, response))));
    }

    /**
     * Unlike onGuildDissolved, this handler clears nothing in App.resourceManager. The action
     * receives the raw payload, which may be null.
     */
    private static void onGuildExited(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * 取回奖励
     */
    public void takeAwayReward(@NonNull Action1<GameData> action) {
        addSubscribe(
                api.takeAwayReward().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxTrueSubscriber("获取奖励", response -> onRewardTakenAway(action, response))));
    }

    /**
     * Passes the raw payload on without a null check or a cast.
     */
    private static void onRewardTakenAway(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * 查看成员信息
     */
    public void getPlayerGuildData(@NonNull Action1<PlayerGuildData> action) {
        addSubscribe(
                api.getPlayerGuildData().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("查看成员信息", response -> onPlayerGuildDataLoaded(action, response))));
    }

    /**
     * The action receives the PlayerGuildData only when it is non-null.
     */
    private static void onPlayerGuildDataLoaded(Action1 action, ApiResponse response) {
        PlayerGuildData guildData = (PlayerGuildData) response.getObject();
        if(guildData != null) {
            action.call(guildData);
        }
    }

    /**
     * 踢人
     *
     * @param memberId 玩家ID
     */
    public void removeGuildMember(int memberId) {
        // On success, the guild returned by the server refreshes the view through
        // onGuildMemberRemoved.
        addSubscribe(
                api.removeGuildMember(memberId).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("拒绝申请", this::onGuildMemberRemoved)));
    }

    private void onGuildMemberRemoved(ApiResponse response) {
        GuildData guild = (GuildData) response.getObject();
        if(guild != null) {
            guild.updateContext();
            mView.handleGuildData(guild);
        }
    }

    /**
     * 膜拜
     */
    public void worship(int memberId, WorshipType type, @NonNull Action1<GameData> action) {
        // Sends the WorshipType constant's name as the type string, so renaming a constant changes
        // what the server receives.
        addSubscribe(
                api.worship(memberId, type.name()).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxTrueSubscriber("膜拜", response -> onWorshipped(action, type, response))));
    }

    /**
     * After the action runs, the cost is mirrored locally: WorshipForTongqian subtracts 30000
     * tongqian, WorshipForYuanbao subtracts 50 yuanbao, and other types cost nothing here. Every
     * type then adds type.getPower() to liangcao; for example, 200 liangcao with a power of 10
     * becomes 210.
     */
    private static void onWorshipped(Action1 action, WorshipType type, ApiResponse response) {
        action.call(response.getObject());
        if(type.equals(WorshipType.WorshipForTongqian)) {
            App.resourceManager.addTongqian(-30000L);
        } else if(type.equals(WorshipType.WorshipForYuanbao)) {
            App.resourceManager.setYuanbao(App.resourceManager.getYuanbao()-50);
        }
        App.resourceManager.setLiangcao(App.resourceManager.getLiangcao() + type.getPower());
    }

    /**
     * 进入公会副本页面。
     * @param action 回调
     */
    public void enterGuildBattle(@NonNull Action1<GuildBattleData> action) {
        addSubscribe(
                api.enterGuildBattle().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("进入公会副本", response -> onGuildBattleEntered(action, response))));
    }

    /**
     * The raw payload goes to the action without a cast or updateContext.
     */
    private static void onGuildBattleEntered(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * 激活公会副本
     * @param battleIndex 副本
     * @param rewardType 奖励
     * @param action 回调
     */
    public void activateGuildBattle(int battleIndex,
                                    GuildBattleRewardType rewardType,
                                    @NonNull Action1<ApiResponse<Void>> action) {
        // rewardType is sent by its enum name, and the raw response goes to the action.
        addSubscribe(
                api.activateGuildBattle(battleIndex,rewardType.name()).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("激活公会副本", action)));
    }

    /**
     * 开始挑战公会副本。
     *
     * @param battle  副本
     * @param formation 出征阵容
     * @param action  回调
     */
    public void startGuildBattle(@NonNull SubBattle battle,
                                 Formation formation,
                                 @NonNull Action1<BattleResult> action) {
        // Sends only battleIndex % 10000, so 30012 becomes 12, plus -1 as the last argument.
        // formation is dereferenced and so must not be null. The full index is put back on the
        // result in onGuildBattleStarted.
        addSubscribe(
                api.startGuildBattle(battle.getBattleIndex() % 10000,
                        formation.getParameter(), formation.getMercenaryParameter(), -1)
                        .compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxTrueSubscriber("挑战公会副本", response -> onGuildBattleStarted(battle, action, response))));
    }

    /**
     * Puts the full battle index and the SubBattle itself onto the result before updateContext.
     * The action then gets a result tied to the battle that was started, and nothing happens on a
     * null payload.
     */
    private static void onGuildBattleStarted(SubBattle battle,
                                             Action1 action,
                                             ApiResponse response) {
        BattleResult result = (BattleResult) response.getObject();
        if(result != null) {
            result.setBattleIndex(battle.getBattleIndex());
            result.setSubBattle(battle);
            result.updateContext();
            action.call(result);
        }
    }

    //region Guildwar
    //首页部分
    public void enterGuildsBattle(@NonNull Action1<GuildsBattleInfo> action, Func2<Integer, String, Boolean> func) {
        // func is given to rxFalseSubscriber as a third argument along with the handler.
        addSubscribe(
                api.enterGuildsBattle().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("进入公会战", response -> onGuildsBattleEntered(action, response), func)));
    }

    private static void onGuildsBattleEntered(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * Same endpoint as enterGuildsBattle, but it uses the two-argument subscriber without func.
     */
    public void enterGuildsBattleInfo(@NonNull Action1<GuildsBattleInfo> action) {
        addSubscribe(
                api.enterGuildsBattle().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("进入公会战", response -> onGuildsBattleInfoLoaded(action, response))));
    }

    private static void onGuildsBattleInfoLoaded(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }


    public void enrollGuildsBattle(@NonNull Action1<GuildsBattleInfo> action) {
        addSubscribe(
                api.enrollGuildsBattle().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxTrueSubscriber("报名", response -> onGuildsBattleEnrolled(action, response))));
    }

    /**
     * Subtracts 10000 from the cached guild's active value before calling the action. getGuild()
     * must return a guild here, or a NullPointerException is thrown before the action runs.
     */
    private static void onGuildsBattleEnrolled(Action1 action, ApiResponse response) {
        App.resourceManager.getGuild().setActiveValue(App.resourceManager.getGuild().getActiveValue()-10000);
        action.call(response.getObject());
    }

    //编队部分

    public void getFormatTeams(@NonNull Action1<List<GuildsBattleTeam>> action) {
        addSubscribe(
                api.getFormatTeams().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("获取编队列表", response -> onFormatTeamsLoaded(action, response))));
    }

    private static void onFormatTeamsLoaded(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }


    /**
     * teams is sent as the given string. action::call hands over the whole ApiResponse.
     */
    public void setFormatTeams(String teams, @NonNull Action1<ApiResponse> action) {
        addSubscribe(
                api.formatTeams(teams).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("设置编队列表", action::call)));
    }

    //派遣部分
    public boolean removeDispatchTeam(GuildWarWay way, int teamId, @NonNull Action1<List<GuildsBattleTeam>> action) {
        // Returns true right after registering the request, not once the team has been removed.
        addSubscribe(
                api.removeDispatchTeam(way.getId(), teamId).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("撤下队伍", response -> onDispatchTeamRemoved(action, response))));
        return true;
    }

    private static void onDispatchTeamRemoved(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }


    /**
     * Sends only the team ids, serialised with fastjson. For example, teams with ids 3 and 7
     * become "[3,7]". When Fusion.isEmpty reports the list empty, "[]" is sent.
     */
    public void dispatchTeam(GuildWarWay way, List<GuildsBattleTeam> teams, @NonNull Action1<List<GuildsBattleTeam>> action) {
        List<Integer> teamIdList = new ArrayList<>();
        if(!Fusion.isEmpty(teams))
            Stream.of(teams).forEach(guildsBattleTeam -> addTeamId(teamIdList, guildsBattleTeam));

        addSubscribe(
                api.dispatchTeam(way.getId(), JSON.toJSONString(teamIdList)).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("派遣", response -> onTeamDispatched(action, response))));
    }

    /**
     * Static helper that appends one team's id to the raw list built in dispatchTeam.
     */
    private static void addTeamId(List teamIdList, GuildsBattleTeam guildsBattleTeam) {
        teamIdList.add(guildsBattleTeam.getTeamId());
    }


    private static void onTeamDispatched(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    //战斗记录部分

    public void getGuildsBattleRecords(GuildWarWay way, @NonNull Action1<List<GuildWarRecord>> action) {
        addSubscribe(
                api.getGuildsBattleRecords(way.getId()).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("获取战斗记录", response -> onBattleRecordsLoaded(action, response))));
    }

    /**
     * The raw list goes to the action without a cast or per-item processing.
     */
    private static void onBattleRecordsLoaded(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    //刺杀部分

    public void refreshAssassinate(@NonNull Action1<GuildsBattleInfo> action) {
        // Performs a server-side refresh. On success, onAssassinateRefreshed passes the new info
        // on and syncs the yuanbao count.
        addSubscribe(
                api.refreshAssassinate().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxTrueSubscriber("刷新刺杀对象", response -> onAssassinateRefreshed(action, response))));
    }

    /**
     * Calls the action first, then replaces local yuanbao with the server's remaining amount
     * instead of subtracting a cost. The payload must be a non-null GuildsBattleInfo, because
     * getRemainYuanbao is read from it.
     */
    private static void onAssassinateRefreshed(Action1 action, ApiResponse response) {
        action.call(response.getObject());
        App.resourceManager.setYuanbao(((GuildsBattleInfo) response.getObject()).getRemainYuanbao());
    }

    /**
     * Fetches the free heroes; the raw list goes to the action.
     */
    public void getGuildsBattleFreeHeros(@NonNull Action1<List<Hero>> action) {
        addSubscribe(
                api.getGuildsBattleFreeHeros().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("刷新刺杀对象", response -> onFreeHerosLoaded(action, response))));
    }

    private static void onFreeHerosLoaded(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * attackType is a boxed Integer and is passed through unchanged. The raw BattleResult reaches
     * the action without updateContext.
     */
    public void startAssassinate(String targetMember, int battleIndex, Integer attackType, @NonNull Action1<BattleResult> action) {
        addSubscribe(
                api.startAssassinate(targetMember, battleIndex, attackType).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("刷新刺杀对象", response -> onAssassinateStarted(action, response))));
    }

    private static void onAssassinateStarted(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    //目标成员部分

    public void getAssassinateRecords(int memberId, @NonNull Action1<List<GuildsWarAssassinRecords>> action) {
        addSubscribe(
                api.getAssassinateRecords(memberId).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("获取刺杀记录", response -> onAssassinateRecordsLoaded(action, response))));
    }

    /**
     * Calls update on each record before the list is passed on. The action is called even when the
     * list is empty, with the list exactly as received.
     */
    private static void onAssassinateRecordsLoaded(Action1 action, ApiResponse response) {
        List<GuildsWarAssassinRecords> records = (List<GuildsWarAssassinRecords>) response.getObject();
        if(!Fusion.isEmpty(records)) {
            for (GuildsWarAssassinRecords record : records) {
                record.update();
            }
        }
        action.call(records);
    }

    //支援部分
    public void getDispatchOthers(GuildWarWay way, @NonNull Action1<List<GuildsBattleInfo>> action) {
        addSubscribe(
                api.getDispatchOthers(way.getId()).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("获取公会编队列表", response -> onDispatchOthersLoaded(action, response))));
    }

    /**
     * The raw payload goes to the action, which declares a list of GuildsBattleInfo.
     */
    private static void onDispatchOthersLoaded(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    //排名部分
    public void getGuildsBattleRank(@NonNull Action1<List<GuildWarRankItem>> action) {
        addSubscribe(
                api.getGuildsBattleRank().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("获取战况排名", response -> onBattleRankLoaded(action, response))));
    }

    /**
     * The rank list goes to the action without a cast or any sorting.
     */
    private static void onBattleRankLoaded(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    //会长部分
    public void changePresident(int memberId, @NonNull Action1<PickResult> action) {
        addSubscribe(
                api.changePresident(memberId).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxTrueSubscriber("转让会长", response -> onPresidentChanged(action, memberId, response))));
    }

    /**
     * Updates the president id only when a guild is cached, then sets local yuanbao from the
     * PickResult. That result must be non-null, because its remaining yuanbao is read after the
     * action runs.
     */
    private static void onPresidentChanged(Action1 action,
                                           int memberId,
                                           ApiResponse response) {
        action.call(response.getObject());
        if(App.resourceManager.getGuild() != null)
            App.resourceManager.getGuild().setPresidentId(memberId);

        App.resourceManager.setYuanbao(((PickResult) response.getObject()).getRemainYuanbao());
    }

    /**
     * Same shape as enterGuildsBattle: func travels with the handler into rxFalseSubscriber.
     */
    public void enterGuildLeague(@NonNull Action1<GuildLeague> action, Func2<Integer, String, Boolean> func) {
        addSubscribe(
                api.enterGuildLeague().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("进入公会联赛", response -> onGuildLeagueEntered(action, response), func)));
    }

    private static void onGuildLeagueEntered(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * Same endpoint as enterGuildLeague, but without func.
     */
    public void enterGuildLeagueList(@NonNull Action1<GuildLeague> action) {
        addSubscribe(
                api.enterGuildLeague().compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("进入公会联赛", response -> onGuildLeagueListLoaded(action, response))));
    }

    private static void onGuildLeagueListLoaded(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * Subscribes directly instead of through the rx subscriber helpers, so
     * onGuildLeagueChallengeResult checks the response code itself. A thrown error is only logged,
     * and neither the view nor the action hears of it.
     */
    public void startGuildLeagueChallenge(int leagueId,
                                          int leagueRound,
                                          int matchPosition,
                                          List<HeroType> heroes,
                                          @NonNull Action1<BattleResult> action) {
        // The HeroType list is serialised to a JSON string with fastjson before it is sent.
        String heroIds = JSON.toJSONString(heroes);
        addSubscribe(
                api.startGuildLeagueChallenge(leagueId, leagueRound, matchPosition, heroIds)
                        .compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(responseData -> onGuildLeagueChallengeResult(action, responseData),
                                throwable -> Log.e("GuildPresenter", "startGuildLeagueChallenge failed", throwable))
        );
    }

    /**
     * Any non-null result is saved as lastBattleResult before the code is checked, so a failed
     * challenge's result can still be read later. Code 200 with a result runs updateContext and
     * then the action; code 200 with a null result does nothing. Any other code goes to
     * mView.handleError first, and showError runs only when handleError returns false. A null ar
     * is ignored.
     */
    private void onGuildLeagueChallengeResult(Action1 action, ApiResponse ar) {
        if (ar != null) {
            BattleResult result = (BattleResult) ar.getObject();
            if (result != null) {
                lastBattleResult = result;
            }
            switch (ar.getCode()) {
                case 200:
                    if (result != null) {
                        result.updateContext();
                        action.call(result);
                    }
                    break;
                default:
                    if (!mView.handleError(ar.getCode(), ar.getResult())) {
                        mView.showError(ar.getCode(), ar.getResult());
                    }
                    break;
            }
        }
    }

    /**
     * 获取最近的一场战斗结果。
     *
     * @return 最后的战斗
     */
    public BattleResult getLastBattleResult() {
        // Returns null before any challenge reply has carried a result. The result is kept even
        // when that reply's code was not 200.
        return lastBattleResult;
    }

    //公会联赛挑战记录
    public void getGuildLeagueChallengeRecords(int leagueId, @NonNull Action1<List<GuildLeagueChallenge>> action) {
        addSubscribe(
                api.getGuildLeagueChallengeRecords(leagueId).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("获取挑战记录", response -> onChallengeRecordsLoaded(action, response))));
    }

    /**
     * Casts the payload to a raw List and passes it on without per-record processing.
     */
    private static void onChallengeRecordsLoaded(Action1 action, ApiResponse response) {
        action.call((List) response.getObject());
    }

    //公会联赛战况列表
    public void getGuildLeagueMatchList(int round, @NonNull Action1<GuildLeagueMatchListResult> action) {
        addSubscribe(
                api.getGuildLeagueMatchList(round).compose(RxScheduler.rxSchedulerHelper())
                        .subscribe(
                                rxFalseSubscriber("获取战况列表", response -> onMatchListLoaded(action, response))));
    }

    /**
     * Builds one result from two parts of the reply. The payload object becomes the league list.
     * If the data has a "roundTabs" key, its value is turned back into a string and parsed into
     * GuildLeagueRoundTab items with fastjson; without the key, roundTabs is left unset. The
     * action is called in both cases.
     */
    private static void onMatchListLoaded(Action1 action, ApiResponse response) {
        GuildLeagueMatchListResult mlr = new GuildLeagueMatchListResult();
        mlr.setLeagues((List) response.getObject());
        if(response.getData() != null && response.getData().has("roundTabs")) {
            String roundTabsStr = response.getData().get("roundTabs").toString();
            mlr.setRoundTabs(JSON.parseArray(roundTabsStr, GuildLeagueRoundTab.class));
        }
        action.call(mlr);
    }
    //endregion
}
