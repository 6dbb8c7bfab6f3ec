/*
 * Picks lingzhi items to raise one hero's experience and hands the chosen types and counts to a
 * caller's callback, consuming nothing itself. showExpItems works out the experience still missing
 * for the current level into remainingExp, then opens a selection dialog. Picking a specific item
 * leads to a count prompt, while picking the appended team-experience entry runs an automatic
 * greedy selection. calcItemsNeeded both reads and lowers remainingExp, so showExpItems must run
 * before either path, and each call changes what the next call sees.
 */
package com.evlelix.sanguo.view.hero;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.EditDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.support.Fusion;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class HeroExpUpgrader {
    private final Hero hero;
    /**
     * Experience still missing for the hero's current level; set by showExpItems, lowered step by
     * step by calcItemsNeeded, and it can go negative when the last item overshoots.
     */
    private int remainingExp;

    public HeroExpUpgrader(Hero hero) {
        this.hero = hero;
    }

    /**
     * Shows a message and never calls back when the hero's level has reached the cap or no lingzhi
     * are owned; the cap check comes before the stock check.
     */
    public void showExpItems(final Activity activity, @NonNull Action1<List<Things>> callback) {
        int cityLevelLimit = UnlockRules.getHeroLevelCap();
        // 计算未满经验值
        remainingExp = App.sessionManager.getUpgradeInfo(hero.getLevel()).getHeroExpRequired() - hero.getExperience();

        // When the hero already holds all the experience needed, remainingExp is forced to 1 so
        // that a selection still proposes at least one item, e.g. required 500 and held 500 gives
        // 0, which becomes 1.
        if (cityLevelLimit <= hero.getLevel()) {
            MessageDialog.newBuilder(activity)
                    .setContent("英雄已经达到等级上限,请先提升战队等级")
                    .build();
            return;
        } else if (remainingExp <= 0) {
            // 经验已满时至少按1点经验计算
            remainingExp = 1;
        }

        // Copied into a new list so that the extra entry appended below does not go into the list
        // returned by resourceManager.
        List<Things> items = new ArrayList<>();
        items.addAll(App.resourceManager.getThingsByCategory(ThingCategory.LingZhi));
        if (Fusion.isEmpty(items)) {
            MessageDialog.newBuilder(activity)
                    .setContent("您当前没有可以使用的灵芝")
                    .build();
            return;
        }

        // Appended last as the entry that onExpItemPicked recognises by its TeamExperience type
        // and routes to autoSelectExpItems instead of a count prompt.
        items.add(new Things(ThingType.TeamExperience, -1L));
        DisplayItemAdapter<Things> adapter = new DisplayItemAdapter(items);
        SelectionDialog.<Things>builder(activity)
                .setTitle("请选择灵芝")
                .setAdapter(adapter)
                .setItemCallback((integer, item) -> onExpItemPicked(activity, callback, integer, item))
                .show();
    }

    /**
     * Routes the picked entry by its type; a null item does nothing, and the result is true on
     * every path.
     */
    private Boolean onExpItemPicked(Activity activity,
                                    Action1 callback,
                                    Integer integer,
                                    Things item) {
        if (item != null) {
            ThingType expType = item.getType();
            if (expType.equals(ThingType.TeamExperience)) {
                autoSelectExpItems(activity, callback);
            } else {
                showExpCountInput(activity, expType, callback);
            }
        }

        return true;
    }

    /**
     * Pre-fills the prompt with the count that covers remainingExp, capped at the owned count and
     * raised to at least 1. Items whose experience gain is not positive get no prompt. Calling
     * calcItemsNeeded here also lowers remainingExp.
     */
    private void showExpCountInput(final Activity activity,
                                   final ThingType expType,
                                   @NonNull Action1<List<Things>> callback) {
        final Things expItem = App.resourceManager.findThing(expType);
        if (expItem.getProperty().getHeroExperienceAdd() > 0) {
            int maxValue = calcItemsNeeded(expItem);
            if (maxValue <= 0) {
                maxValue = 1;
            }
            final Things requestItems = new Things(expType, maxValue);
            // The dialog sets no maximum length, so applyExpCount handles entries too long to parse.
            EditDialog.create(activity)
                    .setTitle("请输入要使用的数量")
                    .setContent(String.valueOf(maxValue))
                    .setInputType(2)
                    .setCallback(s -> applyExpCount(expItem, requestItems, callback, activity, s))
                    .show();
        }
    }

    /**
     * Rejects empty or non-digit text with a message; digits-only text has no sign, so a parsed
     * value is never negative. The count is clamped to what is owned, e.g. entering 50 with 12
     * owned sends 12, and 0 passes through unchanged. requestItems is reused with its count
     * overwritten and sent as a one-element list.
     */
    private static Boolean applyExpCount(Things expItem,
                                         Things requestItems,
                                         Action1 callback,
                                         Activity activity,
                                         String s) {
        if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
            MessageDialog.newBuilder(activity)
                    .setContent("请输入正确的数值")
                    .build();
            return true;
        }
        long addCount;
        try {
            addCount = Long.parseLong(s);
        } catch (NumberFormatException e) {
            MessageDialog.newBuilder(activity)
                    .setContent("请输入正确的数值")
                    .build();
            return true;
        }
        addCount = Math.min(addCount, expItem.getCount());
        requestItems.setCount(addCount);
        List<Things> itemsList = new ArrayList<>(1);
        itemsList.add(requestItems);
        callback.call(itemsList);
        return true;
    }

    /**
     * Greedy fill in a fixed order from SmallLingZhi to LongTimeShouWu: each type takes what it
     * needs or owns, and later types only cover what earlier ones left. Once remainingExp is zero
     * or below, the later counts are forced to 0, because calcItemsNeeded with a negative
     * remainder can return a negative count, e.g. remainder -50 and gain 10 gives (-50+9)/10 = -4.
     */
    private void autoSelectExpItems(Activity activity, @NonNull Action1<List<Things>> callback) {
        Things smallLingZhi = App.resourceManager.findThing(ThingType.SmallLingZhi);
        Things middleLingZhi = App.resourceManager.findThing(ThingType.MiddleLingZhi);
        Things bigLingZhi = App.resourceManager.findThing(ThingType.BigLingZhi);
        Things longTimeLingZhi = App.resourceManager.findThing(ThingType.LongTimeLingZhi);
        Things longTimeShouWu = App.resourceManager.findThing(ThingType.LongTimeShouWu);

        int useSmallLingzhiCount = remainingExp > 0 ? calcItemsNeeded(smallLingZhi) : 0;
        int useMiddleLingzhiCount = remainingExp > 0 ? calcItemsNeeded(middleLingZhi) : 0;
        int useBigLingzhiCount = remainingExp > 0 ? calcItemsNeeded(bigLingZhi) : 0;
        int useLongTimeLingzhiCount = remainingExp > 0 ? calcItemsNeeded(longTimeLingZhi) : 0;
        int useLongTimeShouWuCount = remainingExp > 0 ? calcItemsNeeded(longTimeShouWu) : 0;

        // Only types with a positive count appear in the summary and in the list passed to the
        // callback, which runs only when the user confirms.
        StringBuilder buffer = new StringBuilder("您本次升级需要:\n");
        List<Things> itemList = new ArrayList<>();
        if (useSmallLingzhiCount > 0) {
            buffer.append(ThingType.SmallLingZhi.getName() + "×" + useSmallLingzhiCount + "\n");
            itemList.add(new Things(ThingType.SmallLingZhi, useSmallLingzhiCount));
        }
        if (useMiddleLingzhiCount > 0) {
            buffer.append(ThingType.MiddleLingZhi.getName() + "×" + useMiddleLingzhiCount + "\n");
            itemList.add(new Things(ThingType.MiddleLingZhi, useMiddleLingzhiCount));
        }
        if (useBigLingzhiCount > 0) {
            buffer.append(ThingType.BigLingZhi.getName() + "×" + useBigLingzhiCount + "\n");
            itemList.add(new Things(ThingType.BigLingZhi, useBigLingzhiCount));
        }
        if (useLongTimeLingzhiCount > 0) {
            buffer.append(ThingType.LongTimeLingZhi.getName() + "×" + useLongTimeLingzhiCount + "\n");
            itemList.add(new Things(ThingType.LongTimeLingZhi, useLongTimeLingzhiCount));
        }
        if (useLongTimeShouWuCount > 0) {
            buffer.append(ThingType.LongTimeShouWu.getName() + "×" + useLongTimeShouWuCount + "\n");
            itemList.add(new Things(ThingType.LongTimeShouWu, useLongTimeShouWuCount));
        }

        ConfirmDialog.create(activity)
                .title("自动选择")
                .content(buffer.toString())
                .func0(() -> callAction(callback, itemList))
                .show();
    }

    private static Boolean callAction(Action1 callback, List<Things> itemList) {
        callback.call(itemList);
        return true;
    }

    /**
     * Ceiling division gives the count that covers remainingExp, capped at the owned count, and
     * then the experience that count yields is subtracted. For example remaining 250 with gain 100
     * gives (250+99)/100 = 3; owning only 2 caps it at 2 and leaves 50. A null item or property
     * returns 0 and leaves remainingExp untouched.
     */
    private int calcItemsNeeded(Things item) {
        if (null == item || null == item.getProperty()) {
            return 0;
        }

        int expEffect = item.getProperty().getHeroExperienceAdd();
        int need = (remainingExp + expEffect - 1) / expEffect;
        if (need >= (int) item.getCount()) {
            need = (int) item.getCount();
        }
        remainingExp -= (need * expEffect);
        return need;
    }
}
