/*
 * Presenter that turns UI actions into calls on the game server API and applies the replies to the
 * shared client state in App.resourceManager. Most public methods build an Rx request from the api
 * field, move it onto the app's schedulers with RxScheduler.rxSchedulerHelper(), wrap it in a
 * subscriber from the base class with a progress label and a handler, and register the
 * Subscription through addSubscribe. Each private handle* method casts ApiResponse.getObject() to
 * the expected type, usually calls updateContext() or writes into App.resourceManager, and only
 * then calls the caller's callback. Replies shaped as maps for divine weapons, the exchange and
 * wishes pass through apply* helpers that read named keys, convert them with toLong, toThingType
 * and toHeroType, and call GameContext.postUpdate(). playDianJinSteps and playBattleStep use Rx
 * timers to pace the replay of results on screen.
 */
package com.evlelix.sanguo.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.base.rx.GameSubscriber;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.base.rx.RxSubscriber;
import com.evlelix.sanguo.http.ApiException;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.entity.ActivitySettingInfo;
import com.evlelix.sanguo.model.entity.ArenaBattleFiveRecords;
import com.evlelix.sanguo.model.entity.ArenaBattleRecord;
import com.evlelix.sanguo.model.entity.AwakeStatus;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.BattleStatus;
import com.evlelix.sanguo.model.entity.BattleStep;
import com.evlelix.sanguo.model.entity.ChargeOrder;
import com.evlelix.sanguo.model.entity.ContractTask;
import com.evlelix.sanguo.model.entity.DailyActivity;
import com.evlelix.sanguo.model.entity.DragonActivitySetting;
import com.evlelix.sanguo.model.entity.DragonBoat;
import com.evlelix.sanguo.model.entity.DragonBoatActivity;
import com.evlelix.sanguo.model.entity.DragonBoatRankListResponse;
import com.evlelix.sanguo.model.entity.DragonBoatRankResponse;
import com.evlelix.sanguo.model.entity.DragonMileageResponse;
import com.evlelix.sanguo.model.entity.DragonPermitResponse;
import com.evlelix.sanguo.model.entity.DragonTaskStage;
import com.evlelix.sanguo.model.entity.GameSection;
import com.evlelix.sanguo.model.entity.GuildData;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Invitee;
import com.evlelix.sanguo.model.entity.Message;
import com.evlelix.sanguo.model.entity.MyMercenary;
import com.evlelix.sanguo.model.entity.QunXiongBattleResult;
import com.evlelix.sanguo.model.entity.QunXiongDiceResult;
import com.evlelix.sanguo.model.entity.QunXiongMoveResult;
import com.evlelix.sanguo.model.entity.QunXiongPlayerData;
import com.evlelix.sanguo.model.entity.RelicData;
import com.evlelix.sanguo.model.entity.SkillImpact;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.entity.Task;
import com.evlelix.sanguo.model.entity.TeamRankInfo;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.entity.WishActivity;
import com.evlelix.sanguo.model.entity.WishPlayerData;
import com.evlelix.sanguo.model.entity.WishTaskItem;
import com.evlelix.sanguo.model.enumrate.BattleMethod;
import com.evlelix.sanguo.model.enumrate.DailyActivityType;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.MessageDataType;
import com.evlelix.sanguo.model.enumrate.PayType;
import com.evlelix.sanguo.model.enumrate.RankType;
import com.evlelix.sanguo.model.enumrate.SkillImpactType;
import com.evlelix.sanguo.model.enumrate.SkillType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.enumrate.WuXingType;
import com.evlelix.sanguo.model.result.ArenaResult;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.model.result.BuySkillResult;
import com.evlelix.sanguo.model.result.ChargeResult;
import com.evlelix.sanguo.model.result.ComplexResult;
import com.evlelix.sanguo.model.result.DailySignResult;
import com.evlelix.sanguo.model.result.DianJinResult;
import com.evlelix.sanguo.model.result.DianjinStepResult;
import com.evlelix.sanguo.model.result.EnchantResult;
import com.evlelix.sanguo.model.result.EquipResult;
import com.evlelix.sanguo.model.result.HeroUpgradeResult;
import com.evlelix.sanguo.model.result.PowerResult;
import com.evlelix.sanguo.model.result.RestBattleResult;
import com.evlelix.sanguo.model.result.RewardResult;
import com.evlelix.sanguo.model.result.SellResult;
import com.evlelix.sanguo.model.result.SkillUpgradeResult;
import com.evlelix.sanguo.model.result.TempleResult;
import com.evlelix.sanguo.model.result.TongqianResult;
import com.evlelix.sanguo.model.result.UseGiftResult;
import com.evlelix.sanguo.model.result.UseGoldenPillResult;
import com.evlelix.sanguo.model.result.UseResult;
import com.evlelix.sanguo.model.result.WishResult;
import com.evlelix.sanguo.model.result.WuXingResult;
import com.evlelix.sanguo.model.result.YuanbaoResult;
import com.evlelix.sanguo.presenter.contract.StubView;
import com.evlelix.sanguo.view.pet.PetContext;
import com.evlelix.sanguo.view.star.model.StarInfo;
import com.evlelix.sanguo.view.star.presenter.StarContext;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.TimeUtil;
import com.evlelix.support.response.ApiResponse;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Presenter bound to StubView; every request goes through the api field set in the constructor,
 * and each Subscription is handed to addSubscribe from BaseGamePresenter.
 */
public class GamePresenter extends BaseGamePresenter<StubView> {

    /**
     * Created by dependency injection, so callers never construct it themselves.
     */
    @Inject
    public GamePresenter(NetworkManager networkManager) {
        // Every request method dereferences api, so it must be assigned here before any of them
        // runs.
        this.api = networkManager.getGameApi();
    }

