/*
 * Runs the pet feeding flow as a chain of dialogs. The constructor fixes the point multiplier and
 * the intimacy still needed. showFeedDialog lists the owned enhance-only things plus an extra
 * auto-select row. Picking a thing opens a count prompt, and the auto-select row opens a confirm
 * dialog with a computed mix. Both paths hand the chosen Things to okAction. Every count
 * calculation goes through calcRequiredCount, which also draws down remainingIntimacy, so that
 * field is shared state across all dialogs opened from one instance.
 */
package com.evlelix.sanguo.view.pet;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Pet;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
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

class PetFeeder {

    /**
     * 剩余可提升的亲密度，在一次喂养中可能会超出上限
     */
    private int remainingIntimacy;

    /**
     * 增加点数倍数，对应英雄达到红2阶时为10倍
     */
    private int pointMultiplier = 1;

    /**
     * Only the first hero whose type matches the pet decides the multiplier. A later matching hero
     * at Red2Level is ignored, because the loop breaks after the first match whatever its level.
     */
    PetFeeder(Pet pet) {
        // 达到最大亲密度还需要的点数
        remainingIntimacy = pet.getRequirePointForMaxIntimacy();
        // 只检查第一个与宠物对应类型的英雄
        for (Hero hero : App.resourceManager.getHeroList()) {
            if (hero.getType() != pet.getHeroType()) {
                continue;
            }
            if (hero.getJieLevel() == HeroJieLevel.Red2Level) {
                pointMultiplier = 10;
            }
            break;
        }
    }

    /**
     * Builds one row for each owned thing whose type is enhance-only. The row carries its title,
     * type, owned count cut to int and category points scaled by pointMultiplier. Every row then
     * starts with a selected count of 0.
     */
    private List<EnhanceMaterial> getFeedableItems() {
        // 可用于喂养的材料
        List<EnhanceMaterial> items = new ArrayList<>();
        Stream.of(App.resourceManager.getThingList())
                // 仅保留用于充能的物品
                .filter(PetFeeder::isEnhanceOnlyThing)
                // 转换
                .map(this::toFeedItem)
                .forEach(items::add);
        Stream.of(items).forEach(PetFeeder::clearItemCount);
        return items;
    }

    private static boolean isEnhanceOnlyThing(Things i) {
        return i.getType().isEnhanceOnly();
    }

    private EnhanceMaterial toFeedItem(Things t) {
        return new EnhanceMaterial(t.getTitle(), t.getType(), (int) t.getCount(), t.getType().getCategory().getPoints(),
                pointMultiplier);
    }

    private static void clearItemCount(EnhanceMaterial i) {
        i.setSelectedCount(0);
    }

    /**
     * Shows a message and opens nothing when no intimacy is left to gain or when there are no
     * feedable items. The empty check runs before the auto-select row is appended, so that row
     * never makes an empty list look non-empty.
     */
    void showFeedDialog(Activity context, @NonNull Action1<List<Things>> okAction) {
        if (remainingIntimacy <= 0) {
            MessageDialog.newBuilder(context).setContent("喂食不能超过最大亲密度!").build();
            return;
        }
        List<EnhanceMaterial> items = getFeedableItems();
        if (Fusion.isEmpty(items)) {
            MessageDialog.newBuilder(context).setContent("您当前没有可以使用的充能物品").build();
            return;
        }
        // 增加一个自动选择的逻辑
        items.add(new EnhanceMaterial("自动选择", ThingType.TeamExperience, -1, -1, pointMultiplier));
        DisplayItemAdapter<EnhanceMaterial> adapter = new DisplayItemAdapter<>(items);
        SelectionDialog.<EnhanceMaterial>builder(context).setTitle("请选择喂食物品").setAdapter(adapter)
                .setItemCallback((i, t) -> onItemSelected(context, okAction, i, t)).show();
    }

    /**
     * A null item does nothing. The method returns true for every item.
     */
    private Boolean onItemSelected(Activity context, Action1<List<Things>> okAction, Integer i, EnhanceMaterial t) {
        if (t != null) {
            ThingType type = t.getType();
            if (type.equals(ThingType.TeamExperience)) {
                showAutoSelectDialog(context, okAction);
            } else {
                showCountDialog(context, type, okAction);
            }
        }
        return true;
    }

    private void showCountDialog(Activity context, ThingType type, @NonNull Action1<List<Things>> okAction) {
        Things things = App.resourceManager.findThing(type);
        final Things feedThings;
        // Types with zero or negative category points open no prompt. This also keeps
        // calcRequiredCount from dividing by zero.
        if (type.getCategory().getPoints() > 0) {
            // This call lowers remainingIntimacy as soon as the prompt opens, before the user
            // confirms. The suggested count is capped at the amount owned.
            int require = calcRequiredCount(things);
            // 至少使用一个
            require = require > 0 ? require : 1;
            feedThings = new Things(type, require);
            EditDialog.create(context).setTitle("请输入要使用的数量").setContent(String.valueOf(require))
                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                    .setCallback(s -> onCountEntered(things, context, type, feedThings, okAction, s)).show();
        }
    }

