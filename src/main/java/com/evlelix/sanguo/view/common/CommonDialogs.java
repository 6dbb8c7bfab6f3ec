/*
 * Builds the game's shared dialogs as static helpers. Most public show methods read player state
 * from App.resourceManager and App.sessionManager and format resource strings through
 * formatString. They then hand a ConfirmDialog, MessageDialog, SelectionDialog or RewardDialog the
 * text, plus lambdas that run on the user's choice. Those lambdas call private helpers that start
 * a ChargeActivity page, a shop, ruins or dungeon screen, or a GamePresenter request, or pass a
 * selected id back to the caller's callback. No fields are kept, so every dialog reflects the
 * managers, game config and shared preferences at the moment it is built.
 */
package com.evlelix.sanguo.view.common;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.alibaba.fastjson.JSON;
import com.gamestats.sdk.core.Analytics;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.data.InviteShare;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.ContractItem;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.entity.UserLincense;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.ContractType;
import com.evlelix.sanguo.model.enumrate.Purchase;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.persist.UpgradeInfo;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.model.result.PowerResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.charge.ChargeActivity;
import com.evlelix.sanguo.view.charge.ChargeFragment;
import com.evlelix.sanguo.view.charge.CoinFragment;
import com.evlelix.sanguo.view.charge.VipFragment;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.RewardDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.fight.DungeonActivity;
import com.evlelix.sanguo.view.ruins.RuinsActivity;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.model.LabelItem;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class CommonDialogs {

    /**
     * Uses MessageFormat rather than Context.getString(id, args), so resource strings need
     * {0}-style placeholders. Numbers get locale grouping, so 1234 becomes "1,234", and a single
     * quote in the text starts a quoted section.
     */
    private static String formatString(Context context, @StringRes int id, Object... args) {
        return MessageFormat.format(context.getString(id), args);
    }

    public static void showBuyPowerDialog(GamePresenter presenter, Activity activity) {
        // The daily purchase cap comes from the VIP info. Once purchases reach it, for example cap
        // 3 and 3 bought, the player is pointed to the VIP page instead of being shown a price.
        if (App.resourceManager.getVipInfo().getBuyLiangcaoTimesEveryDay() <= App.resourceManager.getPurchasedLiangcaoTimes()) {
            showVipDialog(activity, formatString(activity, R.string.buy_power_viplevel, App.resourceManager.getPurchasedLiangcaoTimes()));
        } else {
            // The price is looked up for the next purchase, so with 2 bought the third purchase's
            // price is shown. A price of 0 or less is replaced by the prompt_price_certain text.
            int amount = PriceTable.getLiangcaoPrice(App.resourceManager.getPurchasedLiangcaoTimes() + 1);
            String label1 = formatString(activity, R.string.buy_power_prompt, amount > 0 ? amount : activity.getString(R.string.prompt_price_certain), App.resourceManager.getPurchasedLiangcaoTimes());
            ConfirmDialog.create(activity).title(activity.getString(R.string.prompt_buy_power_title)) //
                    .content(label1).func0(() -> requestBuyPower(presenter, activity)).show();
        }
    }

    /**
     * Only starts the purchase through the presenter. The result dialog is shown from the
     * presenter's callback, not here, and the true is what the confirm dialog's func0 receives.
     */
    private static Boolean requestBuyPower(GamePresenter presenter, Activity activity) {
        presenter.purchaseLiangcao(result -> showBuyPowerResult(activity, result));
        return true;
    }

    private static void showBuyPowerResult(Activity activity, PowerResult result) {
        // Logs the purchase to Analytics with a count of 1 and the result's yuanbao consumed, then
        // reports the liangcao the result says was gained.
        Analytics.logPurchase(Purchase.BUY_POWER.name(), 1, result.getYuanbaoConsumed());
        MessageDialog.newBuilder(activity).setContent(formatString(activity, R.string.buy_power_success, result.getLiangcaoGot())).build();

    }

    public static void showLackCoinDialog(Activity activity) {
        // With gold touch unlocked the player can go straight to the coin page. Otherwise only a
        // message is shown, built by passing one formatted string as the argument of another.
        if (UnlockRules.isGoldTouchUnlocked()) {
            ConfirmDialog.create(activity).content(activity.getString(R.string.prompt_lack_coin_exchange))
                    .func0(() -> openCoinCharge(activity)).show();
        } else {
            String content = formatString(activity, R.string.prompt_lack_coin_vip, formatString(activity, R.string.coin_lack_vip, 12));
            MessageDialog.newBuilder(activity).setContent(content).build();
        }
    }

    private static Boolean openCoinCharge(Activity activity) {
        ChargeActivity.start(activity, CoinFragment.class.getName());
        return true;
    }

    /**
     * Shared by the buy-power and challenge-limit paths. The caller supplies the whole message,
     * and confirming opens the VIP page in ChargeActivity.
     */
    public static void showVipDialog(Activity activity, String label1) {
        ConfirmDialog.create(activity).content(label1).label0(activity.getString(R.string.vip_title))
                .func0(() -> openVipCharge(activity)).show();
    }

    private static Boolean openVipCharge(Activity activity) {
        ChargeActivity.start(activity, VipFragment.class.getName());
        return true;
    }

    public static void showLackGoldDialog(Activity activity) {
        ConfirmDialog.create(activity).content(activity.getString(R.string.prompt_lack_gold_charge))
                .func0(() -> openGoldCharge(activity)).show();
    }

    private static Boolean openGoldCharge(Activity activity) {
        ChargeActivity.start(activity, ChargeFragment.class.getName());
        return true;
    }

    /**
     * Offers ids 0 to 9: 0 is labelled as closed and 1 to 9 as volume levels. If a callback is
     * given, it receives the chosen item's id, which here equals the level.
     */
    public static void showVolumeSelection(Activity activity, String title, @Nullable Action1<Integer> callback) {
        List<LabelItem> items = new ArrayList<>();
        items.add(new LabelItem(0, activity.getString(R.string.prompt_close), null));
        for (int i = 1; i < 10; i++) {
            items.add(new LabelItem(i, formatString(activity, R.string.prompt_volume_label, i), null));
        }
        DisplayItemAdapter<LabelItem> adapter = new DisplayItemAdapter<>(R.layout.recycle_item_dialog_select, items);

        SelectionDialog.<LabelItem>builder(activity).setTitle(title).setAdapter(adapter)//
                .setItemCallback((position, item) -> callVolumeAction(callback, position, item)).show();
    }

    /**
     * A null callback is allowed, so a selection then does nothing beyond returning true.
     */
    private static Boolean callVolumeAction(Action1 callback, Integer position, LabelItem item) {
        if (callback != null) {
            callback.call(item.getId());
        }
        return true;
    }

    /**
     * LabelItem ids, not list positions, drive handleTeamItemClick. Ids 7, 8 and 13 are handled
     * inside this class and other ids go to callback, so renumbering a row changes what clicking
     * it does.
     */
    public static void showTeamInfo(Activity activity, GamePresenter presenter, Func1<Integer, Boolean> callback) {
        UpgradeInfo info = App.sessionManager.getUpgradeInfo(App.resourceManager.getLevel());
        String upgrade = activity.getString(R.string.prompt_max_level);
        // Remaining experience is shown only while the requirement exceeds current experience: 500
        // needed and 320 held shows "180". Otherwise the max-level text stays.
        if (info.getTeamExpRequired() > App.resourceManager.getExperience()) {
            upgrade = String.valueOf(info.getTeamExpRequired() - App.resourceManager.getExperience());
        }
        List<LabelItem> items = new ArrayList<>();
        items.add(new LabelItem(16, activity.getString(R.string.prompt_use_exchange_code), ""));
        items.add(new LabelItem(1, activity.getString(R.string.prompt_team_name), App.resourceManager.getName()));
        items.add(new LabelItem(2, activity.getString(R.string.prompt_vip_level), String.valueOf(App.resourceManager.getVip())));
        items.add(new LabelItem(3, activity.getString(R.string.prompt_team_level), String.valueOf(App.resourceManager.getLevel())));
        items.add(new LabelItem(4, activity.getString(R.string.prompt_team_exp), String.valueOf(App.resourceManager.getExperience())));
        items.add(new LabelItem(5, activity.getString(R.string.prompt_team_upgrade_exp), upgrade));

        items.add(new LabelItem(6, activity.getString(R.string.prompt_hero_level_limit), String.valueOf(info.getHeroLevelLimit())));
        String volume = BackgroundMusicManager.getInstance().getVolume() > 0
                ? formatString(activity, R.string.prompt_volume_value, BackgroundMusicManager.getInstance().getVolume())
                : activity.getString(R.string.prompt_close);
        items.add(new LabelItem(7, activity.getString(R.string.prompt_bgm_volume), volume));
        String volume1 = SoundEffects.getVolume() > 0 ? formatString(activity, R.string.prompt_volume_value, SoundEffects.getVolume())
                : activity.getString(R.string.prompt_close);
        items.add(new LabelItem(8, activity.getString(R.string.prompt_effect_volume), volume1));

        // A non-positive end day means no month card; any positive value is printed as it is.
        if (App.resourceManager.getMonthCardEndDay() <= 0) {
            items.add(new LabelItem(9, activity.getString(R.string.prompt_month_card_not_bought), ""));
        } else {
            items.add(new LabelItem(9, activity.getString(R.string.prompt_month_card_valid_until), String.valueOf(App.resourceManager.getMonthCardEndDay())));
        }
        // The integral row is added only when the value is positive, so the positions of later
        // rows shift; clicks are therefore matched by id.
        if (App.resourceManager.getIntegral() > 0) {
            items.add(new LabelItem(20, activity.getString(R.string.prompt_my_integral), String.valueOf(App.resourceManager.getIntegral())));
        }
        // Reads the stored flag when the list is built; later toggles rewrite this row through
        // applySkipLicense.
        items.add(new LabelItem(13, activity.getString(R.string.prompt_skip_license), //
                activity.getString(SharedPrefs.isIgnoreLicense() ? R.string.prompt_yes : R.string.prompt_no)));
        items.add(new LabelItem(14, activity.getString(R.string.prompt_player_license), ""));

        DisplayItemAdapter<LabelItem> adapter = new DisplayItemAdapter<>(R.layout.recycle_item_dialog_select, items);
        SelectionDialog.<LabelItem>builder(activity).setTitleRes(R.string.select_team_title) //
                .setAdapter(adapter).setItemCallback((position, item) -> handleTeamItemClick(activity, adapter, presenter, callback, position, item)) //
                .show();
    }

    private static Boolean handleTeamItemClick(Activity activity, DisplayItemAdapter adapter, GamePresenter presenter, Func1 callback, Integer position, LabelItem item) {
        // Volume rows open a nested selection and update this same row in place, so the team list
        // shows the new value without being rebuilt.
        if (item.getId() == 7) {
            showVolumeSelection(activity, activity.getString(R.string.prompt_bgm_volume), value -> applyBgmVolume(item, activity, adapter, value));
        } else if (item.getId() == 8) {
            showVolumeSelection(activity, activity.getString(R.string.prompt_effect_volume), value -> applyEffectVolume(item, activity, adapter, value));
        } else if (item.getId() == 10) {
            InviteShare.shareInviteCode(activity);
        } else if (item.getId() == 13) {
            // The new value is fixed here, before the request, as the opposite of the stored flag
            // at click time. It is applied only once the presenter delivers a license.
            boolean ignore = !SharedPrefs.isIgnoreLicense();
            presenter.getLicense(license -> applySkipLicense(ignore, item, activity, adapter, license));
        } else {
            // Every other id is forwarded to the caller's callback. Only this path returns true;
            // the ids handled in place return false.
            callback.call(item.getId());
            return true;
        }
        return false;
    }

    /**
     * The live player is changed first, then the value is stored in game config and persisted with
     * saveOptions. Finally the row text is rewritten and the adapter notified; without
     * notifyDataSetChanged the row would keep its old label.
     */
    private static void applyBgmVolume(LabelItem item, Activity activity, DisplayItemAdapter adapter, Integer value) {
        BackgroundMusicManager.getInstance().setVolume(value);
        App.gameConfig.setBgmVolume(value);
        App.gameConfig.saveOptions();
        item.setContent(value > 0 ? formatString(activity, R.string.prompt_volume_value, value) : activity.getString(R.string.prompt_close));
        adapter.notifyDataSetChanged();
    }

    /**
     * Same sequence as applyBgmVolume, applied to sound effects.
     */
    private static void applyEffectVolume(LabelItem item, Activity activity, DisplayItemAdapter adapter, Integer value) {
        SoundEffects.setVolume(value);
        App.gameConfig.setEffectVolume(value);
        App.gameConfig.saveOptions();
        item.setContent(value > 0 ? formatString(activity, R.string.prompt_volume_value, value) : activity.getString(R.string.prompt_close));
        adapter.notifyDataSetChanged();
    }

    private static void applySkipLicense(boolean ignore, LabelItem item, Activity activity, DisplayItemAdapter adapter, UserLincense license) {
        // If no license is returned, nothing changes: neither the preference nor the row text.
        if (license != null) {
            int version = license.getLicenseVersion();
            SharedPrefs.setIgnoreLicense(ignore);
            // Turning skipping on records the current license version as agreed; turning it off
            // resets the agreed version to 0.
            if (ignore) {
                SharedPrefs.setAgreedLicenseVersion(version);
            } else {
                SharedPrefs.setAgreedLicenseVersion(0);
            }
            item.setContent(activity.getString(ignore ? R.string.prompt_yes : R.string.prompt_no));
            adapter.notifyDataSetChanged();
        }
    }

    public static void showLackSweepTicketDialog(Activity activity) {
        MessageDialog.newBuilder(activity).setContent(activity.getString(R.string.prompt_lack_sweep_ticket)).build();
    }

    public static void showLackSkillPointDialog(Activity activity) {
        MessageDialog.newBuilder(activity).setContent(activity.getString(R.string.prompt_lack_skill_point)).build();
    }

    public static void showLackChallengeDialog(Activity activity, Func0<Boolean> callback) {
        // Compares the next reset count with the VIP level. With VIP 3 and 2 resets done, 3 >= 3
        // shows the VIP prompt; with 1 reset done, the price for reset number 2 is offered.
        if (App.resourceManager.getResetEssenceBattleTimes() + 1 >= App.resourceManager.getVip()) {
            showVipDialog(activity, formatString(activity, R.string.battle_lack_challenge, App.resourceManager.getResetEssenceBattleTimes()));
        } else {
            int amount = PriceTable.getEssenceResetPrice(App.resourceManager.getResetEssenceBattleTimes() + 1);
            String content = formatString(activity, R.string.battle_lack_challenge_buy, amount);
            // Confirming runs the caller's callback directly; this class does not perform the
            // purchase itself.
            ConfirmDialog.create(activity).content(content).func0(callback).show();
        }
    }

    /**
     * The text comes from one of three branches chosen by battle type: damage report first, then
     * contract score, then experience. A null type falls to the experience branch, and the pet
     * line and award list are added in every case.
     */
    public static void showBattleReward(Activity activity, String battleName, BattleResult result, Func0<Boolean> callback, Func0<Boolean> playbackCallback) {
        List<Things> awards = result.getThingsGot();
        StringBuilder buff = new StringBuilder();
        if (result.getBattleType() != null && result.getBattleType().shouldReportDamage()) {
            buff.append(formatString(activity, R.string.prompt_battle_damage_total, result.getHurtValue()));
            if (result.getTongqianRewarded() > 0) {
                buff.append(formatString(activity, R.string.prompt_battle_coin_reward, result.getTongqianRewarded()));
            }
            if (result.getTongqianRewardedForLevel() > 0) {
                buff.append(formatString(activity, R.string.prompt_battle_last_hit_extra, result.getTongqianRewardedForLevel()));
            }
        } else if (result.getBattleType() != null && result.getBattleType().shouldReportContractScore()) {
            if (result.getStarCount() > 0) {
                // The contract string is parsed as JSON into a map whose entries are looked up by
                // each ContractType's ordinal, with a level as the value.
                Map<Integer, Integer> contractItems = JSON.parseObject(result.getContractStr(), Map.class);
                buff.append(formatString(activity, R.string.prompt_battle_contract_damage, result.getTotalDamage()));
                buff.append(activity.getString(R.string.prompt_battle_contract_score));
                StringBuilder info = new StringBuilder();
                // Walks the types in declaration order, so the joined text follows enum order.
                // Only entries present with a level above 0 are listed, comma separated, each as
                // name, score and unit.
                for (ContractType value : ContractType.values()) {
                    int orditnal = value.ordinal();
                    if (contractItems.containsKey(orditnal)) {
                        int orditnalValue = contractItems.get(orditnal);
                        if (orditnalValue > 0) {
                            if (info.length() > 0) {
                                info.append(",");
                            }
                            info.append(value.getName(orditnalValue)).append(value.getScore(orditnalValue)).append(activity.getString(R.string.prompt_score_unit));
                        }
                    }
                }
                if (info.length() > 0) {
                    buff.append(info).append(",");
                }
                buff.append(result.getStarCount()).append(activity.getString(R.string.prompt_star_victory));
                // Three stars puts 10 into this line; any other star count above 0 puts 5.
                buff.append(formatString(activity, R.string.prompt_score_with_comma, result.getStarCount() == 3 ? 10 : 5));
                buff.append(formatString(activity, R.string.prompt_score_total, result.getTotalScores()));
            }
            // The newline is appended even when no stars were earned, so this branch then adds
            // only a blank line.
            buff.append("\n");
        } else {
            if (result.getTeamExperienceGrow() > 0) {
                buff.append(formatString(activity, R.string.prompt_team_exp_increase, result.getTeamExperienceGrow()));
            }
            if (result.getExpericeEveryHeroGot() > 0) {
                buff.append(formatString(activity, R.string.prompt_hero_exp_increase, result.getExpericeEveryHeroGot()));
            }
            buff.append("\n");
        }
        // A pet also plays the new-item sound effect while the dialog is being built.
        if (result.getPetType() != null) {
            buff.append(formatString(activity, R.string.prompt_get_pet, result.getPetType().getTitle()));
            SoundEffects.playEffect(Resource.getEffect("新物品"));
        }
        // Playback is offered only when a playback callback exists, and that same callback is also
        // used as the cancel callback.
        RewardDialog.builder(activity).setTitle(battleName).setContent(buff.toString())
                .setItems(awards).setSubmitCallback(callback).setPlayback(playbackCallback != null)
                .setCancelCallback(playbackCallback).show();
    }

    public static void showLevelUpDialog(Context context, Func0<Boolean> callback) {
        StringBuilder buff = new StringBuilder();
        UpgradeInfo upgradeInfo = App.sessionManager.getUpgradeInfo(App.resourceManager.getLevel());
        // The previous level's info is read to compute differences. It can be null at the lowest
        // level, which the checks below cover.
        UpgradeInfo preLevelInfo = App.sessionManager.getUpgradeInfo(App.resourceManager.getLevel() - 1);
        buff.append(formatString(context, R.string.prompt_level_up_team_level, App.resourceManager.getLevel()));
        if (preLevelInfo != null) {
            // The liangcao reward shown comes from the previous level's info, not the current one.
            buff.append(formatString(context, R.string.prompt_level_up_power, preLevelInfo.getLiangcaoRewarded()));
        }
        buff.append(formatString(context, R.string.prompt_level_up_power_limit, 1));
        // Hero limit growth is shown only when positive: a limit going from 40 to 45 shows 5.
        if (upgradeInfo != null && preLevelInfo != null && upgradeInfo.getHeroLevelLimit() - preLevelInfo.getHeroLevelLimit() > 0) {
            buff.append(formatString(context, R.string.prompt_level_up_hero_limit, upgradeInfo.getHeroLevelLimit() - preLevelInfo.getHeroLevelLimit()));
        }
        List<Battle> battles = App.sessionManager.getBattlesByType(BattleType.Normal);
        if (!Fusion.isEmpty(battles)) {
            for (Battle battle : battles) {
                // Only the first normal battle whose stage bonus level equals the new level is
                // announced; the break stops after one.
                if (UnlockRules.getStageBonus(battle.getNthPos()) == App.resourceManager.getLevel()) {
                    buff.append(formatString(context, R.string.prompt_level_up_unlock_battle, battle.getNthPos()));
                    break;
                }
            }
        }
        MessageDialog.newBuilder(context)//
                .setSubmitText(context.getString(R.string.prompt_level_up_title))//
                .setContent(buff.toString()).setConfirmCallback(callback).build();
    }

    public static void showBlackMarketDialog(Context context, Func0<Boolean> callback) {
        // callback is wired to both actions: the go-now action runs it and then opens the black
        // shop, and func1 runs it alone.
        ConfirmDialog.create(context).content(context.getString(R.string.prompt_black_market_appear))
                .label0(context.getString(R.string.prompt_go_now)).func0(() -> openBlackShop(callback, context)).func1(callback).show();
    }

    /**
     * The caller's callback runs before the shop is started.
     */
    private static Boolean openBlackShop(Func0 callback, Context context) {
        callback.call();
        ShopActivity.start(context, ShopType.BlackShop);
        return true;
    }

    public static void showRuinsDialog(Context context, Func0<Boolean> callback) {
        ConfirmDialog.create(context).content(context.getString(R.string.prompt_ruins_appear))
                .label0(context.getString(R.string.prompt_go_now)).func0(() -> openRuins(callback, context)).func1(callback).show();
    }

    private static Boolean openRuins(Func0 callback, Context context) {
        callback.call();
        // Opens the ruins screen for the last relic id held by the resource manager.
        RuinsActivity.start(context, App.resourceManager.getLastRelicId());
        return true;
    }

    /**
     * Unlike showBlackMarketDialog, takes no caller callback, so only the go-now action has an
     * effect.
     */
    public static void showBlackMarketNotice(Activity activity) {
        ConfirmDialog.create(activity).content(activity.getString(R.string.prompt_black_market_appear))
                .label0(activity.getString(R.string.prompt_go_now))
                .func0(() -> goBlackShop(activity)).show();
    }

    private static Boolean goBlackShop(Activity activity) {
        ShopActivity.start(activity, ShopType.BlackShop);
        return true;
    }

    public static void showRuinsNotice(Activity activity) {
        ConfirmDialog.create(activity).content(activity.getString(R.string.prompt_ruins_appear))
                .label0(activity.getString(R.string.prompt_go_now))
                .func0(() -> goRuins(activity)).show();
    }

    private static Boolean goRuins(Activity activity) {
        RuinsActivity.start(activity, App.resourceManager.getLastRelicId());
        return true;
    }

    public static void showBattleDropSelection(Activity activity, ThingType thingType) {
        // Lists only sub-battles that drop the given thing type; an empty list shows a message
        // instead of an empty selection.
        List<SubBattle> subBattles = App.sessionManager.getSubBattlesWithReward(thingType);
        if (Fusion.isEmpty(subBattles)) {
            MessageDialog.newBuilder(activity).setContent(activity.getString(R.string.prompt_item_no_battle_drop)).build();
        } else {
            DisplayItemAdapter<SubBattle> adapter = new DisplayItemAdapter<>(subBattles);
            SelectionDialog.<SubBattle>builder(activity).setTitle(activity.getString(R.string.prompt_select_battle)) //
                    .setAdapter(adapter).setItemCallback((position, subBattle) -> enterBattleDrop(activity, position, subBattle)).show();
        }
    }

    private static Boolean enterBattleDrop(Activity activity, Integer position, SubBattle subBattle) {
        if (subBattle != null) {
            // A sub-battle counts as locked when it has no battle, is not unlocked, or belongs to
            // an Essence battle while blood soldiers are still locked. Otherwise the dungeon opens
            // on that battle and sub-battle.
            if (subBattle.getBattle() == null || !subBattle.isUnlocked() || (subBattle.getBattle().getType() == BattleType.Essence && !UnlockRules.isBloodSoldierUnlocked())) {
                MessageDialog.newBuilder(activity).setContent(activity.getString(R.string.prompt_battle_locked)).build();
            } else {
                DungeonActivity.startWithBattle(activity, subBattle.getBattle(), subBattle);
            }
        }
        return true;
    }

    public static void showContractSelection(Activity activity, ContractItem contractItem, @Nullable Action1<Integer> callback) {
        // The type's name for level 0 serves as the dialog title.
        String title = contractItem.getItemType().getName(0);
        List<LabelItem> items = new ArrayList<>();
        items.add(new LabelItem(0, activity.getString(R.string.prompt_contract_no_sign), null));

        // Adds one row per entry in the type's values, with ids 1 to the length, after id 0 for
        // not signing. With 3 values the ids run from 0 to 3, and the callback gets the id as the
        // chosen level.
        for (int i = 1; i <= contractItem.getItemType().getValues().length; i++) {
            items.add(new LabelItem(i, formatString(activity, R.string.prompt_contract_level, i, contractItem.getItemType().getDesc(i)), null));
        }
        DisplayItemAdapter<LabelItem> adapter = new DisplayItemAdapter<>(R.layout.recycle_item_dialog_select, items);

        SelectionDialog.<LabelItem>builder(activity).setTitle(title).setAdapter(adapter)//
                .setItemCallback((position, item) -> callContractAction(callback, position, item)).show();
    }

    private static Boolean callContractAction(Action1 callback, Integer position, LabelItem item) {
        if (callback != null) {
            callback.call(item.getId());
        }
        return true;
    }

}