    /**
     * 查询所有英雄信息
     */
    public void loadMyHeroes() {
        // Uses the silent subscriber and gives the caller no callback; the only effect is the hero
        // cache update done in storeMyHeroes.
        this.addSubscribe(api.queryMyHeroes()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(GamePresenter::storeMyHeroes)));
    }

    /**
     * Method reference target for loadMyHeroes, so it is static and touches nothing but
     * App.resourceManager.
     */
    private static void storeMyHeroes(ApiResponse reponse) {
        List<Hero> results = (List<Hero>) reponse.getObject();
        // When Fusion.isEmpty reports the list empty, updateHeroes is not called and the cached
        // heroes stay as they were.
        if (!Fusion.isEmpty(results)) {
            App.resourceManager.updateHeroes(results);
        }
    }

    /**
     * 修改队伍名称
     */
    public void modifyTeamName(String heroId,String teamName,int difficult,RxSubscriber<Void> rxSubscriber){
        // The caller's RxSubscriber is subscribed as it is, so this presenter adds no handling of
        // its own; success and errors reach that subscriber directly.
        addSubscribe(api.modifyTeamName(heroId,teamName,difficult)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSubscriber));
    }

    /**
     * 充值后刷新数据
     */
    public void refreshAfterCharge() {
        // Passes null as the label to rxTrueSubscriber; the handler only pushes the ChargeResult
        // into the context and nothing is called back.
        addSubscribe(api.refreshAfterCharge()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber(null, GamePresenter::applyChargeRefresh)));
    }

    private static void applyChargeRefresh(ApiResponse response) {
        ChargeResult data = (ChargeResult) response.getObject();
        // A reply without an object is ignored, leaving the local balances untouched.
        if (data != null) {
            data.updateContext();
        }
    }

    /**
     * 收购粮草
     */
    public void purchaseLiangcao(@NonNull Action1<PowerResult> onSuccess) {
        // onSuccess is called from the handler only after the PowerResult has been written into
        // the context, so the UI reads the new values.
        addSubscribe(api.purchaseLiangcao()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber(null, response -> handlePurchaseLiangcao(onSuccess, response))));
    }

    private static void handlePurchaseLiangcao(Action1<PowerResult> onSuccess, ApiResponse apiResponse) {
        PowerResult data = (PowerResult) apiResponse.getObject();
        // With no object in the reply neither the context nor onSuccess is touched, so the caller
        // gets no callback in that case.
        if (data != null) {
            data.updateContext();
            onSuccess.call(data);
        }
    }

    /**
     * 使用点金手,用元宝兑换铜钱
     */
    public void buyTongqianWithYuanbao(int multiple, @NonNull Action1<DianJinResult> onSuccess) {
        // multiple is sent to the server as given; the returned DianJinResult carries whatever the
        // server computed for it.
        this.addSubscribe(api.getTongqianFromYuanbao(multiple)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("使用点金手", response -> handleTongqianPurchase(onSuccess, response))));
    }

    private static void handleTongqianPurchase(Action1<DianJinResult> onSuccess, ApiResponse apiResponse) {
        DianJinResult data = (DianJinResult) apiResponse.getObject();
        // Same order as the other purchase handlers: update the context first, then hand the
        // result to the caller.
        if (data != null) {
            data.updateContext();
            onSuccess.call(data);
        }
    }

    /**
     * 创建支付订单
     */
    public void createPayOrder(int num, int type, int hideAmount,PayType payType, @NonNull Action1<ChargeOrder> onSuccess) {
        // payType.name() puts the enum constant's name on the wire, so renaming a PayType constant
        // changes the request.
        addSubscribe(api.payForOrders(num, type, hideAmount,payType.name())
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("获取订单号", apiResponse -> handlePayOrder(onSuccess, apiResponse))));
    }

    /**
     * Folds every incomplete reply into one null callback, so callers must treat a null
     * ChargeOrder as a failed order.
     */
    private static void handlePayOrder(Action1<ChargeOrder> onSuccess, ApiResponse response) {
        ChargeOrder data = (ChargeOrder) response.getObject();
        // An order is usable only when the object, its pay order id and its body are all present;
        // any one missing yields null.
        if (data == null || data.getPayOrderId() == null || data.getBody() == null) {
            onSuccess.call(null);
        } else {
            onSuccess.call(data);
        }
    }

    /**
     * Fetches the current yuanbao count and applies it through YuanbaoResult.updateContext; no
     * caller callback exists.
     */
    public void refreshYuanbao() {
        this.addSubscribe(api.getYuanbaoCount()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("刷新元宝", GamePresenter::applyYuanbaoCount)));
    }

    /**
     * Static handler used as a method reference; a missing object leaves the stored count
     * unchanged.
     */
    private static void applyYuanbaoCount(ApiResponse response) {
        YuanbaoResult result = (YuanbaoResult) response.getObject();
        if (result != null) {
            result.updateContext();
        }
    }

    /**
     * 跳过战斗
     */
    public void skipBattle(Action0 onSuccess) {
        // The server answers with a YuanbaoResult, which is applied to the context before
        // onSuccess runs.
        this.addSubscribe(api.skipBattle()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("跳过战斗", response -> handleSkipBattle(onSuccess, response))));
    }

    private static void handleSkipBattle(Action0 onSuccess, ApiResponse apiResponse) {
        YuanbaoResult data = (YuanbaoResult) apiResponse.getObject();
        // onSuccess takes no value, so the caller learns only that skipping succeeded and a reply
        // object was present.
        if (data != null) {
            data.updateContext();
            onSuccess.call();
        }
    }

    /**
     * 按间隔依次播放点金结果,全部播放后回调 onSuccess
     */
    public void playDianJinSteps(@NonNull List<DianjinStepResult> steps, @NonNull Action1<DianjinStepResult> onStep, @NonNull Action1<Void> onSuccess) {
        // interval emits 0, 1, 2, … with the first tick after 200 ms and then every 1500 ms;
        // take(size + 1) keeps one tick per step plus one final tick. For three steps, ticks 0, 1
        // and 2 play the steps at 200, 1700 and 3200 ms and tick 3 at 4700 ms calls onSuccess.
        // onBackpressureDrop discards ticks the consumer cannot keep up with, and doOnError sends
        // any error to the crash reporter.
        this.addSubscribe(Observable.interval(200, 1500, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .take(steps.size() + 1)
                .compose(RxScheduler.rxSchedulerHelper())
                .doOnError(GamePresenter::reportDianJinBackpressure)
                .subscribe(aLong -> dispatchDianJinStep(steps, onStep, onSuccess, aLong)));
    }

    /**
     * Wraps the Rx error in an ApiException so it reaches the crash reporter as a caught exception
     * carrying the original message.
     */
    private static void reportDianJinBackpressure(Throwable e) {
        CrashReport.postCatchedException(new ApiException("DJ发生背压: " + e.getLocalizedMessage()));
    }

    /**
     * The interval index arrives as a Long and is narrowed with intValue; indexes below the list
     * size pick a step, the extra last index signals completion.
     */
    private static void dispatchDianJinStep(List<DianjinStepResult> steps, Action1<DianjinStepResult> onStep,
                                            Action1<Void> onSuccess, Long index) {
        // Ticks are consecutive from zero, so each step is played once in list order before the
        // completion tick.
        if (index.intValue() < steps.size()) {
            onStep.call(steps.get(index.intValue()));
        } else {
            // onSuccess takes a Void, so null is the only value it can receive.
            onSuccess.call(null);
        }
    }

    /**
     * count is a String and goes to the server unchanged; the label joins a fixed prefix with the
     * item's display name.
     */
    public void sellThing(ThingType type, String count, @NonNull Action1<SellResult> action) {
        addSubscribe(api.saleObject(type.name(), count).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u51fa\u552e" + type.getName(), response -> handleSell(type, action, response))));
    }

    /**
     * Tags the SellResult with the sold ThingType before updateContext runs, so the type is
     * already set both during the context update and when action receives it.
     */
    private static void handleSell(ThingType type, Action1 action, ApiResponse response) {
        SellResult object = (SellResult) response.getObject();
        if (object != null) {
            object.setThingType(type);
            object.updateContext();
            action.call(object);
        }
    }

    public void useGiftBox(ThingType type, ThingCategory category, @NonNull Action1<UseGiftResult> action) {
        // A null category is sent as null; otherwise its enum name is sent.
        addSubscribe(api.useGiftBox(type.name(), category != null ? category.name() : null)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u4f7f\u7528" + type.getName(), response -> handleUseGiftBox(type, action, response))));
    }

    /**
     * Receives the opened ThingType so the local stock can be reduced without waiting for a full
     * refresh.
     */
    private static void handleUseGiftBox(ThingType type, Action1 action, ApiResponse response) {
        UseGiftResult object = (UseGiftResult) response.getObject();
        if (object != null) {
            // Exactly one unit is removed locally whatever the reply holds, then the result's own
            // changes are applied by updateContext.
            App.resourceManager.reduceThing(type, 1L);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * Sends the hero, the item and a textual count; the handler later records the first two on the
     * UseResult.
     */
    public void useThing(HeroType heroType, ThingType thingType, String count, @NonNull Action1<UseResult> action) {
        addSubscribe(api.useObject(heroType.name(), thingType.name(), count).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u4f7f\u7528" + thingType.getName(),
                        response -> handleUseThing(heroType, thingType, action, response))));
    }

    /**
     * Both the target hero and the item type are stored on the result before updateContext, so the
     * context update and the callback see which hero used what.
     */
    private static void handleUseThing(HeroType heroType, ThingType thingType, Action1 action, ApiResponse response) {
        UseResult object = (UseResult) response.getObject();
        if (object != null) {
            object.setHeroType(heroType);
            object.setThingType(thingType);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * The Things list is serialized to a JSON string with fastjson and sent as one parameter.
     */
    public void useMultiThings(HeroType type, @NonNull List<Things> list, @NonNull Action1<UseResult> action) {
        addSubscribe(api.useMultiObject(type.name(), JSON.toJSONString(list))
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u4f7f\u7528\u7075\u829d", response -> handleUseMultiThings(type, list, action, response))));
    }

    /**
     * After applying the result, the local count of each used item is lowered and clamped at zero,
     * and any items returned by the server are added back.
     */
    private static void handleUseMultiThings(HeroType type, List list, Action1 action, ApiResponse response) {
        UseResult object = (UseResult) response.getObject();
        if (object != null) {
            object.setHeroType(type);
            object.updateContext();
            // 扣减已使用的物品数量,不低于 0
            for (Things things : (List<Things>) list) {
                // Items missing from the local cache are skipped, so nothing is created for them.
                Things owned = App.resourceManager.findThing(things.getType());
                if (owned != null) {
                    GameContext context = App.resourceManager;
                    ThingType thingType = things.getType();
                    // Example: 5 owned and 2 used leaves 3; 5 owned and 7 used gives −2, which
                    // fails the check below and stores 0.
                    long remain = owned.getCount() - things.getCount();
                    long count = 0L;
                    if (remain > 0L) {
                        count = owned.getCount() - things.getCount();
                    }
                    context.setThingCount(thingType, count);
                }
            }
            // Returned items are added after the deductions, so an item both used and returned
            // ends up at the reduced count plus the returned amount.
            List<Things> returned = object.getReturned();
            // Writes the returned list to the debug log before it is merged.
            com.apkfuns.logutils.LogUtils.d(returned);
            if (!Fusion.isEmpty(returned)) {
                App.resourceManager.addThings(returned);
            }
            action.call(object);
        }
    }

    /**
     * Serializes the chosen items to JSON; the reply is a UseGoldenPillResult applied to the
     * context.
     */
    public void upgradeTeamLevel(@NonNull List<Things> list, @NonNull Action1<UseGoldenPillResult> action) {
        addSubscribe(api.upgradeTeamLevel(JSON.toJSONString(list)).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u4f7f\u7528\u91d1\u4e39", response -> handleUpgradeTeamLevel(action, response))));
    }

    private static void handleUpgradeTeamLevel(Action1 action, ApiResponse response) {
        UseGoldenPillResult object = (UseGoldenPillResult) response.getObject();
        // Only a present result updates the context and reaches the callback.
        if (object != null) {
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * Sends hero and item names; the handler attaches both enums to the EquipResult.
     */
    public void equipThing(HeroType heroType, ThingType thingType, @NonNull Action1<EquipResult> action) {
        addSubscribe(api.equipObject(heroType.name(), thingType.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u4f7f\u7528" + thingType.getName(),
                        response -> handleEquip(heroType, thingType, action, response))));
    }

    /**
     * Type tags are set before updateContext so the context update can tell which hero and item
     * were involved.
     */
    private static void handleEquip(HeroType heroType, ThingType thingType, Action1 action, ApiResponse response) {
        EquipResult object = (EquipResult) response.getObject();
        if (object != null) {
            object.setHeroType(heroType);
            object.setThingType(thingType);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * action is used as the handler itself, so it receives the raw ApiResponse and no context
     * update happens here.
     */
    public void upgradeHeroJieLevel(HeroType type, @NonNull Action1<ApiResponse<Void>> action) {
        addSubscribe(api.upgradeHeroJieLevel(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u6b66\u5c06\u5347\u9636", action)));
    }

    /**
     * Only the hero's type name is sent; the full Hero object goes to the handler and is set on
     * the result.
     */
    public void upgradeStarLevel(Hero hero, Action1<HeroUpgradeResult> action) {
        addSubscribe(api.upgradeStarLevel(hero.getType().name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u5f3a\u5316\u60a8\u7684\u6b66\u5c06",
                        response -> handleUpgradeStar(hero, action, response))));
    }

    /**
     * Attaching the caller's Hero lets updateContext and the callback work on that same hero
     * instance.
     */
    private static void handleUpgradeStar(Hero hero, Action1 action, ApiResponse response) {
        HeroUpgradeResult object = (HeroUpgradeResult) response.getObject();
        if (object != null) {
            object.setHero(hero);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * Same pattern as upgradeStarLevel but for composing a hero: type name sent, Hero attached to
     * the result.
     */
    public void composeHero(Hero hero, Action1<HeroUpgradeResult> action) {
        addSubscribe(api.heroCompose(hero.getType().name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u5408\u6210\u60a8\u7684\u6b66\u5c06",
                        response -> handleComposeHero(hero, action, response))));
    }

    /**
     * The result gets the Hero before updateContext, then reaches the callback.
     */
    private static void handleComposeHero(Hero hero, Action1 action, ApiResponse response) {
        HeroUpgradeResult object = (HeroUpgradeResult) response.getObject();
        if (object != null) {
            object.setHero(hero);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * The label is a fixed prefix plus the piece's display name; the reply is a ComplexResult.
     */
    public void fuseWeaponPiece(ThingType type, @NonNull Action1<ComplexResult> action) {
        addSubscribe(api.fuseWeaponPiece(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u5408\u6210" + type.getName(), response -> handleFuseWeaponPiece(type, action, response))));
    }

    /**
     * The piece type is recorded on the result before the context update.
     */
    private static void handleFuseWeaponPiece(ThingType type, Action1 action, ApiResponse response) {
        ComplexResult object = (ComplexResult) response.getObject();
        if (object != null) {
            object.setPieceType(type);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * The request carries only the piece type; catalyzerType travels only to the handler, which
     * records it on the result.
     */
    public void forgeWeaponPiece(ThingType type, ThingType catalyzerType, @NonNull Action1<ComplexResult> action) {
        addSubscribe(api.fuseWeaponPiece(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u953b\u9020" + type.getName(),
                        response -> handleForgeWeaponPiece(type, catalyzerType, action, response))));
    }

    /**
     * Sets both the piece type and the catalyzer type before updateContext, then calls back.
     */
    private static void handleForgeWeaponPiece(ThingType type, ThingType catalyzerType, Action1 action, ApiResponse response) {
        ComplexResult object = (ComplexResult) response.getObject();
        if (object != null) {
            object.setPieceType(type);
            object.setCatalyzerType(catalyzerType);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * Same flow as fuseWeaponPiece using the fuseWeapon endpoint.
     */
    public void fuseWeapon(ThingType type, @NonNull Action1<ComplexResult> action) {
        addSubscribe(api.fuseWeapon(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u5408\u6210" + type.getName(), response -> handleFuseWeapon(type, action, response))));
    }

    /**
     * Records the fused type on the ComplexResult, applies it and calls back.
     */
    private static void handleFuseWeapon(ThingType type, Action1 action, ApiResponse response) {
        ComplexResult object = (ComplexResult) response.getObject();
        if (object != null) {
            object.setPieceType(type);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * The request carries only the type; the catalyzer type is attached to the result in the
     * handler.
     */
    public void forgeWeapon(ThingType type, ThingType catalyzerType, @NonNull Action1<ComplexResult> action) {
        addSubscribe(api.fuseWeapon(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u953b\u9020" + type.getName(),
                        response -> handleForgeWeapon(type, catalyzerType, action, response))));
    }

    /**
     * Sets piece and catalyzer types, applies the result, then calls back.
     */
    private static void handleForgeWeapon(ThingType type, ThingType catalyzerType, Action1 action, ApiResponse response) {
        ComplexResult object = (ComplexResult) response.getObject();
        if (object != null) {
            object.setPieceType(type);
            object.setCatalyzerType(catalyzerType);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * No arguments; the server decides the price and returns a BuySkillResult.
     */
    public void buySkillPoint(@NonNull Action1<BuySkillResult> action) {
        addSubscribe(api.buySkillPoint().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8d2d\u4e70\u6280\u80fd\u70b9", response -> handleBuySkillPoint(action, response))));
    }

    private static void handleBuySkillPoint(Action1 action, ApiResponse response) {
        BuySkillResult object = (BuySkillResult) response.getObject();
        // The result is applied to the context before the callback, and skipped entirely if
        // absent.
        if (object != null) {
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * Both hero and skill are sent by enum name; the handler tags the result with the same enums.
     */
    public void upgradeSkill(@NonNull HeroType heroType, @NonNull SkillType skillType, @NonNull Action1<SkillUpgradeResult> action) {
        addSubscribe(api.skillUpgrade(heroType.name(), skillType.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u5347\u7ea7\u6280\u80fd", response -> handleUpgradeSkill(heroType, skillType, action, response))));
    }

    /**
     * The tags let updateContext know which hero's skill changed before the caller is notified.
     */
    private static void handleUpgradeSkill(HeroType heroType, SkillType skillType, Action1 action, ApiResponse response) {
        SkillUpgradeResult object = (SkillUpgradeResult) response.getObject();
        if (object != null) {
            object.setHeroType(heroType);
            object.setSkillType(skillType);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * The chosen skills are serialized to a JSON array string with fastjson.
     */
    public void upgradeAllSkills(@NonNull HeroType type, @NonNull List<SkillType> list, @NonNull Action1<SkillUpgradeResult> action) {
        addSubscribe(api.upgradeAllSkill(type.name(), JSON.toJSONString(list))
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u5347\u7ea7\u5168\u90e8\u6280\u80fd",
                        response -> handleUpgradeAllSkills(type, action, response))));
    }

    /**
     * Only the hero type is set because the request covers a whole list of skills; here the
     * callback is made before updateContext.
     */
    private static void handleUpgradeAllSkills(HeroType type, Action1 action, ApiResponse response) {
        SkillUpgradeResult object = (SkillUpgradeResult) response.getObject();
        if (object != null) {
            object.setHeroType(type);
            action.call(object);
            object.updateContext();
        }
    }

    /**
     * Silent subscriber: the status is fetched in the background and handed straight to action.
     */
    public void getAwakeStatus(@NonNull HeroType type, @NonNull Action1<AwakeStatus> action) {
        addSubscribe(api.getAwakeStatus(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(response -> handleAwakeStatus(action, response))));
    }

    private static void handleAwakeStatus(Action1 action, ApiResponse response) {
        // Passes the object through unchecked, so action may receive null.
        action.call(response.getObject());
    }

    /**
     * The reply's Things list is passed to action as it is; nothing is written to the local bag
     * here.
     */
    public void addHeroAwakeTask(@NonNull HeroType type, @NonNull Action1<List<Things>> action) {
        addSubscribe(api.addHeroAwakeTask(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u63a5\u53d7\u89c9\u9192\u4efb\u52a1", response -> handleAddAwakeTask(action, response))));
    }

    private static void handleAddAwakeTask(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * The handler writes the returned list into the local bag before calling back.
     */
    public void giveUpAwakeTask(@NonNull HeroType type, @NonNull Action1<List<Things>> action) {
        addSubscribe(api.giveUpAwakeTask(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u653e\u5f03\u89c9\u9192", response -> handleGiveUpAwakeTask(action, response))));
    }

    private static void handleGiveUpAwakeTask(Action1 action, ApiResponse response) {
        // replaceThings receives the server's list so the local bag matches what the server
        // returned after giving up.
        App.resourceManager.replaceThings((List) response.getObject());
        action.call(response.getObject());
    }

    /**
     * The hero type is forwarded to the handler, which marks that hero awake locally.
     */
    public void awakeHero(@NonNull HeroType type, @NonNull Action1<List<Things>> action) {
        addSubscribe(api.awakeHero(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u89c9\u9192", response -> handleAwakeHero(type, action, response))));
    }

    /**
     * Marks the cached hero awake, grows its skill levels from four to five entries, then applies
     * the returned items.
     */
    private static void handleAwakeHero(HeroType type, Action1 action, ApiResponse response) {
        Hero hero = App.resourceManager.findHero(type);
        if (hero != null) {
            hero.setAwakeStatus(AwakeStatus.AWAKE);
            hero.setAwake(true);
            // 觉醒后解锁第五个技能
            int[] skillLevels = hero.getSkillLevels();
            // Only a four-entry array is extended: [3, 2, 5, 1] becomes [3, 2, 5, 1, 1]. Arrays of
            // any other length, including an already five-entry one, are left alone.
            if (skillLevels != null && skillLevels.length == 4) {
                int[] levels = Arrays.copyOf(skillLevels, 5);
                levels[4] = 1;
                hero.setSkillLevels(levels);
            }
        }
        // Runs even when the hero is not cached, so the item changes are still applied.
        App.resourceManager.replaceThings((List) response.getObject());
        action.call(response.getObject());
    }

    /**
     * Resolves the parent Battle to get its battle field, and sends the sub-battle index, both
     * formation parameters, the method name and a trailing −1.
     */
    public void startBattle(@NonNull SubBattle battle, BattleMethod method, @NonNull Formation formation,
            @NonNull Action1<BattleResult> action) {
        Battle parentBattle = battle.getBattle();
        // The subscriber comes from rxSubscriber with this presenter, a label and a true flag,
        // unlike the shorter helpers used elsewhere.
        addSubscribe(api.startBattle(parentBattle.getType().getBattleField(), battle.getBattleIndex(),
                formation.getParameter(), formation.getMercenaryParameter(), method.name(), -1)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSubscriber(this, "\u52a0\u8f7d\u6218\u6597\u8d44\u6e90", true,
                        response -> handleStartBattle(method, battle, action, response))));
    }

    /**
     * The result is tagged with method, battle index and SubBattle before updateContext, so the
     * context update and the battle screen know which fight it belongs to.
     */
    private static void handleStartBattle(BattleMethod method, SubBattle battle, Action1 action, ApiResponse response) {
        BattleResult object = (BattleResult) response.getObject();
        if (object != null) {
            object.setMethod(method);
            object.setBattleIndex(battle.getBattleIndex());
            object.setSubBattle(battle);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * Fetches the dungeon statuses, applies each one, then calls action.
     */
    public void enterIntoTJCS(@NonNull Action0 action) {
        addSubscribe(api.enterIntoTJCS().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u52a0\u8f7d\u526f\u672c\u8d44\u6e90", response -> handleEnterTJCS(action, response))));
    }

    private static void handleEnterTJCS(Action0 action, ApiResponse response) {
        // Each BattleStatus updates the context on its own; an empty list skips the loop.
        List object = (List) response.getObject();
        if (!Fusion.isEmpty(object)) {
            for (BattleStatus status : (List<BattleStatus>) object) {
                status.updateContext();
            }
        }
        // action runs whether or not the list had entries, so the caller proceeds once the reply
        // arrives.
        action.call();
    }

    /**
     * Same flow as enterIntoTJCS against the other dungeon endpoint.
     */
    public void enterIntoWJSL(@NonNull Action0 action) {
        addSubscribe(api.enterIntoWJSL().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u52a0\u8f7d\u526f\u672c\u8d44\u6e90", response -> handleEnterWJSL(action, response))));
    }

    /**
     * Applies every returned BattleStatus, then signals the caller unconditionally.
     */
    private static void handleEnterWJSL(Action0 action, ApiResponse response) {
        List object = (List) response.getObject();
        if (!Fusion.isEmpty(object)) {
            for (BattleStatus status : (List<BattleStatus>) object) {
                status.updateContext();
            }
        }
        action.call();
    }

    /**
     * The id is sent and also handed to the handler, since the result is tagged with it.
     */
    public void resetEssenceBattle(int id, @NonNull Action1<RestBattleResult> action) {
        addSubscribe(api.resetEssenceBattle(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u91cd\u7f6e\u526f\u672c\u6311\u6218\u6b21\u6570",
                        response -> handleResetEssenceBattle(id, action, response))));
    }

    /**
     * setId links the RestBattleResult to the reset battle before updateContext.
     */
    private static void handleResetEssenceBattle(int id, Action1 action, ApiResponse response) {
        RestBattleResult object = (RestBattleResult) response.getObject();
        if (object != null) {
            object.setId(id);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * The rank type is sent by enum name; the list goes to the caller unchanged.
     */
    public void getRankList(RankType type, @NonNull Action1<List<TeamRankInfo>> action) {
        addSubscribe(api.getRankListByType(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u67e5\u8be2\u6700\u65b0\u7684\u6392\u884c\u4fe1\u606f",
                        response -> handleRankList(action, response))));
    }

    /**
     * Nothing is cached; the list, possibly null, is passed straight to action.
     */
    private static void handleRankList(Action1 action, ApiResponse response) {
        action.call((List) response.getObject());
    }

    /**
     * Queries the server's section list and hands it to the caller without storing it.
     */
    public void queryGameSections(@NonNull Action1<List<GameSection>> action) {
        addSubscribe(api.queryGameSections().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u67e5\u8be2\u5206\u533a\u5217\u8868", response -> handleGameSections(action, response))));
    }

    private static void handleGameSections(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * action may be null; the task list is stored locally either way.
     */
    public void getTaskList(@Nullable Action1<List<Task>> action) {
        addSubscribe(api.getTaskList().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u66f4\u65b0\u4efb\u52a1\u5217\u8868", response -> handleTaskList(action, response))));
    }

    private static void handleTaskList(Action1 action, ApiResponse response) {
        // The list is stored even when null, so a reply without data clears the stored task list.
        List object = (List) response.getObject();
        App.resourceManager.setTaskList(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Sends the task id and reward index; the RewardResult is applied before the callback.
     */
    public void getTaskRewards(int taskId, int index, @NonNull Action1<RewardResult> action) {
        addSubscribe(api.getTaskRewards(taskId, index).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9886\u53d6\u4efb\u52a1\u5956\u52b1", response -> handleTaskRewards(action, response))));
    }

    private static void handleTaskRewards(Action1 action, ApiResponse response) {
        RewardResult object = (RewardResult) response.getObject();
        // Present results update the context and reach the caller; absent ones are ignored.
        if (object != null) {
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * action is optional; the handler reorders and stores the list before calling it.
     */
    public void getDailyActivities(@Nullable Action1<List<DailyActivity>> action) {
        addSubscribe(api.getDailyActivites().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u66f4\u65b0\u6d3b\u52a8\u5217\u8868", response -> handleDailyActivities(action, response))));
    }

    /**
     * Moves the first DailySign activity to the front when achieved and to the end otherwise, then
     * stores the list and calls back.
     */
    private static void handleDailyActivities(Action1 action, ApiResponse response) {
        List object = (List) response.getObject();
        if (object != null) {
            // 签到活动已完成时放到最前,否则放到最后
            Iterator iterator = object.iterator();
            DailyActivity signActivity = null;
            while (iterator.hasNext()) {
                DailyActivity activity = (DailyActivity) iterator.next();
                if (DailyActivityType.DailySign.equals(activity.getDailyActivityType())) {
                    signActivity = activity;
                    // break stops after the first DailySign, so any later DailySign entry keeps
                    // its place.
                    iterator.remove();
                    break;
                }
            }
            if (signActivity != null) {
                if (signActivity.isAchieve()) {
                    // Example: [A, Sign, B] with Sign achieved becomes [Sign, A, B]; not achieved,
                    // it becomes [A, B, Sign].
                    object.add(0, signActivity);
                } else {
                    object.add(signActivity);
                }
            }
        }
        // Stored even when the reply had no list, in which case null is stored.
        App.resourceManager.setActivityList(object);
        if (action != null) {
            // response.getObject() is the same list that was reordered in place, so action sees
            // the new order.
            action.call(response.getObject());
        }
    }

    /**
     * Fetches the timed activities; the handler stores them and calls back if action is given.
     */
    public void getTimedActivities(@Nullable Action1<List<ActivitySettingInfo>> action) {
        addSubscribe(api.getTimedActivites().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u66f4\u65b0\u6d3b\u52a8\u5217\u8868", response -> handleTimedActivities(action, response))));
    }

    private static void handleTimedActivities(Action1 action, ApiResponse response) {
        List object = (List) response.getObject();
        // The list is stored as received, including null.
        App.resourceManager.setTimedActivityList(object);
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Claims the reward for one activity id; the RewardResult updates the context first.
     */
    public void getDailyActivityRewards(int id, @NonNull Action1<RewardResult> action) {
        addSubscribe(api.getDailyActivityRewards(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9886\u53d6\u6d3b\u52a8\u5956\u52b1", response -> handleDailyActivityRewards(action, response))));
    }

    private static void handleDailyActivityRewards(Action1 action, ApiResponse response) {
        RewardResult object = (RewardResult) response.getObject();
        if (object != null) {
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * The reward items come back as a Things list that is added to the local bag.
     */
    public void getActivitySettingRewards(int id, @NonNull Action1<List<Things>> action) {
        addSubscribe(api.getActivitySettingRewards(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9886\u53d6\u6d3b\u52a8\u5956\u52b1", response -> handleActivitySettingRewards(action, response))));
    }

    private static void handleActivitySettingRewards(Action1 action, ApiResponse response) {
        List object = (List) response.getObject();
        // A null reply adds nothing and skips the callback.
        if (object != null) {
            App.resourceManager.addThings(object);
            action.call(object);
        }
    }

    /**
     * action::call is the handler, so the caller receives the raw ApiResponse with no local
     * processing.
     */
    public void completeActivity(int id, @NonNull Action1<ApiResponse<Void>> action) {
        addSubscribe(api.completeActivity(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u9886\u53d6\u6d3b\u52a8\u5956\u52b1", action::call)));
    }

    /**
     * Fetches this month's sign-in reward list and hands it to action unchanged.
     */
    public void getSignRewards(@NonNull Action1<List<Things>> action) {
        addSubscribe(api.getSignRewardsListInThisMonth().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6\u7b7e\u5230\u4fe1\u606f", response -> handleSignRewards(action, response))));
    }

    private static void handleSignRewards(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * The caller is handed the single Things reward, not the whole DailySignResult.
     */
    public void dailySign(@NonNull Action1<Things> action) {
        addSubscribe(api.dailySign().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u7b7e\u5230", response -> handleDailySign(action, response))));
    }

    /**
     * Adds the reward, stores the server's sign count and today's date from TimeUtil.getIntDate,
     * then passes the reward to action.
     */
    private static void handleDailySign(Action1 action, ApiResponse response) {
        DailySignResult object = (DailySignResult) response.getObject();
        if (object != null) {
            App.resourceManager.addThing(object.getThings());
            App.resourceManager.setSignCount(object.getDailySignTimes());
            App.resourceManager.setSignDay(TimeUtil.getIntDate());
            App.resourceManager.setSignCount(App.resourceManager.getSignCount());
            action.call(object.getThings());
        }
    }

    /**
     * Fetches the invited players and passes the list through without caching.
     */
    public void getInvitees(@NonNull Action1<List<Invitee>> action) {
        addSubscribe(api.getInviterInformation().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u83b7\u53d6\u9080\u8bf7\u7684\u73a9\u5bb6\u5217\u8868",
                        response -> handleInvitees(action, response))));
    }

    private static void handleInvitees(Action1 action, ApiResponse response) {
        action.call((List) response.getObject());
    }

    /**
     * action is optional; the type's enum name chooses the message channel on the server.
     */
    public void receiveMessages(MessageDataType type, @Nullable Action1<List<Message>> action) {
        addSubscribe(api.receiveMeassages(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u66f4\u65b0\u6d88\u606f\u5217\u8868", response -> handleMessages(action, response))));
    }

    private static void handleMessages(Action1 action, ApiResponse response) {
        // The list is neither cached nor checked, so action may receive null.
        List object = (List) response.getObject();
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Subscribes with a GameSubscriber whose error handler is empty and whose onResponse returns
     * false, so the reply is not handed to any caller.
     */
    public void refreshPublicMessage() {
        addSubscribe(api.refreshPublicMessage(MessageDataType.PublicMessage.name())
                .compose(RxScheduler.rxSchedulerHelper()).subscribe(new GameSubscriber<List<Message>>(mView) {
            @Override
            protected void onError(int code, String message) {}

            @Override
            protected boolean onResponse(ApiResponse<List<Message>> response) {
                return false;
            }
        }));
    }

    /**
     * The hero list is serialized to a JSON array string; formation is sent as given.
     */
    public void startGuildBattle(int id, List<HeroType> list, String formation, @NonNull Action1<BattleResult> action) {
        String heroes = JSON.toJSONString(list);
        addSubscribe(api.startGuildBattle(id, heroes, formation).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u52a0\u8f7d\u6218\u6597\u8d44\u6e90", response -> handleGuildBattle(action, response))));
    }

    /**
     * The BattleResult is passed through as is, with no updateContext call.
     */
    private static void handleGuildBattle(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * The reply is an ArenaBattleFiveRecords; only its record list reaches the caller.
     */
    public void getGuildBattleRecords(@NonNull Action1<List<ArenaBattleRecord>> action) {
        addSubscribe(api.getGuildBattleRecords().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u83b7\u53d6\u5bf9\u6218\u8bb0\u5f55", response -> handleGuildBattleRecords(action, response))));
    }

    private static void handleGuildBattleRecords(Action1 action, ApiResponse response) {
        ArenaBattleFiveRecords object = (ArenaBattleFiveRecords) response.getObject();
        // update() runs before getRecords, so the caller gets the records after that call has run.
        object.update();
        action.call(object.getRecords());
    }

    /**
     * Fetches a formation string for the given id and passes it to action unchanged.
     */
    public void getArenaForm(int id, @NonNull Action1<String> action) {
        addSubscribe(api.getArenaForm(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u52a0\u8f7d\u6218\u6597\u8d44\u6e90", response -> handleArenaForm(action, response))));
    }

    private static void handleArenaForm(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * Uses an inline GameSubscriber so one error code can be turned into a normal null callback.
     */
    public void queryGuildInfo(@NonNull Action1<GuildData> onResult) {
        addSubscribe(api.queryGuildInfo().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(new GameSubscriber<GuildData>(mView, "\u83b7\u53d6\u516c\u4f1a\u4fe1\u606f") {
            @Override
            protected boolean onResponse(ApiResponse<GuildData> response) {
                // A present GuildData is applied to the context before onResult; a missing one
                // gets no callback here.
                GuildData object = response.getObject();
                if (object != null) {
                    object.updateContext();
                    onResult.call(object);
                }
                return false;
            }

            @Override
            protected void onError(int code, String message) {
                // 该错误码以 null 回调,其余错误照常处理
                if (code == 8523) {
                    onResult.call(null);
                } else {
                    super.onError(code, message);
                }
            }
        }));
    }

    /**
     * Sends hero, item and attribute; the caller gets only a signal once the EnchantResult is
     * applied.
     */
    public void enchant(HeroType heroType, ThingType thingType, String attribute, @NonNull Action0 action) {
        addSubscribe(api.enchant(heroType.name(), thingType.name(), attribute).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9644\u9b54", response -> handleEnchant(action, response))));
    }

    private static void handleEnchant(Action0 action, ApiResponse response) {
        EnchantResult object = (EnchantResult) response.getObject();
        // action runs only after the context update and only when a result is present.
        if (object != null) {
            object.updateContext();
            action.call();
        }
    }

    /**
     * The reply is the updated Hero, which replaces the cached one before action runs.
     */
    public void beginMagicAttach(HeroType type, @NonNull Action0 action) {
        addSubscribe(api.beginMagicAttach(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u9644\u9b54", response -> handleBeginMagicAttach(action, response))));
    }

    private static void handleBeginMagicAttach(Action0 action, ApiResponse response) {
        Hero object = (Hero) response.getObject();
        if (object != null) {
            // updateHero keeps App.resourceManager's copy of this hero in step with the server.
            App.resourceManager.updateHero(object);
            action.call();
        }
    }

    /**
     * Silent subscriber; the list is passed to action unchecked.
     */
    public void getBlackSpeakers(@NonNull Action1<List<Message>> action) {
        addSubscribe(api.getBlackSpeakers().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(response -> handleBlackSpeakers(action, response))));
    }

    private static void handleBlackSpeakers(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * Silent subscriber with action as the handler, so action receives the raw response.
     */
    public void addBlackSpeaker(int id, @NonNull Action1<ApiResponse<Void>> action) {
        addSubscribe(api.addBlackSpeaker(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(action)));
    }

    /**
     * Mirror of addBlackSpeaker for removal, same raw-response callback.
     */
    public void removeBlackSpeaker(int id, @NonNull Action1<ApiResponse<Void>> action) {
        addSubscribe(api.removeBlackSpeaker(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(action)));
    }

    /**
     * Silent fetch of the player's mercenaries, handed over without caching.
     */
    public void getMyMercenaries(@NonNull Action1<List<MyMercenary>> action) {
        addSubscribe(api.getMyMercenarys().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(response -> handleMyMercenaries(action, response))));
    }

    private static void handleMyMercenaries(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * Sends the hero type name and slot index; action gets the raw response.
     */
    public void setMercenary(HeroType type, int index, @NonNull Action1<ApiResponse<Void>> action) {
        addSubscribe(api.setMercenary(type.name(), index).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(action)));
    }

    /**
     * The reply is a TongqianResult that updates the context before action runs.
     */
    public void recallMercenary(HeroType type, @NonNull Action0 action) {
        addSubscribe(api.recallMercenary(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9644\u9b54", response -> handleRecallMercenary(action, response))));
    }

    private static void handleRecallMercenary(Action0 action, ApiResponse response) {
        // A missing result leaves the context as it was and skips action.
        TongqianResult object = (TongqianResult) response.getObject();
        if (object != null) {
            object.updateContext();
            action.call();
        }
    }

    /**
     * Sends account and name; action is the handler and receives the raw ApiResponse.
     */
    public void setAlipayInfo(String account, String name, @NonNull Action1<ApiResponse<Void>> action) {
        addSubscribe(api.setAlipayInfo(account, name).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u8bbe\u7f6e\u652f\u4ed8\u5b9d\u8d26\u53f7", action)));
    }

    /**
     * The TempleResult is passed to action only when present; the context is not updated here.
     */
    public void enterDiaTemple(@NonNull Action1<TempleResult> action) {
        addSubscribe(api.enterIntoDiaTemple().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u8fdb\u5165\u9ed1\u6697\u795e\u6bbf", response -> handleEnterDiaTemple(action, response))));
    }

    private static void handleEnterDiaTemple(Action1 action, ApiResponse response) {
        TempleResult object = (TempleResult) response.getObject();
        if (object != null) {
            action.call(object);
        }
    }

    /**
     * Same as enterDiaTemple against the contract temple endpoint.
     */
    public void enterContractTemple(@NonNull Action1<TempleResult> action) {
        addSubscribe(api.enterIntoContractTemple().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u8fdb\u5165\u5951\u7ea6\u795e\u6bbf", response -> handleEnterContractTemple(action, response))));
    }

    private static void handleEnterContractTemple(Action1 action, ApiResponse response) {
        TempleResult object = (TempleResult) response.getObject();
        if (object != null) {
            action.call(object);
        }
    }

    /**
     * Only formation and mercenary are sent; the SubBattle stays local and is attached to the
     * result.
     */
    public void startContractTempleBattle(SubBattle battle, String formation, String mercenary, @NonNull Action1<BattleResult> action) {
        addSubscribe(api.startContractTempleBattle(formation, mercenary).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u52a0\u8f7d\u6311\u6218", response -> handleContractTempleBattle(battle, action, response))));
    }

    /**
     * Attaching the SubBattle before updateContext ties the server's BattleResult to the battle
     * the UI started.
     */
    private static void handleContractTempleBattle(SubBattle battle, Action1 action, ApiResponse response) {
        BattleResult object = (BattleResult) response.getObject();
        if (object != null) {
            object.setSubBattle(battle);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * Buys a ticket; the reply is an ArenaResult applied to the context.
     */
    public void buyDiaTempleTicket(@NonNull Action1<ArenaResult> action) {
        addSubscribe(api.buyDiaTempleTicket().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8d2d\u4e70\u9ed1\u6697\u795e\u6bbf\u95e8\u7968",
                        response -> handleBuyDiaTempleTicket(action, response))));
    }

    private static void handleBuyDiaTempleTicket(Action1 action, ApiResponse response) {
        // Present results update the context and then reach action.
        ArenaResult object = (ArenaResult) response.getObject();
        if (object != null) {
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * Same flow as buyDiaTempleTicket for the contract temple.
     */
    public void buyContractTempleTicket(@NonNull Action1<ArenaResult> action) {
        addSubscribe(api.buyContractTempleTicket().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8d2d\u4e70\u5951\u7ea6\u795e\u6bbf\u95e8\u7968",
                        response -> handleBuyContractTempleTicket(action, response))));
    }

    private static void handleBuyContractTempleTicket(Action1 action, ApiResponse response) {
        ArenaResult object = (ArenaResult) response.getObject();
        if (object != null) {
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * level is sent alongside formation and mercenary; SubBattle again stays on the client side.
     */
    public void startDiaTempleBattle(SubBattle battle, String formation, String mercenary, int level, @NonNull Action1<BattleResult> action) {
        addSubscribe(api.startDiaTempleBattle(formation, mercenary, level).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u52a0\u8f7d\u6311\u6218", response -> handleDiaTempleBattle(battle, action, response))));
    }

    /**
     * Tags the result with the SubBattle, applies it and calls back.
     */
    private static void handleDiaTempleBattle(SubBattle battle, Action1 action, ApiResponse response) {
        BattleResult object = (BattleResult) response.getObject();
        if (object != null) {
            object.setSubBattle(battle);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * The StarInfo is passed through without touching the context.
     */
    public void enterStarTower(@NonNull Action1<StarInfo> action) {
        addSubscribe(api.enterStarTower().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8fdb\u5165\u661f\u5bbf\u5854", response -> handleEnterStarTower(action, response))));
    }

    private static void handleEnterStarTower(Action1 action, ApiResponse response) {
        action.call((StarInfo) response.getObject());
    }

    /**
     * Fetches one relic by id; the RelicData is not stored.
     */
    public void getRelicInfo(int id, @NonNull Action1<RelicData> action) {
        addSubscribe(api.getRelicInfoById(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u83b7\u53d6\u9057\u8ff9\u4fe1\u606f", response -> handleRelicInfo(action, response))));
    }

    private static void handleRelicInfo(Action1 action, ApiResponse response) {
        action.call((RelicData) response.getObject());
    }

    /**
     * Sends relic id, stage index, formation parameter and a trailing −1; the BattleResult is not
     * applied to the context here.
     */
    public void fightRelicBattle(int id, int index, Formation formation, @NonNull Action1<BattleResult> action) {
        addSubscribe(api.fightRelicBattle(id, index, formation.getParameter(), -1).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8fdb\u5165\u9057\u8ff9\u6218\u6597", response -> handleRelicBattle(action, response))));
    }

    private static void handleRelicBattle(Action1 action, ApiResponse response) {
        action.call((BattleResult) response.getObject());
    }

    /**
     * Reward items are added to the local bag before action sees them.
     */
    public void getRelicRewards(@NonNull Action1<List<Things>> action) {
        addSubscribe(api.getRelicRewards().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u83b7\u53d6\u9057\u8ff9\u5956\u52b1", response -> handleRelicRewards(action, response))));
    }

    private static void handleRelicRewards(Action1 action, ApiResponse response) {
        List object = (List) response.getObject();
        App.resourceManager.addThings(object);
        action.call(object);
    }

    /**
     * The list of integers is serialized to a JSON array string.
     */
    public void sendRelicInvitation(List<Integer> list, @NonNull Action0 action) {
        addSubscribe(api.sendRelicInvitation(JSON.toJSONString(list)).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u53d1\u751f\u9057\u8ff9\u8bf7\u6c42", response -> handleRelicInvitation(action, response))));
    }

    /**
     * The reply body is ignored; action only signals success.
     */
    private static void handleRelicInvitation(Action0 action, ApiResponse response) {
        action.call();
    }

    /**
     * The ratio is passed to action unchanged.
     */
    public void getDianJinRatio(@NonNull Action1<Integer> action) {
        addSubscribe(api.getDianJinRatio().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u53d1\u751f\u9057\u8ff9\u8bf7\u6c42", response -> handleDianJinRatio(action, response))));
    }

    private static void handleDianJinRatio(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * Redeems a code; the items it grants are added to the bag and then passed to action.
     */
    public void useCode(@NonNull String code, @NonNull Action1<List<Things>> action) {
        addSubscribe(api.useCode(code).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u5151\u6362\u5956\u52b1", response -> handleUseCode(action, response))));
    }

    private static void handleUseCode(Action1 action, ApiResponse response) {
        List object = (List) response.getObject();
        App.resourceManager.addThings(object);
        action.call(object);
    }

    /**
     * 延迟上一步的时长后播放第 index 步;上一步中的换血效果拆成单独的一步插入
     */
    public void playBattleStep(List<BattleStep> list, int index, @NonNull Action1<BattleStep> action, Action0 onFinish) {
        long delay;
        if (index > 0) {
            BattleStep step = list.get(index - 1);
            delay = step.getDuration();
            List<SkillImpact> impactList = step.getImpactList();
            if (!Fusion.isEmpty(impactList)) {
                for (int i = 0; i < impactList.size(); i++) {
                    SkillImpact impact = impactList.get(i);
                    // Steps whose skill is already LHCQ are not split, so an inserted step is not
                    // split again when it becomes the previous step on the next call.
                    if (impact.getType() == SkillImpactType.SwitchHealthPoint && !SkillType.LHCQ.equals(step.getSkill())) {
                        List<SkillImpact> switchImpacts = new ArrayList<>();
                        switchImpacts.add(impact);
                        int switchedIndex = i + 1;
                        // Scans forward from the impact after the switch for the first
                        // BeSwitchedHealthPoint; switchedIndex ends at −1 when none exists, and
                        // the switch impact then travels alone.
                        while (true) {
                            if (switchedIndex >= impactList.size()) {
                                switchedIndex = -1;
                                break;
                            }
                            SkillImpact switched = impactList.get(switchedIndex);
                            if (switched.getType() == SkillImpactType.BeSwitchedHealthPoint) {
                                switchImpacts.add(switched);
                                break;
                            }
                            switchedIndex++;
                        }
                        BattleStep switchStep = new BattleStep();
                        switchStep.setHeroIndex(impact.getHeroIndex());
                        switchStep.setSkill(SkillType.LHCQ);
                        switchStep.setImpactList(switchImpacts);
                        switchStep.setRound(step.getRound());
                        // Each insertion goes to the same position, so when a step holds two pairs
                        // the pair found later ends up before the earlier one.
                        list.add(index, switchStep);
                        if (switchedIndex != -1) {
                            // switchedIndex is always greater than i, so removing it first keeps i
                            // pointing at the switch impact. Example: impacts [D, S, X, B] with S
                            // at 1 and B at 3 leave [D, X], and the inserted step holds [S, B].
                            impactList.remove(switchedIndex);
                        }
                        impactList.remove(i);
                        // Steps i back so the loop examines the impact that slid into position i
                        // after the removals.
                        i--;
                    }
                }
            }
        } else {
            delay = 1500L;
        }
        // The delay belongs to the previous step, so each step starts when the one before it
        // should have finished.
        addSubscribe(Observable.timer(delay, TimeUnit.MILLISECONDS).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(tick -> dispatchBattleStep(index, list, action, onFinish, tick)));
    }

    /**
     * Calling with index equal to the list size makes this the finishing call; onFinish may be
     * null, in which case nothing happens.
     */
    private static void dispatchBattleStep(int index, List list, Action1 action, Action0 onFinish, Long tick) {
        if (index < list.size()) {
            action.call(list.get(index));
        } else if (onFinish != null) {
            onFinish.call();
        }
    }

    /**
     * action is optional; the list is stored in the context before any callback.
     */
    public void getContractTaskList(@Nullable Action1<List<ContractTask>> action) {
        addSubscribe(api.getContractTaskList().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u66f4\u65b0\u5951\u7ea6\u4efb\u52a1\u5217\u8868",
                        response -> handleContractTaskList(action, response))));
    }

    private static void handleContractTaskList(Action1 action, ApiResponse response) {
        // Stored even when null, replacing whatever list was held.
        List object = (List) response.getObject();
        App.resourceManager.setContractTaskList(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * The reward is a single Things added to the bag before action runs.
     */
    public void getContractTaskRewards(int id, @NonNull Action1<Things> action) {
        addSubscribe(api.getContractTaskRewards(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9886\u53d6\u5951\u7ea6\u4efb\u52a1\u5956\u52b1",
                        response -> handleContractTaskRewards(action, response))));
    }

    private static void handleContractTaskRewards(Action1 action, ApiResponse response) {
        Things object = (Things) response.getObject();
        if (object != null) {
            App.resourceManager.addThing(object);
            action.call(object);
        }
    }

    /**
     * Silent fetch of the dragon activity settings for an id; a missing object gets no callback.
     */
    public void getDragonActivitySetting(int id, @NonNull Action1<DragonActivitySetting> action) {
        addSubscribe(api.getDragonActivitySetting(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(response -> handleDragonActivitySetting(action, response))));
    }

    private static void handleDragonActivitySetting(Action1 action, ApiResponse response) {
        DragonActivitySetting object = (DragonActivitySetting) response.getObject();
        if (object != null) {
            action.call(object);
        }
    }

    /**
     * The activity data is handed over as received, including null, if action is given.
     */
    public void enterDragonBoatActivity(int id, @Nullable Action1<DragonBoatActivity> action) {
        addSubscribe(api.enterIntoDragonBoatActivity(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8fdb\u5165\u6d3b\u52a8", response -> handleEnterDragonBoatActivity(action, response))));
    }

    private static void handleEnterDragonBoatActivity(Action1 action, ApiResponse response) {
        DragonBoatActivity object = (DragonBoatActivity) response.getObject();
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Requires App.resourceManager to already hold a DragonActivitySetting, since its thing name
     * is read to build the label before the request starts.
     */
    public void useZongzi(int count, @NonNull Action1<DragonBoatActivity> action) {
        DragonActivitySetting setting = App.resourceManager.getDragonActivity();
        addSubscribe(api.useZongziInDragonBoat(count).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u4f7f\u7528" + setting.getThingName(), response -> handleUseZongzi(action, response))));
    }

    /**
     * The reply goes to action without any context update.
     */
    private static void handleUseZongzi(Action1 action, ApiResponse response) {
        action.call(response.getObject());
    }

    /**
     * Reads the stored activity setting's carrier name for the label, so the setting must be
     * loaded first.
     */
    public void getDragonBoatList(@NonNull Action1<List<DragonBoat>> action) {
        DragonActivitySetting setting = App.resourceManager.getDragonActivity();
        addSubscribe(api.getDragonBoatList().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6" + setting.getCarrierName() + "\u5217\u8868",
                        response -> handleDragonBoatList(action, response))));
    }

    private static void handleDragonBoatList(Action1 action, ApiResponse response) {
        action.call((List) response.getObject());
    }

    /**
     * Same precondition on the stored setting; the carrier name labels the request.
     */
    public void upgradeDragonBoat(int id, @Nullable Action1<DragonBoatActivity> action) {
        DragonActivitySetting setting = App.resourceManager.getDragonActivity();
        addSubscribe(api.upgradeDragonBoat(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u5347\u7ea7" + setting.getCarrierName(), response -> handleUpgradeDragonBoat(action, response))));
    }

    /**
     * Passes the updated activity data, possibly null, to an optional action.
     */
    private static void handleUpgradeDragonBoat(Action1 action, ApiResponse response) {
        DragonBoatActivity object = (DragonBoatActivity) response.getObject();
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Fetches the activity ranking and passes it through to an optional action.
     */
    public void getDragonRankList(@Nullable Action1<DragonBoatRankListResponse> action) {
        addSubscribe(api.getDragonRankList().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6\u6d3b\u52a8\u6392\u540d", response -> handleDragonRankList(action, response))));
    }

    private static void handleDragonRankList(Action1 action, ApiResponse response) {
        DragonBoatRankListResponse object = (DragonBoatRankListResponse) response.getObject();
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Fetches pass reward info; nothing is cached.
     */
    public void getPermitInfo(@Nullable Action1<DragonPermitResponse> action) {
        addSubscribe(api.getPermitInfo().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6\u901a\u884c\u8bc1\u5956\u52b1\u5217\u8868",
                        response -> handlePermitInfo(action, response))));
    }

    private static void handlePermitInfo(Action1 action, ApiResponse response) {
        DragonPermitResponse object = (DragonPermitResponse) response.getObject();
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * level and type are sent as given; granted items are added to the bag.
     */
    public void claimPermitReward(int level, int type, @Nullable Action1<List<Things>> action) {
        addSubscribe(api.claimPermitReward(level, type).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9886\u53d6\u901a\u884c\u8bc1\u5956\u52b1",
                        response -> handlePermitReward(action, response))));
    }

    private static void handlePermitReward(Action1 action, ApiResponse response) {
        // A null list neither changes the bag nor reaches action.
        List object = (List) response.getObject();
        if (object != null) {
            App.resourceManager.addThings(object);
            if (action != null) {
                action.call(object);
            }
        }
    }

    /**
     * Fetches the task stages and passes them through unchanged.
     */
    public void getDragonTaskList(@Nullable Action1<List<DragonTaskStage>> action) {
        addSubscribe(api.getDragonTaskList().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6\u6d3b\u52a8\u4efb\u52a1", response -> handleDragonTaskList(action, response))));
    }

    private static void handleDragonTaskList(Action1 action, ApiResponse response) {
        List object = (List) response.getObject();
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Claims one task in one stage; rewards are added locally before the optional callback.
     */
    public void claimDragonTaskReward(int stage, int taskId, @Nullable Action1<List<Things>> action) {
        addSubscribe(api.claimDragonTaskReward(stage, taskId).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9886\u53d6\u4efb\u52a1\u5956\u52b1", response -> handleDragonTaskReward(action, response))));
    }

    private static void handleDragonTaskReward(Action1 action, ApiResponse response) {
        // Rewards go into the bag even when no action was supplied.
        List object = (List) response.getObject();
        if (object != null) {
            App.resourceManager.addThings(object);
            if (action != null) {
                action.call(object);
            }
        }
    }

    /**
     * Fetches the mileage reward list for an optional action.
     */
    public void getDragonBoatMileageRewards(@Nullable Action1<DragonMileageResponse> action) {
        addSubscribe(api.getDragonBoatMileageRewards().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6\u91cc\u7a0b\u5956\u52b1\u5217\u8868",
                        response -> handleDragonBoatMileageRewards(action, response))));
    }

    private static void handleDragonBoatMileageRewards(Action1 action, ApiResponse response) {
        DragonMileageResponse object = (DragonMileageResponse) response.getObject();
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * mileage names the reward tier to claim; returned items are added to the bag.
     */
    public void claimDragonBoatMileageReward(int mileage, @Nullable Action1<List<Things>> action) {
        addSubscribe(api.claimDragonBoatMileageReward(mileage).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9886\u53d6\u91cc\u7a0b\u5956\u52b1", response -> handleDragonBoatMileageReward(action, response))));
    }

    private static void handleDragonBoatMileageReward(Action1 action, ApiResponse response) {
        List object = (List) response.getObject();
        // The bag is only updated for a non-null list, and action is optional.
        if (object != null) {
            App.resourceManager.addThings(object);
            if (action != null) {
                action.call(object);
            }
        }
    }

    /**
     * Fetches rank rewards and passes them through.
     */
    public void getDragonRankRewards(@Nullable Action1<DragonBoatRankResponse> action) {
        addSubscribe(api.getRankRewards().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6\u6392\u540d\u5956\u52b1", response -> handleDragonRankRewards(action, response))));
    }

    private static void handleDragonRankRewards(Action1 action, ApiResponse response) {
        DragonBoatRankResponse object = (DragonBoatRankResponse) response.getObject();
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Claims every task at once; the combined reward list is added to the bag.
     */
    public void claimAllTasks(@Nullable Action1<List<Things>> action) {
        addSubscribe(api.claimAllTasks().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9886\u53d6\u4efb\u52a1\u5956\u52b1", response -> handleClaimAllTasks(action, response))));
    }

    /**
     * Same rule as the single-claim handlers: add to bag when present, then notify if action
     * exists.
     */
    private static void handleClaimAllTasks(Action1 action, ApiResponse response) {
        List object = (List) response.getObject();
        if (object != null) {
            App.resourceManager.addThings(object);
            if (action != null) {
                action.call(object);
            }
        }
    }

    /**
     * All QunXiong replies below are handed to an optional action as received; apart from the two
     * shop and permit reward handlers, nothing is written to the local state.
     */
    public void enterQunXiongQiJu(@Nullable Action1<QunXiongPlayerData> action) {
        addSubscribe(api.enterQunXiongQiJu().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8fdb\u5165\u7fa4\u96c4\u68cb\u5c40", response -> handleEnterQunXiongQiJu(action, response))));
    }

    private static void handleEnterQunXiongQiJu(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Like createPayOrder, but keyed by section id and a charge type string instead of an amount
     * and type.
     */
    public void createPayOrderByChargeType(int sectionId, String chargeType, int count, PayType payType, @NonNull Action1<ChargeOrder> action) {
        addSubscribe(api.payForOrdersByChargeType(sectionId, chargeType, count, payType.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u83b7\u53d6\u6d3b\u52a8\u8ba2\u5355\u53f7",
                        response -> handlePayOrderByChargeType(action, response))));
    }

    /**
     * An order missing its object, pay order id or body produces a null callback; callers must
     * treat null as failure.
     */
    private static void handlePayOrderByChargeType(Action1 action, ApiResponse response) {
        ChargeOrder object = (ChargeOrder) response.getObject();
        if (object != null && object.getPayOrderId() != null && object.getBody() != null) {
            action.call(object);
            return;
        }
        action.call(null);
    }

    /**
     * id is the string identifying the player's board session; the dice result is passed through.
     */
    public void rollQunXiongDice(String id, @Nullable Action1<QunXiongDiceResult> action) {
        addSubscribe(api.rollQunXiongDice(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u6295\u63b7\u884c\u519b\u9ab0", response -> handleRollQunXiongDice(action, response))));
    }

    private static void handleRollQunXiongDice(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Asks for a reroll of the normal dice for the same session id.
     */
    public void rerollQunXiongDice(String id, @Nullable Action1<QunXiongDiceResult> action) {
        addSubscribe(api.rerollQunXiongDice(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u91cd\u6295\u884c\u519b\u9ab0", response -> handleRerollQunXiongDice(action, response))));
    }

    private static void handleRerollQunXiongDice(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * value is the chosen face sent with the session id.
     */
    public void rerollQunXiongControlDice(int value, String id, @Nullable Action1<QunXiongDiceResult> action) {
        addSubscribe(api.rerollQunXiongControlDice(value, id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u91cd\u9009\u5929\u547d\u9ab0", response -> handleRerollQunXiongControlDice(action, response))));
    }

    private static void handleRerollQunXiongControlDice(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Spends the controlled dice with the chosen value; the result is passed through unchanged.
     */
    public void useQunXiongControlDice(int value, String id, @Nullable Action1<QunXiongDiceResult> action) {
        addSubscribe(api.useQunXiongControlDice(value, id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u4f7f\u7528\u5929\u547d\u9ab0", response -> handleUseQunXiongControlDice(action, response))));
    }

    private static void handleUseQunXiongControlDice(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Confirms the pending move and forwards the QunXiongMoveResult.
     */
    public void confirmQunXiongMove(String id, @Nullable Action1<QunXiongMoveResult> action) {
        addSubscribe(api.confirmQunXiongMove(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u786e\u8ba4\u79fb\u52a8", response -> handleConfirmQunXiongMove(action, response))));
    }

    private static void handleConfirmQunXiongMove(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Confirms a move caused by a board event rather than a dice roll.
     */
    public void confirmQunXiongEventMove(String id, @Nullable Action1<QunXiongMoveResult> action) {
        addSubscribe(api.confirmQunXiongEventMove(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u786e\u8ba4\u4e8b\u4ef6\u79fb\u52a8", response -> handleConfirmQunXiongEventMove(action, response))));
    }

    private static void handleConfirmQunXiongEventMove(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Submits the answer text for the current event question.
     */
    public void answerQunXiongEventQuestion(String id, String answer, @Nullable Action1<QunXiongMoveResult> action) {
        addSubscribe(api.answerQunXiongEventQuestion(id, answer).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u63d0\u4ea4\u95ee\u7b54", response -> handleAnswerQunXiongEventQuestion(action, response))));
    }

    private static void handleAnswerQunXiongEventQuestion(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * index is boxed so it can be sent as null; formation is sent as given.
     */
    public void startQunXiongBattle(String id, Integer index, String formation, @Nullable Action1<QunXiongBattleResult> action) {
        addSubscribe(api.startQunXiongBattle(id, index, formation).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u7fa4\u96c4\u68cb\u5c40\u6218\u6597", response -> handleQunXiongBattle(action, response))));
    }

    private static void handleQunXiongBattle(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * The task info arrives as a generic map and is forwarded untouched.
     */
    public void getQunXiongTaskInfo(@Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.getQunXiongTaskInfo().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6\u4efb\u52a1", response -> handleQunXiongTaskInfo(action, response))));
    }

    private static void handleQunXiongTaskInfo(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Claims one task reward; the map is forwarded without reward parsing.
     */
    public void claimQunXiongTaskReward(String taskId, String id, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.claimQunXiongTaskReward(taskId, id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9886\u53d6\u4efb\u52a1\u5956\u52b1", response -> handleQunXiongTaskReward(action, response))));
    }

    private static void handleQunXiongTaskReward(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Ranking data is forwarded as a map.
     */
    public void getQunXiongRankList(@Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.getQunXiongRankList().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6\u6392\u884c", response -> handleQunXiongRankList(action, response))));
    }

    private static void handleQunXiongRankList(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Permit info is forwarded as a map.
     */
    public void getQunXiongPermitInfo(@Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.getQunXiongPermitInfo().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6\u519b\u4ee4", response -> handleQunXiongPermitInfo(action, response))));
    }

    private static void handleQunXiongPermitInfo(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Unlike the other QunXiong calls, the reply's rewards are applied to the bag before the
     * callback.
     */
    public void claimQunXiongPermitReward(int level, int type, String id, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.claimQunXiongPermitReward(level, type, id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9886\u53d6\u519b\u4ee4\u5956\u52b1", response -> handleQunXiongPermitReward(action, response))));
    }

    /**
     * Instance method because applyRewardMap may start refresh requests through api.
     */
    private void handleQunXiongPermitReward(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyRewardMap(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Charge info is forwarded as a map without processing.
     */
    public void getQunXiongChargeInfo(@Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.getQunXiongChargeInfo().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6\u7fa4\u96c4\u68cb\u5c40\u5145\u503c",
                        response -> handleQunXiongChargeInfo(action, response))));
    }

    private static void handleQunXiongChargeInfo(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Shop info is forwarded as a map without processing.
     */
    public void getQunXiongShopInfo(@Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.getQunXiongShopInfo().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6\u5546\u5e97", response -> handleQunXiongShopInfo(action, response))));
    }

    private static void handleQunXiongShopInfo(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Buys a normal dice; updated player data is forwarded.
     */
    public void buyQunXiongNormalDice(String id, @Nullable Action1<QunXiongPlayerData> action) {
        addSubscribe(api.buyQunXiongNormalDice(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8d2d\u4e70\u884c\u519b\u9ab0", response -> handleBuyQunXiongNormalDice(action, response))));
    }

    private static void handleBuyQunXiongNormalDice(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Buys an extra reroll; updated player data is forwarded.
     */
    public void buyQunXiongReroll(String id, @Nullable Action1<QunXiongPlayerData> action) {
        addSubscribe(api.buyQunXiongReroll(id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8d2d\u4e70\u91cd\u6295\u6b21\u6570", response -> handleBuyQunXiongReroll(action, response))));
    }

    private static void handleBuyQunXiongReroll(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Buys count of itemId; the reply map's rewards are applied before the callback.
     */
    public void buyQunXiongShopItem(int itemId, int count, String id, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.buyQunXiongShopItem(itemId, count, id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8d2d\u4e70\u5546\u5e97\u5546\u54c1", response -> handleBuyQunXiongShopItem(action, response))));
    }

    /**
     * Shares applyRewardMap with the permit reward handler so purchases update the bag the same
     * way.
     */
    private void handleBuyQunXiongShopItem(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyRewardMap(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * 从返回数据的 reward/rewardJson 中取出 things 并加入背包
     */
    private void applyRewardMap(Map<String, Object> map) {
        // Starts from the whole map; a "reward" value, or failing that a "rewardJson" value,
        // replaces it, and "things" is then read from whichever object was chosen.
        Object reward = map;
        // Nothing is applied when the map or App.resourceManager is null.
        if (map != null && App.resourceManager != null) {
            Object rewardValue = map.get("reward");
            if (rewardValue == null) {
                rewardValue = map.get("rewardJson");
            }
            if (rewardValue != null) {
                reward = rewardValue;
            }
            boolean isMap = reward instanceof Map;
            Object things = null;
            if (isMap) {
                things = ((Map) reward).get("things");
            } else if (reward instanceof JSONObject) {
                things = ((JSONObject) reward).get("things");
            } else if (reward instanceof String) {
                try {
                    JSONObject json = JSON.parseObject(String.valueOf(reward));
                    if (json != null) {
                        things = json.get("things");
                    }
                } catch (Exception e) {}
            }
            // parseThingsList returns null for anything it cannot turn into a list, and the empty
            // check then skips the bag update.
            List<Things> list = parseThingsList(things);
            if (!Fusion.isEmpty(list)) {
                applyRewardThings(list);
            }
        }
    }

    /**
     * 普通物品直接入包;坐骑蛋和星宿需要重新拉取
     */
    private void applyRewardThings(List<Things> list) {
        List<Things> normalThings = new ArrayList<>();
        // Kept as 0/1 flags so each refresh request starts at most once per reward list, however
        // many eggs or stars it holds.
        int hasPetEgg = 0;
        int hasStar = 0;
        for (Things things : list) {
            if (things != null && things.getType() != null && things.getType().getCategory() != null) {
                ThingCategory category = things.getType().getCategory();
                if (ThingCategory.PetEgg.equals(category)) {
                    hasPetEgg = 1;
                    continue;
                }
                if (ThingCategory.Star.equals(category)) {
                    hasStar = 1;
                    continue;
                }
                normalThings.add(things);
            }
        }
        if (!Fusion.isEmpty(normalThings)) {
            // Normal items are merged in a single addThings call after the scan.
            App.resourceManager.addThings(normalThings);
        }
        if (hasPetEgg != 0) {
            refreshPetList();
        }
        if (hasStar != 0) {
            refreshStarPocket();
        }
    }

    /**
     * Reloads the whole pet list from the server instead of adding pet eggs locally.
     */
    private void refreshPetList() {
        addSubscribe(api.getPetList().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u5237\u65b0\u5750\u9a91\u86cb", response -> handlePetList(response))));
    }

    /**
     * Writes the fetched pets into the PetContext singleton when a list is present.
     */
    private static void handlePetList(ApiResponse response) {
        List object = (List) response.getObject();
        if (object != null) {
            PetContext.getInstance().setPets(object);
        }
    }

    /**
     * Reloads the star bag from the server instead of adding stars locally.
     */
    private void refreshStarPocket() {
        addSubscribe(api.enterStarPocket().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u5237\u65b0\u661f\u5bbf\u888b", response -> handleStarPocket(response))));
    }

    /**
     * A present list replaces the stars held in the StarContext singleton.
     */
    private static void handleStarPocket(ApiResponse response) {
        List object = (List) response.getObject();
        if (object != null) {
            StarContext.getInstance().setStarsInBag(object);
        }
    }

    /**
     * Turns a "things" value into a List of Things: lists are round-tripped through JSON text so
     * map elements become Things; strings are parsed directly unless blank or the text "null". Any
     * other type, or any parse exception, gives null.
     */
    private List<Things> parseThingsList(Object value) {
        if (value == null) {
            return null;
        }
        try {
            if (value instanceof List) {
                // Serializing and re-parsing converts elements of any shape, such as maps, into
                // Things instances.
                return JSON.parseArray(JSON.toJSONString(value), Things.class);
            }
            if (value instanceof JSONArray) {
                return ((JSONArray) value).toJavaList(Things.class);
            }
            if (value instanceof String) {
                String text = String.valueOf(value);
                if (text.trim().length() != 0 && !"null".equals(text)) {
                    return JSON.parseArray(text, Things.class);
                }
                return null;
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Talent info is forwarded as a map without processing.
     */
    public void getQunXiongTalentInfo(@Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.getQunXiongTalentInfo().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6\u6218\u9b42\u5175\u6cd5", response -> handleQunXiongTalentInfo(action, response))));
    }

    private static void handleQunXiongTalentInfo(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Sends the talent key and session id; the reply map is forwarded as is.
     */
    public void upgradeQunXiongTalent(String talent, String id, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.upgradeQunXiongTalent(talent, id).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u5347\u7ea7\u6218\u9b42\u5175\u6cd5", response -> handleUpgradeQunXiongTalent(action, response))));
    }

    private static void handleUpgradeQunXiongTalent(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Silent fetch of the wish activity; only a present object reaches action.
     */
    public void getWishActivity(@NonNull Action1<WishActivity> action) {
        addSubscribe(api.getWishActivity().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(response -> handleWishActivity(action, response))));
    }

    private static void handleWishActivity(Action1 action, ApiResponse response) {
        WishActivity object = (WishActivity) response.getObject();
        if (object != null) {
            action.call(object);
        }
    }

    /**
     * Enters the wish activity and passes the player data on when present.
     */
    public void enterWishActivity(@NonNull Action1<WishPlayerData> action) {
        addSubscribe(api.enterWishActivity().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8fdb\u5165\u7948\u613f\u6d3b\u52a8", response -> handleEnterWishActivity(action, response))));
    }

    private static void handleEnterWishActivity(Action1 action, ApiResponse response) {
        WishPlayerData object = (WishPlayerData) response.getObject();
        if (object != null) {
            action.call(object);
        }
    }

    /**
     * count wishes are made at once; the WishResult updates the context before action.
     */
    public void startWish(int count, @NonNull Action1<WishResult> action) {
        addSubscribe(api.startWish(count).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u5f00\u59cb\u7948\u613f", response -> handleStartWish(action, response))));
    }

    private static void handleStartWish(Action1 action, ApiResponse response) {
        WishResult object = (WishResult) response.getObject();
        if (object != null) {
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * Fetches wish tasks; a null list gets no callback.
     */
    public void getWishTaskList(@NonNull Action1<List<WishTaskItem>> action) {
        addSubscribe(api.getWishTaskList().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u83b7\u53d6\u7948\u613f\u4efb\u52a1\u5217\u8868",
                        response -> handleWishTaskList(action, response))));
    }

    private static void handleWishTaskList(Action1 action, ApiResponse response) {
        List object = (List) response.getObject();
        if (object != null) {
            action.call(object);
        }
    }

    /**
     * Granted items are added to the bag before action runs.
     */
    public void claimWishTaskReward(int taskId, @NonNull Action1<List<Things>> action) {
        addSubscribe(api.claimWishTaskReward(taskId).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9886\u53d6\u7948\u613f\u4efb\u52a1\u5956\u52b1",
                        response -> handleWishTaskReward(action, response))));
    }

    private static void handleWishTaskReward(Action1 action, ApiResponse response) {
        List object = (List) response.getObject();
        if (object != null) {
            App.resourceManager.addThings(object);
            action.call(object);
        }
    }

    /**
     * The WuXingType enum is passed to the API as an object, while the hero goes as its name.
     */
    public void upgradeWuXing(HeroType heroType, WuXingType wuXingType, @NonNull Action1<WuXingResult> action) {
        addSubscribe(api.upgradeWuXing(heroType.name(), wuXingType).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u4e94\u884c\u5c5e\u6027\u5347\u7ea7",
                        response -> handleUpgradeWuXing(heroType, action, response))));
    }

    /**
     * Tags the result with the hero type so updateContext knows which hero changed.
     */
    private static void handleUpgradeWuXing(HeroType type, Action1 action, ApiResponse response) {
        WuXingResult object = (WuXingResult) response.getObject();
        if (object != null) {
            object.setHeroType(type);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * Same as upgradeWuXing against the convert endpoint.
     */
    public void convertWuXing(HeroType heroType, WuXingType wuXingType, @NonNull Action1<WuXingResult> action) {
        addSubscribe(api.convertWuXing(heroType.name(), wuXingType).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u4e94\u884c\u5c5e\u6027\u8f6c\u6362",
                        response -> handleConvertWuXing(heroType, action, response))));
    }

    /**
     * Tags, applies and forwards the WuXingResult.
     */
    private static void handleConvertWuXing(HeroType type, Action1 action, ApiResponse response) {
        WuXingResult object = (WuXingResult) response.getObject();
        if (object != null) {
            object.setHeroType(type);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * Only the hero is sent; the server decides what abandoning resets.
     */
    public void abandonWuXing(HeroType type, @NonNull Action1<WuXingResult> action) {
        addSubscribe(api.abandonWuXing(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u653e\u5f03\u4e94\u884c\u5c5e\u6027",
                        response -> handleAbandonWuXing(type, action, response))));
    }

    /**
     * Tags with the hero type before updateContext, as in the other WuXing handlers.
     */
    private static void handleAbandonWuXing(HeroType type, Action1 action, ApiResponse response) {
        WuXingResult object = (WuXingResult) response.getObject();
        if (object != null) {
            object.setHeroType(type);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * type and amount go to the API as they are; the label uses the name of
     * type.getSingleThingType(), the item being produced.
     */
    public void fusePiecesByAmount(ThingType type, int amount, @NonNull Action1<ComplexResult> action) {
        addSubscribe(api.fusePiecesByAmount(type, amount).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u5408\u6210" + type.getSingleThingType().getName(),
                        response -> handleFusePiecesByAmount(type, action, response))));
    }

    /**
     * Records the piece type on the ComplexResult before applying it.
     */
    private static void handleFusePiecesByAmount(ThingType type, Action1 action, ApiResponse response) {
        ComplexResult object = (ComplexResult) response.getObject();
        if (object != null) {
            object.setPieceType(type);
            object.updateContext();
            action.call(object);
        }
    }

    /**
     * Every divine weapon handler below runs its reply map through one of the apply* helpers
     * before calling the optional action.
     */
    public void enterDivineWeaponWorkshop(@Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.enterDivineWeaponWorkshop().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8fdb\u5165\u795e\u5175\u94f8\u53f0", response -> handleEnterDivineWeaponWorkshop(action, response))));
    }

    /**
     * applyDivineWeaponData runs before the callback, so action sees the refreshed bag and hero
     * attributes.
     */
    private void handleEnterDivineWeaponWorkshop(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Same endpoint as enterDivineWeaponWorkshop, but silent, for refreshing without a label.
     */
    public void refreshDivineWeaponWorkshop(@Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.enterDivineWeaponWorkshop().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(response -> handleRefreshDivineWeaponWorkshop(action, response))));
    }

    private void handleRefreshDivineWeaponWorkshop(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Silent fetch of the weapon bag; its weapons list is applied to the local bag.
     */
    public void getDivineWeaponBag(@Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.getDivineWeaponBag().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(response -> handleDivineWeaponBag(action, response))));
    }

    private void handleDivineWeaponBag(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * The only divine weapon reply here that is passed on without any apply step.
     */
    public void getAvailableDivineWeaponTypes(@Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.getAvailableDivineWeaponTypes().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(response -> handleAvailableDivineWeaponTypes(action, response))));
    }

    private static void handleAvailableDivineWeaponTypes(Action1 action, ApiResponse response) {
        if (action != null) {
            action.call(response.getObject());
        }
    }

    /**
     * Wish info runs through applyWishData, which updates yuanbao, tongqian and wish stones.
     */
    public void getDivineWeaponWishInfo(@Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.getDivineWeaponWishInfo().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(response -> handleDivineWeaponWishInfo(action, response))));
    }

    private void handleDivineWeaponWishInfo(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyWishData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Sends weapon and fragment type strings; the reply map updates the wish-related counts.
     */
    public void wishDivineWeaponFragment(String weaponType, String fragmentType, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.wishDivineWeaponFragment(weaponType, fragmentType).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u795e\u5175\u6b8b\u9875\u8bb8\u613f", response -> handleWishDivineWeaponFragment(action, response))));
    }

    private void handleWishDivineWeaponFragment(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyWishData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Cancelling also returns the remaining balances, applied by applyWishData.
     */
    public void cancelDivineWeaponWish(@Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.cancelDivineWeaponWish().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u53d6\u6d88\u795e\u5175\u6b8b\u9875\u8bb8\u613f",
                        response -> handleCancelDivineWeaponWish(action, response))));
    }

    private void handleCancelDivineWeaponWish(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyWishData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Refine info is fetched silently and applied like any divine weapon reply.
     */
    public void getDivineWeaponRefineInfo(int weaponId, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.getDivineWeaponRefineInfo(weaponId).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxSilenceSubscriber(response -> handleDivineWeaponRefineInfo(action, response))));
    }

    private void handleDivineWeaponRefineInfo(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * The label is null for this quick toggle; index selects the attribute to lock or unlock.
     */
    public void lockDivineWeaponAttribute(int weaponId, int index, boolean locked, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.lockDivineWeaponAttribute(weaponId, index, locked).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber(null, response -> handleLockDivineWeaponAttribute(action, response))));
    }

    private void handleLockDivineWeaponAttribute(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Null label as well; the refined weapon data is applied before the callback.
     */
    public void refineDivineWeapon(int weaponId, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.refineDivineWeapon(weaponId).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber(null, response -> handleRefineDivineWeapon(action, response))));
    }

    private void handleRefineDivineWeapon(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Saves the pending refine; the reply carries the updated weapon and balances.
     */
    public void saveDivineWeaponRefine(int weaponId, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.saveDivineWeaponRefine(weaponId).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u4fdd\u5b58\u795e\u5175\u5c5e\u6027", response -> handleSaveDivineWeaponRefine(action, response))));
    }

    private void handleSaveDivineWeaponRefine(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * weaponType and level are forwarded to the handler because the source and target blueprint
     * types are derived from them.
     */
    public void synthesizeDivineWeaponBlueprint(String weaponType, int level, int count, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.synthesizeDivineWeaponBlueprint(weaponType, level, count).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u5408\u6210\u795e\u5175\u56fe\u7eb8",
                        response -> handleSynthesizeDivineWeaponBlueprint(weaponType, level, action, response))));
    }

    /**
     * Uses applyBlueprintSynthesis, which also runs applyDivineWeaponData.
     */
    private void handleSynthesizeDivineWeaponBlueprint(String weaponType, int level, Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyBlueprintSynthesis(weaponType, level, object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * slot picks the forge position; blueprint level and material count are sent as given.
     */
    public void startDivineWeaponForge(int slot, String weaponType, int blueprintLevel, int materialCount, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.startDivineWeaponForge(slot, weaponType, blueprintLevel, materialCount).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u5f00\u59cb\u953b\u9020\u795e\u5175", response -> handleStartDivineWeaponForge(action, response))));
    }

    private void handleStartDivineWeaponForge(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Collects the finished weapon from a slot; the reply updates bag and balances.
     */
    public void claimDivineWeapon(int slot, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.claimDivineWeapon(slot).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u9886\u53d6\u795e\u5175", response -> handleClaimDivineWeapon(action, response))));
    }

    private void handleClaimDivineWeapon(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Speeds up the forge in a slot; remaining resources come back in the map.
     */
    public void speedupDivineWeaponForge(int slot, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.speedupDivineWeaponForge(slot).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u52a0\u901f\u953b\u9020\u795e\u5175", response -> handleSpeedupDivineWeaponForge(action, response))));
    }

    private void handleSpeedupDivineWeaponForge(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Equipping changes hero attributes, which applyDivineWeaponData recomputes from the weapons
     * list.
     */
    public void equipDivineWeapon(HeroType type, int weaponId, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.equipDivineWeapon(type.name(), weaponId).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u88c5\u5907\u795e\u5175", response -> handleEquipDivineWeapon(action, response))));
    }

    private void handleEquipDivineWeapon(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * The only divine weapon call here that uses rxFalseSubscriber; the reply map is applied the
     * same way.
     */
    public void unequipDivineWeapon(HeroType type, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.unequipDivineWeapon(type.name()).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("\u5378\u4e0b\u795e\u5175", response -> handleUnequipDivineWeapon(action, response))));
    }

    private void handleUnequipDivineWeapon(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Recycling returns resources in the reply map, applied before the callback.
     */
    public void recycleDivineWeapon(int weaponId, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.recycleDivineWeapon(weaponId).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u56de\u6536\u795e\u5175", response -> handleRecycleDivineWeapon(action, response))));
    }

    private void handleRecycleDivineWeapon(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Selling returns balances and weapon data, applied before the callback.
     */
    public void sellDivineWeapon(int weaponId, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.sellDivineWeapon(weaponId).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u51fa\u552e\u795e\u5175", response -> handleSellDivineWeapon(action, response))));
    }

    private void handleSellDivineWeapon(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyDivineWeaponData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Exchange replies go through applyExchangeData, which also handles yuanbao.
     */
    public void enterDivineWeaponExchange(@Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.enterDivineWeaponExchange().compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8fdb\u5165\u8d35\u5bbe\u4ea4\u6613\u5385",
                        response -> handleEnterDivineWeaponExchange(action, response))));
    }

    private void handleEnterDivineWeaponExchange(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyExchangeData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * All filters are boxed types so each may be sent as null.
     */
    public void searchDivineWeaponExchange(String keyword, String weaponType, Integer minPrice, Integer maxPrice, String sort, Boolean ascending, Integer page,
            Integer pageSize, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.searchDivineWeaponExchange(keyword, weaponType, minPrice, maxPrice, sort, ascending, page, pageSize)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u641c\u7d22\u8d35\u5bbe\u4ea4\u6613\u5385",
                        response -> handleSearchDivineWeaponExchange(action, response))));
    }

    /**
     * Search results are applied like other exchange replies, then forwarded.
     */
    private void handleSearchDivineWeaponExchange(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyExchangeData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Lists an item for sale with null label; every listing parameter is boxed so it may be null.
     */
    public void listDivineWeaponExchangeItem(String itemType, Integer itemId, Integer count, Integer price, Integer duration, String currency,
            Boolean anonymous, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.listDivineWeaponExchangeItem(itemType, itemId, count, price, duration, currency, anonymous)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber(null, response -> handleListDivineWeaponExchangeItem(action, response))));
    }

    private void handleListDivineWeaponExchangeItem(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyExchangeData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Buying updates yuanbao, tongqian, stackable items and weapons from the reply.
     */
    public void buyDivineWeaponExchangeItem(int itemId, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.buyDivineWeaponExchangeItem(itemId).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("\u8d2d\u4e70\u8d35\u5bbe\u4ea4\u6613\u5385\u5546\u54c1",
                        response -> handleBuyDivineWeaponExchangeItem(action, response))));
    }

    private void handleBuyDivineWeaponExchangeItem(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyExchangeData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * Cancelling a listing returns the item, so the reply is applied before the callback.
     */
    public void cancelDivineWeaponExchangeItem(int itemId, @Nullable Action1<Map<String, Object>> action) {
        addSubscribe(api.cancelDivineWeaponExchangeItem(itemId).compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber(null, response -> handleCancelDivineWeaponExchangeItem(action, response))));
    }

    private void handleCancelDivineWeaponExchangeItem(Action1 action, ApiResponse response) {
        Map object = (Map) response.getObject();
        applyExchangeData(object);
        if (action != null) {
            action.call(object);
        }
    }

    /**
     * 用神兵相关接口返回的剩余数量、物品和神兵列表更新本地数据
     */
    private void applyDivineWeaponData(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        // Keys are read only when their value is a Number, so a reply without them leaves the
        // stored amounts unchanged.
        if (map.get("remainTongqian") instanceof Number) {
            App.resourceManager.setTongqian(toLong(map.get("remainTongqian")));
        }
        if (map.get("remainDivineIron") instanceof Number) {
            App.resourceManager.setThing(ThingType.DivineIron, toLong(map.get("remainDivineIron")));
        }
        // updateThingCount ignores non-numeric values, so these stones change only when the reply
        // carries a count.
        updateThingCount(ThingType.RefiningStone, map.get("remainRefiningStone"));
        updateThingCount(ThingType.AttributeStone, map.get("remainAttributeStone"));
        Object stackableItems = map.get("stackableItems");
        // The parsed items go to replaceThings together with the three divine weapon categories.
        if (stackableItems instanceof List) {
            App.resourceManager.replaceThings(parseStackableItems(stackableItems), ThingCategory.DivineWeaponBlueprint, ThingCategory.DivineWeaponBlueprintFragment,
                    ThingCategory.DivineWeaponMaterial);
        }
        applyHeroCardData(map);
        applyDivineWeapons(map);
        // Heroes are refreshed and an update is posted only when some attribute or title actually
        // changed.
        if (updateHeroDivineWeaponAttributes(map.get("weapons"))) {
            App.resourceManager.updateHeroes(null);
            GameContext.postUpdate();
        }
    }

    /**
     * A "weapons" key sets the whole bag list and wins over "weapon"; without it, a single
     * "weapon" is upserted. containsKey means a key present with a null value still triggers the
     * call.
     */
    private void applyDivineWeapons(Map<String, Object> map) {
        if (map != null && App.resourceManager != null) {
            if (map.containsKey("weapons")) {
                App.resourceManager.setDivineWeaponBagWeapons(map.get("weapons"));
                return;
            }
            if (map.containsKey("weapon")) {
                App.resourceManager.upsertDivineWeaponBagWeapon(map.get("weapon"));
            }
        }
    }

    /**
     * 汇总各英雄已装备神兵的属性与名称并写入英雄,返回是否有变化
     */
    private boolean updateHeroDivineWeaponAttributes(Object weapons) {
        boolean isList = weapons instanceof List;
        boolean changed = false;
        if (!isList) {
            return false;
        }
        Map attributesByHero = new HashMap<>();
        Map namesByHero = new HashMap<>();
        for (Object item : (List) weapons) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map weapon = (Map) item;
            // Weapons with no recognizable equippedHeroType are unequipped and skipped.
            HeroType type = toHeroType(weapon.get("equippedHeroType"));
            if (type == null) {
                continue;
            }
            Object name = weapon.get("name");
            if (name != null) {
                String title = String.valueOf(name);
                if (title.length() > 0) {
                    // When several weapons share a hero, the last one with a non-empty name sets
                    // the title.
                    namesByHero.put(type, title);
                }
            }
            // A weapon without an attribute list still contributes its name but no attributes.
            if (!(weapon.get("attributes") instanceof List)) {
                continue;
            }
            Map attributes = (Map) attributesByHero.get(type);
            if (attributes == null) {
                attributes = new HashMap<>();
                attributesByHero.put(type, attributes);
            }
            for (Object attributeItem : (List) weapon.get("attributes")) {
                if (!(attributeItem instanceof Map)) {
                    continue;
                }
                Map attribute = (Map) attributeItem;
                String attributeType;
                if (attribute.get("type") == null) {
                    attributeType = "";
                } else {
                    attributeType = String.valueOf(attribute.get("type"));
                }
                // Attributes with an empty type or a non-numeric value are skipped. Example: atk
                // 10 and atk 5.5 on one weapon plus def 3 on another, both on the same hero, give
                // {atk: 15.5, def: 3.0}.
                if (attributeType.length() != 0 && attribute.get("value") instanceof Number) {
                    double doubleValue = ((Number) attribute.get("value")).doubleValue();
                    // The running sums are stored as Double, so the cast matches what put stores.
                    Double current = (Double) attributes.get(attributeType);
                    attributes.put(attributeType, (current == null ? 0.0 : current.doubleValue()) + doubleValue);
                }
            }
        }
        // Heroes with no equipped weapon get null from the lookup, which is what
        // updateDivineWeaponAttributes receives for them.
        for (Hero hero : App.resourceManager.getHeroList()) {
            changed |= hero.updateDivineWeaponAttributes((Map) attributesByHero.get(hero.getType()));
            String title = (String) namesByHero.get(hero.getType());
            String divineWeaponTitle = hero.getDivineWeaponTitle();
            if (title == null) {
                // A hero with no named weapon loses its stored title, counted as a change only if
                // a non-empty title was there.
                if (divineWeaponTitle != null && divineWeaponTitle.length() > 0) {
                    hero.setDivineWeaponTitle(null);
                    changed = true;
                }
                continue;
            }
            // Equal titles are not rewritten, so a repeated reply reports no change.
            if (!title.equals(divineWeaponTitle)) {
                hero.setDivineWeaponTitle(title);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Like applyDivineWeaponData but also reads remainYuanbao and skips the hero card count; it
     * posts an update unconditionally.
     */
    private void applyExchangeData(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        if (map.get("remainYuanbao") instanceof Number) {
            // The long from toLong is narrowed to int for setYuanbao.
            App.resourceManager.setYuanbao((int) toLong(map.get("remainYuanbao")));
        }
        if (map.get("remainTongqian") instanceof Number) {
            App.resourceManager.setTongqian(toLong(map.get("remainTongqian")));
        }
        Object stackableItems = map.get("stackableItems");
        if (stackableItems instanceof List) {
            App.resourceManager.replaceThings(parseStackableItems(stackableItems), ThingCategory.DivineWeaponBlueprint, ThingCategory.DivineWeaponBlueprintFragment,
                    ThingCategory.DivineWeaponMaterial);
        }
        applyDivineWeapons(map);
        // Heroes are refreshed only on change, but the postUpdate that follows always runs.
        if (updateHeroDivineWeaponAttributes(map.get("weapons"))) {
            App.resourceManager.updateHeroes(null);
        }
        GameContext.postUpdate();
    }

    /**
     * Applies only yuanbao, tongqian and wish stone counts from a wish reply, then posts an
     * update; a null map does nothing.
     */
    private void applyWishData(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        if (map.get("remainYuanbao") instanceof Number) {
            App.resourceManager.setYuanbao((int) toLong(map.get("remainYuanbao")));
        }
        if (map.get("remainTongqian") instanceof Number) {
            App.resourceManager.setTongqian(toLong(map.get("remainTongqian")));
        }
        updateThingCount(ThingType.WishStone, map.get("remainWishStone"));
        GameContext.postUpdate();
    }

    /**
     * 合成图纸后更新源物品(残页或低一级图纸)与目标图纸的数量
     */
    private void applyBlueprintSynthesis(String weaponType, int level, Map<String, Object> map) {
        // Runs first and copes with a null map on its own, so the null check below only guards the
        // blueprint-specific updates.
        applyDivineWeaponData(map);
        if (map == null) {
            return;
        }
        ThingType sourceType = level <= 1 ? toThingType(weaponType + "BlueprintFragment") : toThingType(weaponType + "Blueprint" + (level - 1));
        ThingType blueprintType = toThingType(map.get("blueprintType"));
        // A blueprintType named in the reply takes precedence over the type built from weaponType
        // and level.
        ThingType targetType = blueprintType == null ? toThingType(weaponType + "Blueprint" + level) : blueprintType;
        // Names with no matching ThingType turn into null, and updateThingCount then skips them.
        updateThingCount(sourceType, map.get("remainSourceCount"));
        updateThingCount(targetType, map.get("remainTargetCount"));
    }

    /**
     * Builds Things from a list of maps with a "type" and numeric "count"; other entries are
     * dropped. Never returns null: a non-list input gives an empty list.
     */
    private List<Things> parseStackableItems(Object items) {
        List<Things> list = new ArrayList<>();
        if (!(items instanceof List)) {
            return list;
        }
        for (Object item : (List) items) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map map = (Map) item;
            ThingType type = toThingType(map.get("type"));
            if (type != null && map.get("count") instanceof Number) {
                Things things = new Things(type, toLong(map.get("count")));
                Object canSynthesize = map.get("canSynthesize");
                // A Boolean is used as is; any other non-null value is read with
                // Boolean.parseBoolean on its text, so only "true" in any letter case counts as
                // true.
                if (canSynthesize instanceof Boolean) {
                    things.setCanSynthesize((Boolean) canSynthesize);
                } else if (canSynthesize != null) {
                    things.setCanSynthesize(Boolean.parseBoolean(String.valueOf(canSynthesize)));
                }
                list.add(things);
            }
        }
        return list;
    }

    /**
     * Writes a count only when both the type is known and the value is numeric; otherwise nothing
     * changes.
     */
    private void updateThingCount(ThingType type, Object count) {
        if (type != null && count instanceof Number) {
            App.resourceManager.setThing(type, toLong(count));
        }
    }

    /**
     * The item type itself comes from the reply's remainHeroCardType, so unknown or missing types
     * are skipped.
     */
    private void applyHeroCardData(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        updateThingCount(toThingType(map.get("remainHeroCardType")), map.get("remainHeroCardCount"));
    }

    /**
     * Accepts an enum instance directly, otherwise matches the value's text exactly against
     * constant names; no match gives null instead of an exception.
     */
    private ThingType toThingType(Object value) {
        if (value instanceof ThingType) {
            return (ThingType) value;
        }
        if (value == null) {
            return null;
        }
        try {
            return ThingType.valueOf(String.valueOf(value));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Same conversion for HeroType: instance passes through, exact constant name matches, anything
     * else gives null.
     */
    private HeroType toHeroType(Object value) {
        if (value instanceof HeroType) {
            return (HeroType) value;
        }
        if (value == null) {
            return null;
        }
        try {
            return HeroType.valueOf(String.valueOf(value));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Non-numbers give 0; fractional numbers are truncated by longValue, so 12.9 becomes 12.
     */
    private long toLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