    /**
     * The returned value goes back to the edit dialog's callback. It is false only when the
     * entered count exceeds the stock; empty, non-digit and unparseable input return true after
     * showing a message.
     */
    private static Boolean onCountEntered(Things things, Activity context, ThingType type, Things feedThings,
                                          Action1<List<Things>> okAction, String s) {
        if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
            MessageDialog.newBuilder(context).setContent("请输入正确的数值").build();
        } else {
            long count;
            try {
                // isDigitsOnly still lets through values too large for int, such as "99999999999".
                // Those throw here and get the same message as bad input.
                count = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                MessageDialog.newBuilder(context).setContent("请输入正确的数值").build();
                return true;
            }
            if (count > things.getCount()) {
                MessageDialog.newBuilder(context).setContent(type.getName() + "数量不足,当前只有" + things.getCount() + "个").build();
                return false;
            }
            // feedThings was created with the suggested count, and the typed value overwrites it
            // before it is sent as a one-element list.
            feedThings.setCount(count);
            List<Things> selectedThings = new ArrayList<>(1);
            selectedThings.add(feedThings);
            okAction.call(selectedThings);
        }
        return true;
    }

    private void showAutoSelectDialog(Activity context, @NonNull Action1<List<Things>> okAction) {
        Things abyssDust = App.resourceManager.findThing(ThingType.XukongChenAi);
        Things pureLightDust = App.resourceManager.findThing(ThingType.WeiGuangFenChen);
        Things energyCrystal = App.resourceManager.findThing(ThingType.YuanLiJueXing);
        Things soulCrystal = App.resourceManager.findThing(ThingType.MiNengJingSui);

        // 按从高到低的顺序依次扣减剩余亲密度
        int soulRequire = remainingIntimacy > 0 ? calcRequiredCount(soulCrystal) : 0;
        int energyRequire = remainingIntimacy > 0 ? calcRequiredCount(energyCrystal) : 0;
        int pureRequire = remainingIntimacy > 0 ? calcRequiredCount(pureLightDust) : 0;
        int abyssRequire = remainingIntimacy > 0 ? calcRequiredCount(abyssDust) : 0;

        StringBuilder sb = new StringBuilder();
        sb.append("您本次升级需要:\n");
        List<Things> autoSelectThings = new ArrayList<>();
        if (soulRequire > 0) {
            sb.append(ThingType.MiNengJingSui.getName()).append("×").append(soulRequire).append("\n");
            autoSelectThings.add(new Things(ThingType.MiNengJingSui, soulRequire));
        }
        if (energyRequire > 0) {
            sb.append(ThingType.YuanLiJueXing.getName()).append("×").append(energyRequire).append("\n");
            autoSelectThings.add(new Things(ThingType.YuanLiJueXing, energyRequire));
        }
        if (pureRequire > 0) {
            sb.append(ThingType.WeiGuangFenChen.getName()).append("×").append(pureRequire).append("\n");
            autoSelectThings.add(new Things(ThingType.WeiGuangFenChen, pureRequire));
        }
        if (abyssRequire > 0) {
            sb.append(ThingType.XukongChenAi.getName()).append("×").append(abyssRequire).append("\n");
            autoSelectThings.add(new Things(ThingType.XukongChenAi, abyssRequire));
        }
        // Lists only the types with a positive count. If all four are 0, the dialog shows just the
        // header, and confirming sends an empty list.
        ConfirmDialog.create(context).title("自动选择").content(sb.toString())
                .func0(() -> callAction(okAction, autoSelectThings)).show();
    }

    private static Boolean callAction(Action1<List<Things>> okAction, List<Things> autoSelectThings) {
        okAction.call(autoSelectThings);
        return true;
    }

    /**
     * 计算达到满亲密度需要的物品数量，不超过拥有的数量，并扣减剩余亲密度
     */
    private int calcRequiredCount(Things things) {
        if (things == null) {
            return 0;
        }
        // Points for one item. Example: category points 30 with a Red2Level hero gives pt = 300.
        int pt = things.getType().getCategory().getPoints() * pointMultiplier;
        // Rounds the division up so the items cover the gap. Example: remaining 250 and pt 30
        // gives (250+29)/30 = 9 items.
        int require = (remainingIntimacy + pt - 1) / pt;
        // The count is capped at the amount owned. With 250 remaining, pt 30 and only 5 owned, it
        // returns 5 and leaves 100 for the next type.
        if (require >= (int) things.getCount()) {
            require = (int) things.getCount();
        }
        // This can go negative. With 9 items at pt 30 against 250 remaining, the result is -20,
        // which is the overshoot the field's comment allows.
        remainingIntimacy -= pt * require;
        return require;
    }

}
