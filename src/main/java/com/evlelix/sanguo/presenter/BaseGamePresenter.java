/*
 * Shared base for game presenters that wraps GameApi calls for the licence text, saving
 * formations, guild members and guild info, chat messages and guild mercenaries, and opens the
 * formation dialog. Subclasses must assign api in their constructors before any method here is
 * called. Each request goes through RxScheduler.rxSchedulerHelper(), a base subscriber helper and
 * addSubscribe, then hands the unwrapped result to a caller-supplied callback. Local state lives
 * in App.resourceManager: guild info writes the guild id there, world messages consume free sends
 * or yuanbao from it, and the mercenary queries read the guild id to decide whether to call the
 * server at all.
 */
package com.evlelix.sanguo.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.annimon.stream.function.Predicate;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.base.BaseView;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.GameApi;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.entity.GameData;
import com.evlelix.sanguo.model.entity.GuildData;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Mercenary;
import com.evlelix.sanguo.model.entity.UserLincense;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.MessageDataType;
import com.evlelix.sanguo.model.enumrate.MessageType;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.FormationDialog;
import com.evlelix.support.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func2;

public abstract class BaseGamePresenter<T extends BaseView> extends BasePresenter<T> {

    /**
     * Set by subclasses; every request method here dereferences it.
     */
    protected GameApi api;

