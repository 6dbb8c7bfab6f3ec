/*
 * Presenter for the arena screens: each public method sends one GameApi request, composes it with
 * RxScheduler.rxSchedulerHelper, and registers the subscription with addSubscribe. The subscriber
 * from rxFalseSubscriber or rxTrueSubscriber gets a label string and a handler. The handler casts
 * the response object to the expected type and may run updateContext or update on it. It then
 * hands the object to mView or to a callback the caller supplied. api is assigned in the
 * constructor but declared in the superclass, and formations are sent to the server as fastjson
 * JSON strings.
 */
package com.evlelix.sanguo.presenter;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.entity.ArenaBattleFiveRecords;
import com.evlelix.sanguo.model.entity.ArenaBattleRecord;
import com.evlelix.sanguo.model.entity.ArenaInfo;
import com.evlelix.sanguo.model.entity.ArenaTeam;
import com.evlelix.sanguo.model.entity.GameSection;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.MessageDataType;
import com.evlelix.sanguo.model.enumrate.MessageType;
import com.evlelix.sanguo.model.result.ArenaResult;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.support.Fusion;
import com.evlelix.support.response.ApiResponse;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.functions.Action2;

import com.evlelix.sanguo.presenter.contract.ArenaContract;

/**
 * 竞技场
 */
public class ArenaPresenter extends BaseGamePresenter<ArenaContract.ArenaView> {

    /**
     * ArenaPresenterFactory calls this constructor and injects the remaining members afterwards;
     * api must be set here because every request method dereferences it.
     */
    @Inject
    public ArenaPresenter(NetworkManager networkManager) {
        this.api = networkManager.getGameApi();
    }

