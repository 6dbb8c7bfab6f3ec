/*
 * Runs the conquest mode through the inherited GameApi: it loads conquest info, resets a run,
 * resurrects a hero and starts a battle, then passes each result to the ConquestView. The
 * constructor sets api from the NetworkManager, which the inherited helpers rely on. Null payloads
 * for info and battle results are ignored rather than shown.
 */
package com.evlelix.sanguo.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.presenter.contract.ConquestContract;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.entity.ConquestInfo;
import com.evlelix.sanguo.model.entity.ConquestTeamInfo;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.support.response.ApiResponse;

import javax.inject.Inject;

import rx.Subscription;

public class ConquestPresenter extends BaseGamePresenter<ConquestContract.ConquestView> {

    @Inject
    public ConquestPresenter(NetworkManager apiProvider) {
        this.api = apiProvider.getGameApi();
    }

    public void enterConquest() {
        Subscription subscription = api.enterConquest()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("刷新征服副本", this::onConquestInfo));
        addSubscribe(subscription);
    }

    private void onConquestInfo(ApiResponse response) {
        // A null payload leaves the view unchanged.
        ConquestInfo info = (ConquestInfo) response.getObject();
        if (info != null) {
            mView.showConquestInfo(info);
        }
    }

    public void resetConquestBattle(int mode) {
        Subscription subscription = api.resetConquestBattle(mode)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("重置武将征服副本", this::onResetBattle));
        addSubscribe(subscription);
    }

    private void onResetBattle(ApiResponse response) {
        mView.showConquestResponse(response);
    }

    public void resurrectConquestHero(HeroType type, int heroId) {
        // The hero type is sent by its enum name, alongside the hero id.
        Subscription subscription = api.resurrectionConquestHero(type.name(), heroId)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("复活武将", this::onResurrect));
        addSubscribe(subscription);
    }

    private void onResurrect(ApiResponse response) {
        mView.canResurrect(response);
    }

    public void startConquestBattle(ConquestTeamInfo conquestTeamInfo, int conquestId, Formation formation) {
        // The main formation is serialized with all its properties; only the extra formation is
        // filtered.
        String mh = JSON.toJSONString(formation.getFormation());
        // extra formation is serialized with only the gameDataId and type properties
        String eh = JSON.toJSONString(formation.getExtraFormation(), new SimplePropertyPreFilter("gameDataId", "type"), new SerializerFeature[0]);
        Subscription subscription = api.startConquestBattle(conquestId, mh, eh, -1)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("加载战斗资源", (response -> onBattleStarted(conquestTeamInfo, response))));
        addSubscribe(subscription);
    }

    private void onBattleStarted(ConquestTeamInfo conquestTeamInfo, ApiResponse response) {
        BattleResult result = (BattleResult) response.getObject();
        if (result != null) {
            // updateContext runs before the view is given the result.
            result.updateContext();
            mView.showConquestBattleResult(conquestTeamInfo, result);
        }
    }
}