    public void getLicense(@NonNull Action1<UserLincense> callback) {
        Subscription subscription = api.getUserLincenseContent()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("获取协议", response -> {
                    callback.call(response.getObject());
                }));
        addSubscribe(subscription);
    }

    public void setFormationByType(BattleType type, List<HeroType> formation, int extraMercenaryId) {
        // The HeroType list is sent as a JSON string and the battle type by its enum name.
        String param = JSON.toJSONString(formation);
        Subscription subscription = api.setFormationByType(type.name(), param, extraMercenaryId)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("保存阵型", (response) -> {
                    ToastUtils.showSuccess("保存阵型成功");
                }));
        addSubscribe(subscription);
    }

    public void queryGuildMemberList(int type, @NonNull Action1<List<GameData>> callback) {
        Subscription subscription = api.getGuildMemberList(type)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("更新成员列表", (response) -> {
                    List<GameData> objects = response.getObject();
                    // A null list is dropped, so the callback never receives null but may not be
                    // called at all.
                    if (objects != null) {
                        callback.call(objects);
                    }
                }));
        addSubscribe(subscription);
    }

    public void queryGuildInfo(@NonNull Action1<GuildData> callback) {
        Subscription subscription = api.queryGuildInfo()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("获取公会信息", (response) -> {
                    GuildData data = response.getObject();
                    if (data != null) {
                        // The context update and guild id caching happen before the callback, so
                        // the callback and later mercenary queries see the new guild id.
                        data.updateContext();
                        App.resourceManager.setGuildId(data.getGuildId());
                        callback.call(data);
                    }
                }));
        addSubscribe(subscription);
    }

    public void sendMessage(int guildId, String content, MessageType type, MessageDataType dataType,
                            @NonNull Action1<ApiResponse<Void>> callback) {
        sendChallengeMessage(guildId, content, type, null, dataType, callback);
    }

    void sendChallengeMessage(int guildId, String content, MessageType type, Formation formation,
                              MessageDataType dataType, @NonNull Action1<ApiResponse<Void>> callback) {
        // Without a formation the team parameter is an empty string rather than null.
        String team = formation != null ? formation.geHeroParameter() : "";
        Subscription subscription = api.sendMessage(guildId, content, type.name(), team, dataType.name())
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("发送消息", callback));
        addSubscribe(subscription);
    }

    /**
     * Sends a world message with guild id 0, then in the send callback consumes one free send if
     * any remain, never going below zero. It also subtracts consumeYuanbao from the balance and
     * calls GameContext.postUpdate(). E.g. with 0 free sends, a balance of 10 and a cost of 2, the
     * balance becomes 8.
     */
    private void sendPublicMessage(MessageType type, String content, int consumeYuanbao, @NonNull Action0 callback) {
        sendMessage(0, content, type, MessageDataType.PublicMessage, (response) -> {
            if (App.resourceManager.getRemainWorldMessageTimes() > 0) {
                App.resourceManager.setRemainWorldMessageTimes(App.resourceManager.getRemainWorldMessageTimes() - 1);
            }
            if (consumeYuanbao > 0) {
                App.resourceManager.setYuanbao(App.resourceManager.getYuanbao() - consumeYuanbao);
                GameContext.postUpdate();
            }
            callback.call();
        });
    }

    public void sendPublicMessageWithPrompt(Context context, MessageType type, String content, @NonNull Action0 callback) {
        // With no free sends left the user must confirm a cost of 2 yuanbao; otherwise the message
        // goes out at cost 0. The free count is checked again in the send callback, so it is
        // decremented only if still positive then.
        if (App.resourceManager.getRemainWorldMessageTimes() <= 0) {
            ConfirmDialog.create(context).content("您已经达到今日免费发送的世界消息的数量,是否花费2个元宝进行发送")
                    .func0(() -> {
                        sendPublicMessage(type, content, 2, callback);
                        return true;
                    }).show();
        } else {
            sendPublicMessage(type, content, 0, callback);
        }
    }

    public void queryGuildMercenaryList(@NonNull Action1<List<Mercenary>> callback) {
        // With no guild (id 0 or below) the callback gets null at once and no request is made,
        // while a guild without mercenaries yields an empty list; callers must handle both.
        if (App.resourceManager.getGuildId() <= 0) {
            callback.call(null);
            return;
        }
        // Passing null here, against 1 in queryAllMercenaryList, is the only difference between
        // the two queries.
        Subscription subscription = api.getGuildMercenarys(null)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber((response) -> {
                    List<Mercenary> mercenaries = response.getObject();
                    callback.call(mercenaries != null ? mercenaries : new ArrayList<>());
                }));
        addSubscribe(subscription);
    }

    /**
     * battlefieldHeroes become the dialog's candidate heroes and candidateHeroes its mercenaries;
     * embattleCall is the dialog's hero predicate and doneCall runs on the done action labelled
     * doneText.
     */
    public void optionFormation(Context context, Formation formation, Predicate<Hero> embattleCall, List<Hero> battlefieldHeroes, List<Mercenary> candidateHeroes, String doneText, Func0<Boolean> doneCall) {
        FormationDialog.create(context)
                .withTitleRes(R.string.battle_action_team)
                .withFormation(formation)
                .withCandidateHeroes(battlefieldHeroes)
                .withMercenaries(candidateHeroes)
                .withPredicate(embattleCall)
                .withDoneText(doneText)
                .withDone(doneCall)
                .show();
    }

    /**
     * Same dialog as the other overload, plus resurrectionFunc, which takes a hero type and an
     * integer.
     */
    public void optionFormation(Context context, Formation formation, Predicate<Hero> embattleCall, List<Hero> battlefieldHeroes, List<Mercenary> candidateHeroes, String doneText, Func0<Boolean> doneCall, Func2<HeroType, Integer, Boolean> resurrectionFunc) {
        FormationDialog.create(context)
                .withTitleRes(R.string.battle_action_team)
                .withFormation(formation)
                .withCandidateHeroes(battlefieldHeroes)
                .withMercenaries(candidateHeroes)
                .withPredicate(embattleCall)
                .withDoneText(doneText)
                .withDone(doneCall)
                .withResurrectionFunc(resurrectionFunc)
                .show();
    }

    public void queryAllMercenaryList(@NonNull Action1<List<Mercenary>> callback) {
        // Same no-guild rule as queryGuildMercenaryList: null at once, no request.
        if (App.resourceManager.getGuildId() <= 0) {
            callback.call(null);
            return;
        }
        Subscription subscription = api.getGuildMercenarys(1)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber((response) -> {
                    List<Mercenary> mercenaries = response.getObject();
                    callback.call(mercenaries != null ? mercenaries : new ArrayList<>());
                }));
        addSubscribe(subscription);
    }
}