    public void enterArena(String arena) {
        // Only the exact string "peak" selects the peak label, so enterArena("peak") shows
        // "刷新巅峰竞技场" while "Peak" or any other value gets "刷新竞技场"; a null arena throws
        // NullPointerException here before any request is made.
        String tip = arena.equals("peak") ? "刷新巅峰竞技场" : "刷新竞技场";
        addSubscribe(api.enterIntoArena(arena)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber(tip, this::handleArenaInfo)));
    }

    private void handleArenaInfo(ApiResponse response) {
        // The cast is unchecked, so an object of another type throws ClassCastException, and a
        // null object reaches showArenaInfo as null.
        mView.showArenaInfo((ArenaInfo) response.getObject());
    }

    /**
     * 刷新竞技场战队
     */
    public void refreshArenaTeams(String arena) {
        addSubscribe(api.refreshArenaTeams(arena)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("刷新战队", this::handleArenaTeams)));
    }

    @SuppressWarnings("unchecked")
    private void handleArenaTeams(ApiResponse response) {
        List<ArenaTeam> arenaData = (List<ArenaTeam>) response.getObject();
        // An empty team list leaves the view as it was, so the previously shown teams stay on
        // screen.
        if (!Fusion.isEmpty(arenaData)) {
            mView.showArenaTeams(arenaData);
        }
    }

    /**
     * 重置竞技场冷却时间
     */
    public void resetArenaCooldown(String arena) {
        addSubscribe(api.resetArenaMarginTime(arena)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("重置竞技场冷却时间", this::handleArenaResult)));
    }

    private void handleArenaResult(ApiResponse response) {
        ArenaResult result = (ArenaResult) response.getObject();
        // A null result is dropped silently; otherwise updateContext runs before the view receives
        // the object.
        if (result != null) {
            result.updateContext();
            mView.showArenaResult(result);
        }
    }

    /**
     * 购买挑战次数
     */
    public void buyArenaTicket(String arena) {
        addSubscribe(api.buyArenaTicket(arena)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("购买挑战次数", this::handleTicketResult)));
    }

    private void handleTicketResult(ApiResponse response) {
        ArenaResult result = (ArenaResult) response.getObject();
        // Same handling as handleArenaResult, but the result goes to showArenaReward instead of
        // showArenaResult.
        if (result != null) {
            result.updateContext();
            mView.showArenaReward(result);
        }
    }

    /**
     * 开始竞技场战斗
     */
    public void startArenaBattle(ArenaTeam team, List<HeroType> formation) {
        // The formation order is kept in the JSON array, so the server receives the heroes in the
        // same order as the list.
        String args = JSON.toJSONString(formation);
        addSubscribe(api.startArenaBattle(team.getTeamId(), team.getRank(), args)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("加载战斗资源", response -> handleArenaBattle(team, response))));
    }

    private void handleArenaBattle(ArenaTeam team, ApiResponse response) {
        BattleResult result = (BattleResult) response.getObject();
        if (result != null) {
            result.updateContext();
            mView.showArenaBattleResult(team, result);
        }
    }

    /**
     * 开始巅峰竞技场攻防
     */
    public void startPeakArenaBattle(ArenaTeam team, List<HeroType> formation, @NonNull Action2<ArenaTeam, List<BattleResult>> callback) {
        String args = JSON.toJSONString(formation);
        // Unlike the other battles, the result here is a list handed to callback instead of mView,
        // and updateContext is not called on its elements.
        addSubscribe(api.startPeakArenaBattle(team.getTeamId(), team.getRank(), args)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("加载战斗资源", response -> invokePeakBattleCallback(callback, team, response))));
    }

    @SuppressWarnings("unchecked")
    private static void invokePeakBattleCallback(Action2 callback, ArenaTeam team, ApiResponse response) {
        List<BattleResult> results = (List<BattleResult>) response.getObject();
        // An empty result list means callback is never invoked.
        if (!Fusion.isEmpty(results)) {
            callback.call(team, results);
        }
    }

    /**
     * 开始跨服竞技场战斗
     */
    public void startCrossArenaBattle(ArenaTeam team, List<HeroType> formation) {
        String args = JSON.toJSONString(formation);
        // Same request shape as startArenaBattle, and handleCrossBattle shows the result through
        // the same showArenaBattleResult view method.
        addSubscribe(api.startCrossArenaBattle(team.getTeamId(), team.getRank(), args)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("加载战斗资源", response -> handleCrossBattle(team, response))));
    }

    private void handleCrossBattle(ArenaTeam team, ApiResponse response) {
        BattleResult result = (BattleResult) response.getObject();
        if (result != null) {
            result.updateContext();
            mView.showArenaBattleResult(team, result);
        }
    }

    /**
     * 设置防御阵型
     */
    public void setDefenseFormation(String formationId, List<HeroType> formation) {
        String args = JSON.toJSONString(formation);
        // The response body is ignored; on success the only effect is the toast in
        // handleDefenseSet.
        addSubscribe(api.setDefensiveFormation(formationId, args)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("设置防御阵型", ArenaPresenter::handleDefenseSet)));
    }

    private static void handleDefenseSet(ApiResponse response) {
        ToastUtils.showSuccess("设置防守阵型成功");
    }

    /**
     * 战报
     */
    public void loadArenaBattleRecords(String arena) {
        addSubscribe(api.getArenaBattleRecords(arena)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("获取对战记录", this::handleArenaRecords)));
    }

    private void handleArenaRecords(ApiResponse response) {
        ArenaBattleFiveRecords records = (ArenaBattleFiveRecords) response.getObject();
        if (records != null) {
            // update runs before getRecords is read, in the same order as handleGuildRecords.
            records.update();
            List<ArenaBattleRecord> battleArenaRecords = records.getRecords();
            mView.showBattleRecords(battleArenaRecords);
        }
    }

    public void loadGuildBattleRecords() {
        addSubscribe(api.getGuildBattleRecords()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("获取对战记录", this::handleGuildRecords)));
    }

    private void handleGuildRecords(ApiResponse response) {
        ArenaBattleFiveRecords records = (ArenaBattleFiveRecords) response.getObject();
        if (records != null) {
            // Logs the battle info at debug level; the rest matches handleArenaRecords and uses
            // the same showBattleRecords view method.
            com.apkfuns.logutils.LogUtils.d(records.getBattleInfo());
            records.update();
            List<ArenaBattleRecord> battleArenaRecords = records.getRecords();
            mView.showBattleRecords(battleArenaRecords);
        }
    }

    public void sendBattleChallenge(int playerId, Formation formation, @NonNull Action1<ApiResponse<Void>> callback) {
        // Delegates to the superclass's sendChallengeMessage, using the formation's description as
        // the message text and tagging it InviteBattle and GuildMessage.
        sendChallengeMessage(playerId, formation.getDescription(), MessageType.InviteBattle, formation, MessageDataType.GuildMessage, callback);
    }

    /**
     * 发送对战邀请给多个玩家
     */
    public void sendBattleInvite(List<Integer> players, Formation formation, @NonNull Action1<ApiResponse<Void>> callback) {
        // All player ids go in one request as a JSON array string, e.g. [3, 7] becomes "[3,7]";
        // callback receives the raw response.
        String playerIds = JSON.toJSONString(players);
        addSubscribe(api.sendPrivateMessages(playerIds, formation.getDescription(), formation.geHeroParameter(), MessageType.InviteBattle.name())
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("发送消息", callback)));
    }

    /**
     * 选区列表
     */
    public void loadGameSections(@NonNull Action1<List<GameSection>> callback) {
        addSubscribe(api.queryGameSections()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("查询分区列表",
                        response -> invokeSectionsCallback(callback, response))));
    }

    @SuppressWarnings("unchecked")
    private static void invokeSectionsCallback(Action1 callback, ApiResponse response) {
        // The raw Action1 lets the untyped object through without a cast, so a null object reaches
        // callback as null.
        callback.call(response.getObject());
    }

    /**
     * 进入跨服擂台
     */
    public void refreshCrossArena() {
        addSubscribe(api.enterIntoCrossServerArena()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("刷新跨服竞技场", this::handleCrossArenaInfo)));
    }

    private void handleCrossArenaInfo(ApiResponse response) {
        // Cross-server info uses the same showArenaInfo view method as the normal arenas.
        mView.showArenaInfo((ArenaInfo) response.getObject());
    }

    public void refreshCrossArenaTeams() {
        addSubscribe(api.refreshCrossServerArenaTeams()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("刷新跨服战队", this::handleCrossArenaTeams)));
    }

    @SuppressWarnings("unchecked")
    private void handleCrossArenaTeams(ApiResponse response) {
        List<ArenaTeam> teams = (List<ArenaTeam>) response.getObject();
        // As in handleArenaTeams, an empty list keeps the teams currently shown.
        if (!Fusion.isEmpty(teams)) {
            mView.showArenaTeams(teams);
        }
    }
}
