/*
 * Sends the star tower requests of the game API and hands each decoded response object to a
 * caller-supplied Action1 callback. Every call follows one path: build the request, apply
 * RxScheduler's scheduler helper, subscribe with a labelled subscriber from the base presenter,
 * and register the subscription with addSubscribe. Calls that return a StarInfo call its
 * updateContext before the callback. Search, merge and auto also play sound effects chosen from
 * the result.
 */
package com.evlelix.sanguo.view.star.presenter;

import android.support.annotation.NonNull;

import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.presenter.BaseGamePresenter;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.view.star.model.Star;
import com.evlelix.sanguo.view.star.model.StarColor;
import com.evlelix.sanguo.view.star.model.StarInfo;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * 星宿 Presenter
 */
public class StarPresenter extends BaseGamePresenter<StarContract.View> {

    /**
     * Takes the game API from the injected NetworkManager and keeps it in the inherited api field
     * that every request below uses.
     */
    @Inject
    public StarPresenter(NetworkManager networkManager) {
        super();
        api = networkManager.getGameApi();
    }

    /**
     * Requests the star tower state and calls updateContext on the returned StarInfo before the
     * callback receives it, so the callback runs after that update.
     */
    public void refreshStarInfo(@NonNull Action1<StarInfo> action) {
        addSubscribe(api.enterStarTower()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("刷新星宿", response -> {
                    StarInfo data = response.getObject();
                    data.updateContext();
                    action.call(response.getObject());
                })));
    }

    /**
     * Picks one sound for a batch of found stars: 新武将 if any star is orange or purple, otherwise
     * 新物品, which also covers an empty list. For example, [White, Orange] stops at Orange and plays
     * 新武将.
     */
    private void playStarEffect(List<Star> stars) {
        if (!Fusion.isEmpty(stars)) {
            boolean hasHighLevel = false;
            for (Star star : stars) {
                if (StarColor.OrangeStar.equals(star.getStarType().getColor())
                        || StarColor.PupleStar.equals(star.getStarType().getColor())) {
                    hasHighLevel = true;
                    break;
                }
            }
            if (hasHighLevel) {
                SoundEffects.playEffect(Resource.getEffect("新武将"));
            } else {
                SoundEffects.playEffect(Resource.getEffect("新物品"));
            }
        } else {
            SoundEffects.playEffect(Resource.getEffect("新物品"));
        }
    }

    /**
     * Follows the same flow as refreshStarInfo for one search of the given type, and plays a sound
     * chosen from the found stars before the callback.
     */
    public void searchStar(Integer starType, @NonNull Action1<StarInfo> action) {
        addSubscribe(api.searchStar(starType)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("寻星", response -> {
                    StarInfo data = response.getObject();
                    data.updateContext();

                    playStarEffect(data.getStars());
                    action.call(response.getObject());
                })));
    }

    /**
     * Returns true as soon as the request is registered; the outcome arrives only through the
     * callback.
     */
    public boolean pickStar(Integer starId, @NonNull Action1<StarInfo> action) {
        addSubscribe(api.pickStar(starId)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("拾取", response -> {
                    StarInfo data = response.getObject();
                    data.updateContext();
                    action.call(response.getObject());
                })));
        return true;
    }

    public boolean sellStar(Integer starId, @NonNull Action1<StarInfo> action) {
        addSubscribe(api.saleStar(starId)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("卖出", response -> {
                    StarInfo data = response.getObject();
                    data.updateContext();
                    action.call(response.getObject());
                })));
        return true;
    }

    /**
     * The bag operations from here through merge pass the returned star list straight to the
     * callback and, unlike the StarInfo calls, do not call updateContext.
     */
    public boolean sellStarInBag(Integer starId, @NonNull Action1<List<Star>> action) {
        addSubscribe(api.saleStarInPocket(starId)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("卖出", response -> {
                    action.call(response.getObject());
                })));
        return true;
    }

    public void enterBag(@NonNull Action1<List<Star>> action) {
        addSubscribe(api.enterStarPocket()
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("刷新包裹", response -> {
                    action.call(response.getObject());
                })));
    }

    public boolean lock(Integer starId, @NonNull Action1<List<Star>> action) {
        addSubscribe(api.lockStar(starId)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("锁定", response -> {
                    action.call(response.getObject());
                })));
        return true;
    }

    public boolean unlock(Integer starId, @NonNull Action1<List<Star>> action) {
        addSubscribe(api.unlockStar(starId)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("解锁", response -> {
                    action.call(response.getObject());
                })));
        return true;
    }

    /**
     * After the merge sound, each locked star in the returned list is compared with the locked
     * star StarContext holds. A higher level plays the upgrade sound, for example a returned level
     * 3 against a stored level 2.
     */
    public boolean merge(Integer starId, @NonNull Action1<List<Star>> action) {
        addSubscribe(api.fuseStar(starId)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxFalseSubscriber("合成", response -> {
                    SoundEffects.playEffect(Resource.getEffect("星宿合成"));

                    // 判断是否升级
                    Star lockedStar = StarContext.getInstance().getLockedStarInBag();
                    if (!Fusion.isEmpty(response.getObject())) {
                        for (Star star : response.getObject()) {
                            if (star.isLocked() && star.getLevel() > lockedStar.getLevel()) {
                                SoundEffects.playEffect(Resource.getEffect("星宿升级"));
                            }
                        }
                    }

                    action.call(response.getObject());
                })));
        return true;
    }

    /**
     * Equip and drop send the hero type by its enum name, and equip also passes the target box id.
     */
    public boolean equip(HeroType heroType, int boxId, Integer starId, @NonNull Action1<List<Star>> action) {
        addSubscribe(api.equipStar(heroType.name(), boxId, starId)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("装备", response -> {
                    action.call(response.getObject());
                })));
        return true;
    }

    public boolean drop(HeroType heroType, Integer starId, @NonNull Action1<List<Star>> action) {
        addSubscribe(api.uninstallStar(heroType.name(), starId)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("卸下", response -> {
                    action.call(response.getObject());
                })));
        return true;
    }

    // 自动寻星合成升级
    public boolean auto(StarColor starColor, @NonNull Action1<StarInfo> action) {
        addSubscribe(api.fuseStarQuick(starColor)
                .compose(RxScheduler.rxSchedulerHelper())
                .subscribe(rxTrueSubscriber("自动寻星合成", response -> {
                    StarInfo data = response.getObject();
                    data.updateContext();
                    if (data.isUpLevel()) {
                        SoundEffects.playEffect(Resource.getEffect("星宿升级"));
                    } else {
                        playStarEffect(data.getStars());
                    }
                    action.call(response.getObject());
                })));
        return true;
    }
}
