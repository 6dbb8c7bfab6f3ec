/*
 * Shows the cottage draw screen as a list of five draw items built from each MaoLuResult, and
 * ticks their free-draw countdowns down once per timer tick. Tapping an item does one of three
 * things: it opens the soul casket, it draws at once when the item is free, or it asks for
 * confirmation first. The presenter then draws with coins or ingots. Results come back through
 * showPickResult or a soul-casket callback. Both paths merge the items won, list the heroes won
 * and show a summary dialog. They then drop fragment heroes and store the rest in
 * App.resourceManager before posting a game update. While a guide step is active, taps are limited
 * to one list position.
 */
package com.evlelix.sanguo.view.maolu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.Purchase;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.model.result.MaoLuResult;
import com.evlelix.sanguo.model.result.PickResult;
import com.evlelix.sanguo.model.result.SinglePickResult;
import com.evlelix.sanguo.presenter.PickPresenter;
import com.evlelix.sanguo.presenter.contract.PickContract;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.RotationXAnimation;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.PickDialog;
import com.evlelix.sanguo.view.dialog.PickResultDialog;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 茅庐界面
 */
public class MaoLuActivity extends BaseActivity<PickPresenter> implements PickContract.PickView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    DisplayItemAdapter<MaoLuItem> adapter;
    /**
     * Kept as fields so that refreshCountdowns can update the two single-draw items in place.
     * Every showMaoLuResult replaces them.
     */
    MaoLuItem coin1Item;
    MaoLuItem coin10Item;
    MaoLuItem gold1Item;
    MaoLuItem gold10Item;
    MaoLuItem soulItem;
    /**
     * The active guide step, or null when no guide is running. It is set only in showMaoLuResult,
     * so taps before the first result are not restricted.
     */
    private GuideType guideType;
    /**
     * The latest cottage state. refreshCountdowns lowers its remaining times directly, and the
     * next result replaces it.
     */
    private MaoLuResult maoLuResult;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MaoLuActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, getString(R.string.maolu_title));

        adapter = new DisplayItemAdapter<>();
        adapter.setHasStableIds(true);
        adapter.setListener(this::onItemClicked);
        adapter.isFirstOnly(true);
        adapter.openLoadAnimation(new RotationXAnimation());
        recyclerView.setAdapter(adapter);

        // Requests the cottage state here and again after each finished coin or ingot draw (see
        // onPickFinished).
        presenter.enterCottage();
        // The first tick comes after one second, then one every second. Each tick lowers both
        // countdowns by one, so the remaining times are counted in seconds.
        presenter.interval(1000, 1000, this::refreshCountdowns);
    }

    private void onItemClicked(Integer position, MaoLuItem item) {
        // While a guide is active, only the item at the guided position goes on. Any other tap
        // just shows the guide's name as a failure toast.
        if (guideType == null || guideType.getPosition() == position) {
            if (MaoLuType.SOUL.equals(item.getType())) {
                presenter.enterSoulCasket();
            } else {
                if (!item.isFree()) {
                    // The price is put into the type's MessageFormat pattern, e.g. a price of 200
                    // fills {0} with 200. The remaining daily count for coin or ingot draws is
                    // then appended.
                    String label = "确定消耗" + MessageFormat.format(item.getType().getFormat(), item.getPrice()) + "吗？";
                    if (MaoLuType.COIN1.equals(item.getType()) || MaoLuType.COIN10.equals(item.getType())) {
                        label += "铜钱抽取今日剩余" + App.resourceManager.getRemainTongqianPickTimes() + "次。";
                    } else {
                        label += "元宝抽取今日剩余" + App.resourceManager.getRemainYuanbaoPickTimes() + "次。";
                    }
                    // The draw runs only from the dialog's confirm callback, so cancelling makes
                    // no presenter call.
                    ConfirmDialog.create(getActivity())
                            .title(item.getType().getTitle()).content(label)
                            .func0(() -> pickAfterConfirm(item))
                            .show();
                } else {
                    pickItem(item);
                }
            }
        } else {
            ToastUtils.showFail(guideType.getName());
        }
    }

    /**
     * Callback for ConfirmDialog: runs the draw and returns true.
     */
    private Boolean pickAfterConfirm(MaoLuItem item) {
        pickItem(item);
        return true;
    }

    /**
     * Runs on each timer tick and ignores the tick count. It does nothing until the first
     * MaoLuResult arrives.
     */
    private void refreshCountdowns(Long aLong) {
        if (maoLuResult != null) {
            // Values above 1 drop by one, and 1 or less becomes 0. A countdown therefore goes 2,
            // 1, 0 and then stays at 0 instead of going negative.
            if (maoLuResult.getRemainTimeForNextTongqianPick() > 1) {
                maoLuResult.setRemainTimeForNextTongqianPick(maoLuResult.getRemainTimeForNextTongqianPick() - 1);
            } else {
                maoLuResult.setRemainTimeForNextTongqianPick(0);
            }
            if (coin1Item != null) {
                // Pushing 0 here is what lets the item report free once isFree's other condition
                // holds.
                coin1Item.setNextFreeInterval(maoLuResult.getRemainTimeForNextTongqianPick());
            }

            if (maoLuResult.getRemainTimeForNextYuanbaoPick() > 1) {
                maoLuResult.setRemainTimeForNextYuanbaoPick(maoLuResult.getRemainTimeForNextYuanbaoPick() - 1);
            } else {
                maoLuResult.setRemainTimeForNextYuanbaoPick(0);
            }
            if (gold1Item != null) {
                gold1Item.setNextFreeInterval(maoLuResult.getRemainTimeForNextYuanbaoPick());
            }

            // Redraws every row each second so that titles and countdown text follow the new
            // intervals.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * COIN1 and COIN10 go to the coin draw, and GOLD1 and GOLD10 go to the ingot draw. Each passes
     * the type's pickTimes value, which is 0 for single draws and 1 for ten draws. SOUL never
     * reaches here because onItemClicked sends it elsewhere.
     */
    private void pickItem(MaoLuItem item) {
        if (item.getType().equals(MaoLuType.COIN1) || item.getType().equals(MaoLuType.COIN10)) {
            presenter.pickWithCoins(item.getType().getPickTimes());
        } else {
            presenter.pickWithIngots(item.getType().getPickTimes());
        }
    }

    /**
     * Rebuilds all five items from the result and the session's price table in a fixed order:
     * COIN1, COIN10, GOLD1, GOLD10, SOUL. Guide steps compare against positions in this list.
     */
    @Override
    public void showMaoLuResult(MaoLuResult maoLuResult) {
        this.maoLuResult = maoLuResult;

        // Only the single draws carry a countdown. The coin single also carries the server's
        // remaining free count. The gold single gets a fixed count of 1, which lets its countdown
        // line show in getContent.
        coin1Item = new MaoLuItem(MaoLuType.COIN1,
                App.sessionManager.getSanGuMaoLuDesc().getTongqian4OnePick(),
                maoLuResult.getRemainTimeForNextTongqianPick(),
                maoLuResult.getRemainTongqianFreePickTimes());

        coin10Item = new MaoLuItem(MaoLuType.COIN10,
                App.sessionManager.getSanGuMaoLuDesc().getTongqian4TenPick(),
                0,
                0);

        gold1Item = new MaoLuItem(MaoLuType.GOLD1,
                App.sessionManager.getSanGuMaoLuDesc().getYuanbao4OnePick(),
                maoLuResult.getRemainTimeForNextYuanbaoPick(),
                1);

        gold10Item = new MaoLuItem(MaoLuType.GOLD10,
                App.sessionManager.getSanGuMaoLuDesc().getYuanbao4TenPick(),
                0,
                0);

        soulItem = new MaoLuItem(MaoLuType.SOUL,
                0,
                0,
                0);

        List<MaoLuItem> lstMaoLus = new ArrayList<>();
        lstMaoLus.add(coin1Item);
        lstMaoLus.add(coin10Item);
        lstMaoLus.add(gold1Item);
        lstMaoLus.add(gold10Item);
        lstMaoLus.add(soulItem);
        adapter.setNewData(lstMaoLus);

        // 显示引导
        guideType = GuideType.getActivate(GuideType.MaoLu2, GuideType.MaoLu3);
    }


    /**
     * Linear search that returns the first entry of the given type, or null if there is none.
     */
    private Things findThing(List<Things> things, ThingType type) {
        // 同步
        synchronized (this) {
            for (Things thing : things) {
                if (thing.getType().equals(type)) {
                    return thing;
                }
            }
        }
        return null;
    }

    /**
     * Adds each entry of others into things and sums the counts when the type is already present,
     * e.g. 5 of a type plus 3 more gives one entry of 8. A new type is added as the same object,
     * so later merges change that object's count in place.
     */
    private void mergeThings(List<Things> things, List<Things> others) {
        for (Things other : others) {
            Things find = findThing(things, other.getType());
            if (find != null) {
                find.setCount(find.getCount() + other.getCount());
            } else {
                things.add(other);
            }
        }
    }

    /**
     * 收集抽取到的所以的物品。
     *
     * @param result 抽取结果指针
     * @return 物品列表
     */
    private List<Things> collectThings(PickResult result) {
        List<Things> things = new ArrayList<>();
        if (!Fusion.isEmpty(result.getSinglePickResultList())) {
            for (SinglePickResult p : result.getSinglePickResultList()) {
                mergeThings(things, p.getThingsGot());
            }
        }
        return things;
    }

    /**
     * 收集抽取到的所以的武将。
     *
     * @param result 抽取结果指针
     * @return 武将列表
     */
    private List<Hero> collectHeroes(PickResult result) {
        List<Hero> heroes = new ArrayList<>();
        if (!Fusion.isEmpty(result.getSinglePickResultList())) {
            for (SinglePickResult p : result.getSinglePickResultList()) {
                if (p.getHeroGot() != null) {
                    heroes.add(p.getHeroGot());
                }
            }
        }
        return heroes;
    }

    /**
     * Removes heroes flagged as fragments in place. A null or empty list is left unchanged.
     */
    private void removeFragments(List<Hero> heroes) {
        if (heroes == null || heroes.isEmpty()) {
            return;
        }
        Iterator<Hero> iterator = heroes.iterator();
        while (iterator.hasNext()) {
            Hero hero = iterator.next();
            if (hero.isFragment()) {
                iterator.remove();
            }
        }
    }

    @Override
    public void showSinglePickResult(SinglePickResult singlePickResult) {
        // The first hero type is listed as the main featured hero and all others as secondary. An
        // empty list means the soul casket is not open, and an error is shown instead.
        List<HeroType> heroesGot = singlePickResult.getHeroTypesGot();
        if (!Fusion.isEmpty(heroesGot)) {
            StringBuilder builder = new StringBuilder();
            builder.append("当前主要热点武将：").append(heroesGot.get(0).getName()).append("\n");
            builder.append("当前次要热点武将：");
            for (int i = 1; i < heroesGot.size(); i++) {
                builder.append(heroesGot.get(i).getName()).append(" ");
            }
            builder.append("\n")
                    .append("抽取说明：\n")
                    .append("300元宝抽取一次，3000元宝抽取十次。\n")
                    .append("每次抽取以极低概率获得主要热点武将，如果武将已存在则直接转换为卡牌，二星武将转换为18张卡牌，三星武将转换为30张卡牌。\n")
                    .append("每次抽取百分之百获得次要热点武将中其中一个武将的一张卡牌。");

            // The two draw buttons go through confirmPick, which returns false to the dialog. The
            // close button returns true.
            ContentDialog.createBuilder(getActivity())
                    .setTitle("魂匣抽取")
                    .setContent(builder.toString())
                    .setSubmitLabel("抽取一次")
                    .setSubmitGuard(this::pickOne)
                    .setForbiddenLabel("抽取十次")
                    .setForbiddenGuard(this::pickTen)
                    .setCancelLabel("关闭")
                    .setCancelGuard(MaoLuActivity::alwaysTrue)
                    .build();

        } else {
            showError(0, "当前不在魂匣抽取时段");
        }
    }

    private Boolean pickOne() {
        return confirmPick(1);
    }

    private Boolean pickTen() {
        return confirmPick(10);
    }

    private static Boolean alwaysTrue() {
        return true;
    }

    /**
     * The shown cost is 300 ingots per draw, e.g. 10 draws read as 3000. The draw itself starts
     * only from the confirm callback, through pickCount.
     */
    private boolean confirmPick(int count) {
        String label = "确定消耗" + (count * 300) + "元宝抽取" + count + "次吗？";
        label += "魂匣抽取今日剩余" + App.resourceManager.getRemainHunxiaPickTimes() + "次。";
        int finalCount = count;
        ConfirmDialog.create(getActivity())
                .content(label)
                .func0(() -> pickCount(finalCount))
                .show();
        return false;
    }

    /**
     * Asks the presenter for count soul-casket draws and passes the result to handlePickResult.
     * Returns true to the ConfirmDialog.
     */
    private Boolean pickCount(int count) {
        presenter.pickFromSoulCasket(count, this::handlePickResult);
        return true;
    }

    /**
     * In each single draw, the first hero-card entry with a count of exactly 30 becomes a fragment
     * hero of that hero type at level 30, and the draw is marked as turned into cards. This makes
     * it appear among the heroes in the summary.
     */
    private void handlePickResult(PickResult result) {
        for (SinglePickResult spr : result.getSinglePickResultList()) {
            List<Things> things = spr.getThingsGot();
            if (!Fusion.isEmpty(things)) {
                for (Things thing : things) {
                    if (thing.getType().isHeroCard() && thing.getCount() == 30) {
                        Hero h = new Hero();
                        h.setType(thing.getType().getHeroType());
                        h.setLevel((int) thing.getCount());
                        h.setFragment(true);
                        spr.setHeroGot(h);
                        spr.setToHeroCard(true);
                        break;
                    }
                }
            }
        }

        List<Things> things = collectThings(result);
        List<Hero> heroes = collectHeroes(result);
        if (!Fusion.isEmpty(heroes)) {
            // The sound plays when any hero was collected, fragments included.
            SoundEffects.playEffect(Resource.getEffect("新武将"));
        }
        PickResultDialog.newBuilder(getActivity())
                .withHeroes(heroes).withThings(things).build();

        // 处理残片，移除
        removeFragments(heroes);
        // Fragments appear in the summary dialog but are removed before refreshHeroes, so only
        // whole heroes reach the resource manager. The cards themselves stay in things.
        App.resourceManager.refreshHeroes(heroes);
        App.resourceManager.addThings(things);
        GameContext.postUpdate();
    }

    @Override
    public void showPickResult(PickResult pickResult) {
        // Only a non-empty result list opens the reveal dialog. The presenter gets
        // dialog.showResult for each single result and onPickFinished as the completion callback.
        if (!Fusion.isEmpty(pickResult.getSinglePickResultList())) {
            com.c.a.a.a_2.a(Purchase.MAOLU.name(), pickResult.getSinglePickResultList().size(), pickResult.getYuanbaoConsumed() / pickResult.getSinglePickResultList().size());

            PickDialog dialog = PickDialog.newBuilder(getActivity()).build();
            presenter.revealPickResults(pickResult.getSinglePickResultList(), dialog::showResult, v -> onPickFinished(pickResult, dialog, v));
        }
    }

    /**
     * Closes the reveal dialog and shows the summary, then stores whole heroes and all items. It
     * then requests the cottage state again so that free counts and countdowns are rebuilt.
     */
    private void onPickFinished(PickResult pickResult, PickDialog dialog, Void v) {
        List<Things> things = collectThings(pickResult);
        List<Hero> heroes = collectHeroes(pickResult);
        dialog.cancel();

        PickResultDialog.newBuilder(getActivity())
                .withHeroes(heroes).withThings(things).build();

        // 处理残片，移除
        removeFragments(heroes);
        App.resourceManager.refreshHeroes(heroes);
        App.resourceManager.addThings(things);
        GameContext.postUpdate();

        presenter.enterCottage();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_mao_lu;
    }
}
