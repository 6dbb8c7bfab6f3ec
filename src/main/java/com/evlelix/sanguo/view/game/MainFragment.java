/*
 * Shows the main game screen: a top bar of resource counts, level and experience read from
 * App.resourceManager, and a five-column grid with one entry for each MainGridItem whose show
 * predicate passes. Taps on the avatar, power, coin and gold views go through Rxv.clicks with one
 * shared filter built on guideTypes, and the grid adapter gets the same guide list. Grid taps
 * either start a screen directly or first ask the presenter for data; that callback stores the
 * result in a shared context singleton or resourceManager before starting the screen. refresh
 * rebuilds the grid and top bar, and handleError calls it again when error code 8586 arrives.
 */
package com.evlelix.sanguo.view.game;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.base.rx.RxSubscriber;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.FixedSection;
import com.evlelix.sanguo.model.entity.DragonBoatActivity;
import com.evlelix.sanguo.model.entity.GuildData;
import com.evlelix.sanguo.model.entity.Invitee;
import com.evlelix.sanguo.model.entity.RelicData;
import com.evlelix.sanguo.model.entity.UserLincense;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.MainGridItem;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.model.persist.UpgradeInfo;
import com.evlelix.sanguo.model.result.TempleResult;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.SectionAdapter;
import com.evlelix.sanguo.view.arena.ArenaActivity;
import com.evlelix.sanguo.view.arena.ConquestActivity;
import com.evlelix.sanguo.view.arena.CrossServerArenaActivity;
import com.evlelix.sanguo.view.arena.PeakArenaActivity;
import com.evlelix.sanguo.view.boat.BoatActivity;
import com.evlelix.sanguo.view.boat.context.BoatContext;
import com.evlelix.sanguo.view.charge.ChargeActivity;
import com.evlelix.sanguo.view.charge.ChargeFragment;
import com.evlelix.sanguo.view.charge.CoinFragment;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.EditAlipayDialog;
import com.evlelix.sanguo.view.dialog.EditDialog;
import com.evlelix.sanguo.view.dialog.EditTeamNameDialog;
import com.evlelix.sanguo.view.dialog.RewardDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.divineweapon.DivineWeaponActivity;
import com.evlelix.sanguo.view.enchant.EnchantActivity;
import com.evlelix.sanguo.view.fight.DungeonActivity;
import com.evlelix.sanguo.view.fight.StageFragment;
import com.evlelix.sanguo.view.fuse.FuseActivity;
import com.evlelix.sanguo.view.guild.GuildActivity;
import com.evlelix.sanguo.view.guild.GuildEntryFragment;
import com.evlelix.sanguo.view.guild.MyGuildActivity;
import com.evlelix.sanguo.view.mail.MailActivity;
import com.evlelix.sanguo.view.mail.MessageActivity;
import com.evlelix.sanguo.view.maolu.MaoLuActivity;
import com.evlelix.sanguo.view.pet.PetListActivity;
import com.evlelix.sanguo.view.qunxiong.QunXiongActivity;
import com.evlelix.sanguo.view.rank.RankActivity;
import com.evlelix.sanguo.view.ruins.RuinsActivity;
import com.evlelix.sanguo.view.shop.AuctionActivity;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.evlelix.sanguo.view.star.StarActivity;
import com.evlelix.sanguo.view.star.model.StarInfo;
import com.evlelix.sanguo.view.star.presenter.StarContext;
import com.evlelix.sanguo.view.temple.ContractTempleActivity;
import com.evlelix.sanguo.view.temple.TempleActivity;
import com.evlelix.sanguo.view.temple.TempleContext;
import com.evlelix.sanguo.view.tower.TowerActivity;
import com.evlelix.sanguo.view.treasure.TreasureActivity;
import com.evlelix.sanguo.view.wish.WishMainActivity;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.evlelix.support.response.ApiResponse;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class MainFragment extends GameContextFragment<GamePresenter> {
    @BindView(R.id.avator)
    ImageView ivAvator;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.power)
    TextView tvPower;
    @BindView(R.id.coin)
    TextView tvCoin;
    @BindView(R.id.gold)
    TextView tvGold;
    @BindView(R.id.exp)
    TextView tvExp;
    @BindView(R.id.version)
    TextView tvVersion;
    @BindView(R.id.gadget)
    TextView tvLevel;
    /**
     * Used twice: as the guide list checked by blockRxvClickFilter on every top-bar click, and as
     * the adapter's guide types, so changing this array affects both.
     */
    private final GuideType[] guideTypes = {GuideType.MaoLu1, GuideType.Battle1, GuideType.Exp1, GuideType.Equip1,
            GuideType.Skill1, GuideType.HC1, GuideType.FirstTask1, GuideType.SecondTask1};
    /**
     * Given to each Rxv.clicks call in initEventAndData; the Boolean from GuideType.blockRxvClick
     * for the emitted object is the filter's answer.
     */
    final Func1<Object, Boolean> blockRxvClickFilter = this::onContextEvent;
    private SectionAdapter<FixedSection> adapter;
    /**
     * Built once and reused as the callback for every getInvitees request made by action 11.
     */
    private final Action1<List<Invitee>> inviteesCallback = MainFragment.this::showInvitees;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    private Boolean onContextEvent(Object o) {
        return GuideType.blockRxvClick(o, guideTypes);
    }

    /**
     * A null or empty list from the presenter only shows an error message; otherwise the dialog
     * shows the remaining invitees as list rows.
     */
    private void showInvitees(List<Invitee> inviteeList) {
        if (Fusion.isEmpty(inviteeList)) {
            showError(0, "您还没有邀请过其他玩家!");
            return;
        }
        // the current player's own entry carries the totals and is removed from the list
        Invitee invitee = null;
        for (Iterator<Invitee> iterator = inviteeList.iterator(); iterator.hasNext(); ) {
            Invitee candidate = iterator.next();
            if (App.resourceManager.getMobile().equals(candidate.getMobile())) {
                invitee = candidate;
                iterator.remove();
                // Stops at the first match, so if the player's mobile appears twice, only one
                // entry is removed and the other stays in the list.
                break;
            }
        }

        StringBuilder span = new StringBuilder("");
        // When the player's own entry is missing, the content stays empty and the dialog shows
        // only the list.
        if (invitee != null) {
            span.append(String.format("邀请的玩家累计充值总额%d元\n", invitee.getTotalCharge()));
            span.append(String.format("其中已结算提成金额%d元\n", invitee.getAlreadyBalance()));
            span.append(String.format("未结算提成金额%d元\n", invitee.getNtBalance()));
        }

        DisplayItemAdapter<Invitee> adapter = new DisplayItemAdapter<>(R.layout.recycle_list_item, inviteeList);
        SelectionDialog.<Invitee>builder(getActivity()).setTitle("我邀请的玩家").setContent(span.toString()).setAdapter(adapter).show();
    }

    // handles the actions picked in the team info dialog
    final boolean handleAction(int action) {
        // Action codes come from the team info dialog opened in onAvatarClick; codes not listed
        // here do nothing.
        switch (action) {
            case 1:
                showEditTeamName();
                break;

            case 12:
                ContentDialog.createBuilder(getActivity()).setTitle("邀请活动说明").setContent(getString(R.string.invite_content)).build();
                break;

            case 11:
                ((GamePresenter) presenter).getInvitees(inviteesCallback);
                break;

            case 16:
                // Input is limited to upper-case text, and the confirmed code is passed on to
                // onRedeemCodeEntered.
                EditDialog.create(getActivity()).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)
                        .setTitle("请输入兑换码").setCapsOnly(true).setCallback(this::onRedeemCodeEntered).show();
                break;

            case 14:
                ((GamePresenter) presenter).getLicense(this::showGameRule);
                break;

            case 15:
                // The dialog opens with empty content, and confirming it passes the account and
                // name to saveAlipayAccount.
                EditAlipayDialog.create(getActivity()).setTitle(R.string.dialog_modify_alipay)
                        .setContent("").setConfirmCallback(this::saveAlipayAccount).show();
                break;
        }
        // Returns true for every code, including unhandled ones and actions whose request is still
        // pending.
        return true;
    }

    /**
     * Returns true as soon as the request is sent; the rewards arrive later through
     * applyRewardList.
     */
    private Boolean onRedeemCodeEntered(String redeemCode) {
        ((GamePresenter) presenter).useCode(redeemCode, rewardItemList -> applyRewardList(rewardItemList));
        return true;
    }

    private void applyRewardList(List rewardItemList) {
        RewardDialog.builder(getActivity())
                .setItems(rewardItemList).setTitle("兑换成功!")
                .setSubmitCallback(MainFragment::alwaysTrue).show();
    }

    /**
     * Submit callback for the reward dialog; it returns true for every submit.
     */
    private static Boolean alwaysTrue() {
        return true;
    }

    private void showGameRule(UserLincense license) {
        // A null license means the request failed, so an error is shown instead of the rule
        // dialog.
        if (license == null) {
            showError(0, "获取游戏协议失败,请稍后再试!");
            return;
        }
        ContentDialog.createBuilder(getActivity()).setTitleRes(R.string.game_rule_title)
                .setContent(license.getContent()).build();
    }

    /**
     * A null, empty or whitespace-only account (for example "  ", which trims to "") gets a toast
     * and false, and no request is sent; the name is not checked.
     */
    private Boolean saveAlipayAccount(String account, String name) {
        if (Fusion.isEmpty(account) || Fusion.isEmpty(account.trim())) {
            ToastUtils.showFail("支付宝账户信息不能为空!");
            return false;
        }
        ((GamePresenter) presenter).setAlipayInfo(account, name, response -> onAlipaySaved(account, name, response));
        return true;
    }

    /**
     * The response is not inspected; the stored account and name are the values captured when the
     * dialog was confirmed.
     */
    private void onAlipaySaved(String account, String name, ApiResponse response) {
        showError(0, "设置支付宝账号成功!");
        App.resourceManager.setAlipayAccount(account);
        App.resourceManager.setAlipayUserName(name);
    }

    /**
     * Passes handleAction as the dialog's callback, so the codes picked there come back into the
     * switch above.
     */
    private void onAvatarClick(View view) {
        CommonDialogs.showTeamInfo(getActivity(), presenter, this::handleAction);
    }

    @Override
    protected void initEventAndData() {
        // These click bindings are set up before the game-data check, so they exist even when the
        // activity is about to finish.
        Rxv.clicks(ivAvator, blockRxvClickFilter, this::onAvatarClick);
        tvPower.setTypeface(App.getTypeface());
        Rxv.clicks(tvPower, blockRxvClickFilter, this::onPowerClick);
        tvCoin.setTypeface(App.getTypeface());
        Rxv.clicks(tvCoin, blockRxvClickFilter, this::onCoinClick);
        tvGold.setTypeface(App.getTypeface());
        Rxv.clicks(tvGold, blockRxvClickFilter, this::onGoldClick);

        // Returns before the adapter is created, so adapter stays null; onHiddenChanged checks for
        // that.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }

        tvExp.setTypeface(App.getTypeface());
        tvLevel.setText(String.valueOf(App.resourceManager.getLevel()));
        // Starts with no data; the refresh call below supplies the list.
        adapter = new SectionAdapter<>(R.layout.grid_item_big, null);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setGuideTypes(guideTypes);
        adapter.setListener(this::onSectionClick);
        refresh();
        showVersion();
    }

    private void onPowerClick(View view) {
        CommonDialogs.showBuyPowerDialog(presenter, getActivity());
    }

    private void onCoinClick(View view) {
        // Opens the charge screen on CoinFragment only when UnlockRules reports the feature
        // unlocked; otherwise shows UnlockRules.goldTouchHint.
        if (UnlockRules.isGoldTouchUnlocked()) {
            ChargeActivity.start(getActivity(), CoinFragment.class.getName());
        } else {
            showError(0, UnlockRules.goldTouchHint);
        }
    }

    private void onGoldClick(View view) {
        ChargeActivity.start(getActivity(), ChargeFragment.class.getName());
    }

    /**
     * Sections with no item are ignored. An item whose enter predicate fails on null shows its
     * enter prompt instead. Items missing from the switch do nothing.
     */
    private void onSectionClick(Integer position, FixedSection section) {
        MainGridItem item = section.getItem();
        if (item == null) return;

        // A null enter predicate means the item can always be entered.
        if (item.getEnterPredicate() != null && !item.getEnterPredicate().test(null)) {
            showError(0, item.getEnterPrompt());
            return;
        }
        switch (item) {
            case 三顾茅庐:
                MaoLuActivity.start(getActivity());
                break;

            case 过关斩将: //普通关卡
                DungeonActivity.startWithFragment(getActivity(), StageFragment.class.getName(), BattleType.Normal);
                break;

            case 血浴神兵: //精英关卡
                DungeonActivity.startWithFragment(getActivity(), StageFragment.class.getName(), BattleType.Essence);
                break;

            case 竞技场: //竞技场
                ArenaActivity.start(getActivity());
                break;

            case 巅峰竞技场: //巅峰竞技场
                PeakArenaActivity.start(getActivity());
                break;

            case 跨服竞技场: //跨服竞技场
                CrossServerArenaActivity.start(getActivity());
                break;

            case 商店:
                ShopActivity.start(getActivity(), ShopType.NormalShop);
                break;

            case 邮箱: //邮箱
                MailActivity.start(getActivity());
                break;

            case 天降财神: //天降财神
                // This entry and the other presenter calls below start their screen only inside
                // the callback, after the server answers.
                presenter.enterIntoTJCS(this::enterTjcsDungeon);
                break;

            case 武将试炼: //武将试炼
                presenter.enterIntoWJSL(this::enterWjslDungeon);
                break;

            case 排行榜: //排行榜
                RankActivity.startArenaRank(getActivity());
                break;

            //武将征服
            case 武将的征服:
                ConquestActivity.start(getActivity());
                break;

            //藏宝地穴
            case 藏宝地穴:
                TreasureActivity.start(getActivity());
                break;

            //公会
            case 公会:
                ((GamePresenter) presenter).queryGuildInfo(this::openGuild);
                break;

            //消息
            case 消息:
                MessageActivity.start(getActivity());
                break;

            //黑市
            case 黑市: //黑市
                ShopActivity.start(getActivity(), ShopType.BlackShop);
                break;

            //附魔系统
            case 附魔系统:
                EnchantActivity.start(getActivity());
                break;

            //锻造系统
            case 锻造系统:
                FuseActivity.start(getActivity());
                break;

            case 黑暗神殿:
                ((GamePresenter) presenter).enterDiaTemple(this::openTemple);
                break;

            case 契约神殿: //契约神殿
                ((GamePresenter) presenter).enterContractTemple(this::openContractTemple);
                break;

            case 星宿塔: //星宿塔
                ((GamePresenter) presenter).enterStarTower(this::openStar);
                break;

            case 神秘遗迹: //神秘遗迹
                ((GamePresenter) presenter).getRelicInfo(App.resourceManager.getLastRelicId(), this::openRuins);
                break;

            case 武神塔:
                TowerActivity.start(getActivity());
                break;

            case 竞拍大厅: //竞拍大厅
                AuctionActivity.start(getActivity());
                break;

            case 坐骑: //坐骑
                PetListActivity.start(getActivity());
                break;

            case 活动: //活动
                ((GamePresenter) presenter).enterDragonBoatActivity(1, this::openBoat);
                break;

            case 祈愿: //祈愿
                WishMainActivity.start(getActivity());
                break;

            case 群雄棋局:
                QunXiongActivity.start(getActivity());
                break;

            case 神兵铸台: //神兵铸台
                DivineWeaponActivity.start(getActivity());
                break;
        }
    }

    /**
     * Uses the same StageFragment as the normal and elite stages; only the BattleType differs.
     */
    private void enterTjcsDungeon() {
        DungeonActivity.startWithFragment(getActivity(), StageFragment.class.getName(), BattleType.TJCS);
    }

    private void enterWjslDungeon() {
        DungeonActivity.startWithFragment(getActivity(), StageFragment.class.getName(), BattleType.WJSL);
    }

    /**
     * Non-null data stores its guild id in resourceManager and then opens MyGuildActivity; null
     * opens the guild entry fragment instead.
     */
    private void openGuild(GuildData data) {
        if (data != null) {
            App.resourceManager.setGuildId(data.getGuildId());
            MyGuildActivity.startActivity(getActivity());
        } else {
            GuildActivity.startActivity(getActivity(), GuildEntryFragment.class.getName());
        }
    }

    private void openTemple(TempleResult result) {
        // Both temple screens share this TempleContext slot, so each entry overwrites the result
        // stored by the one before.
        TempleContext.getInstance().setTemple(result);
        TempleActivity.start(getActivity());
    }

    private void openContractTemple(TempleResult result) {
        TempleContext.getInstance().setTemple(result);
        ContractTempleActivity.start(getActivity());
    }

    /**
     * Puts the star info in StarContext before StarActivity starts.
     */
    private void openStar(StarInfo info) {
        StarContext.getInstance().setStarInfo(info);
        StarActivity.startActivity(getActivity());
    }

    /**
     * RuinsActivity gets the stored last relic id, not a value read from relicData.
     */
    private void openRuins(RelicData relicData) {
        RuinsActivity.start(getActivity(), App.resourceManager.getLastRelicId());
    }

    private void openBoat(DragonBoatActivity activity) {
        // Puts the boat data in BoatContext before BoatActivity starts.
        BoatContext.getInstance().setBoatInfo(activity);
        BoatActivity.start(getActivity());
    }

    @Override
    public boolean handleError(int code, String message) {
        // the stored relic id is no longer valid: reset it and rebuild the grid
        if (code == 8586) {
            App.resourceManager.setLastRelicId(0);
            showError(0, message);
            refresh();
            return true;
        }
        // Every code other than 8586 is left to the base fragment.
        return super.handleError(code, message);
    }

    private void showEditTeamName() {
        EditTeamNameDialog.builder(getActivity()).setTitle(R.string.dialog_modify_team_name)
                .setFunc(this::changeTeamName).show();
    }

    /**
     * Returns false only for a blank name, as with the toast here; both other branches return true
     * before the server answers.
     */
    private Boolean changeTeamName(String text, String file) {
        // Null, empty and whitespace-only names are rejected with a toast and no request.
        if (Fusion.isEmpty(text) || Fusion.isEmpty(text.trim())) {
            ToastUtils.showFail("战队名不能为空!");
            return false;
        }

        // one free change every 30 days, otherwise it costs 50
        if (System.currentTimeMillis() - App.resourceManager.getLastModifyTeamNameTime() < 2592000000L) {
            // 2592000000 ms is 30 × 24 × 3600 × 1000. A change made 10 days ago gives a smaller
            // difference, so this dialog asks to pay 50; after 31 days the else branch sends a
            // free change with cost 0.
            ConfirmDialog.create(getActivity())
                    .content("本次修改需要消耗50元宝,战队名称每30天可以免费修改一次")
                    .func0(() -> requestTeamName(text)).show();
        } else {
            // A free change sends cost 0, so the local balance below stays the same.
            sendTeamNameChange(text, 0);
        }
        return true;
    }

    /**
     * Runs only when the player confirms the paid dialog.
     */
    private Boolean requestTeamName(String name) {
        return sendTeamNameChange(name, 50);
    }

    private boolean sendTeamNameChange(String name, int cost) {
        ((GamePresenter) presenter).modifyTeamName(name, null, cost,new RxSubscriber<Void>(getActivity(), "正在修改战队名称") {
            @Override
            protected boolean onResponse(ApiResponse<Void> t) {
                App.resourceManager.setName(name);
                // Example: a balance of 120 with cost 50 stores 70 locally, without fetching the
                // balance from the server.
                App.resourceManager.setYuanbao(App.resourceManager.getYuanbao() - cost);
                // Saved after every successful change, paid or free, so each one starts a new
                // 30-day window.
                App.resourceManager.setLastModifyTeamNameTime(System.currentTimeMillis());
                MainFragment.this.showError(0, "战队名称修改成功!");
                // Tells other views that the local data changed after the name and balance update.
                GameContext.postUpdate();
                return false;
            }

            @Override
            protected void onError(int code, String message) {
                // Errors with an empty message are not shown to the player.
                if (!Fusion.isEmpty(message)) {
                    MainFragment.this.showError(code, message);
                }
            }
        });
        return true;
    }

    /**
     * Displays versionName followed by versionCode in brackets; if the package lookup fails, the
     * view is set to an empty string.
     */
    private void showVersion() {
        StringBuilder span = new StringBuilder();
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            span.append(MessageFormat.format("版本:{0}\n", packInfo.versionName + "(" + packInfo.versionCode + ")"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersion.setText(span.toString());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again, the grid is only redrawn from its current data
        // and the list is not rebuilt.
        if (!hidden) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void refresh() {
        List<FixedSection> data = new ArrayList<>();
        // Goes through the items in enum order, so grid order follows declaration order; a null
        // show predicate always shows the item.
        for (MainGridItem item : MainGridItem.values()) {
            if (item.getShowPredicate() != null && !item.getShowPredicate().test(null)) {
                continue;
            }
            // Only the mail and message entries get a badge string; for messages, private and
            // public counts are added, for example 2 + 3 gives "5". Every other entry gets null.
            if (item.equals(MainGridItem.邮箱)) {
                data.add(new FixedSection(item, String.valueOf(App.resourceManager.getNewMailCount())));
            } else if (item.equals(MainGridItem.消息)) {
                int cnt = App.resourceManager.getNewMessageCount() + App.resourceManager.getNewPublicMessageCount();
                data.add(new FixedSection(item, String.valueOf(cnt)));
            } else {
                data.add(new FixedSection(item, null));
            }
        }
        adapter.setNewData(data);

        String powerText = MessageFormat.format(App.getAppContext().getString(R.string.main_top_power), App.resourceManager.getLiangcao(), UnlockRules.getGrainLimit());
        tvPower.setText(powerText);

        // The visible text uses CurrencyUtil's formatting, while the content description below
        // formats the raw amount through MessageFormat.
        String coinText = MessageFormat.format(App.getAppContext().getString(R.string.main_top_coin), CurrencyUtil.formatCurrency(App.resourceManager.getTongqian()));
        tvCoin.setText(coinText);
        tvCoin.setContentDescription(MessageFormat.format(App.getAppContext().getString(R.string.main_top_coin), App.resourceManager.getTongqian()));

        String goldText = MessageFormat.format(App.getAppContext().getString(R.string.main_top_gold), App.resourceManager.getYuanbao());
        tvGold.setText(goldText);

        String levelText = MessageFormat.format(App.getAppContext().getString(R.string.main_top_level), App.resourceManager.getLevel());
        ivAvator.setContentDescription(levelText);
        tvLevel.setText(String.valueOf(App.resourceManager.getLevel()));

        // Looks up the upgrade data for the current level; if it is null, the progress bar keeps
        // its previous values.
        UpgradeInfo upgradeInfo = App.sessionManager.getUpgradeInfo(App.resourceManager.getLevel());
        if (upgradeInfo != null) {
            progressBar.setMax(upgradeInfo.getTeamExpRequired());
            progressBar.setProgress(App.resourceManager.getExperience());
            // Integer math truncates: 450 experience of 1200 required gives 45000 / 1200 = 37,
            // shown as "37%".
            int progress = App.resourceManager.getExperience() * 100 / upgradeInfo.getTeamExpRequired();
            progressBar.setContentDescription("经验进度" + progress + "%");
        }
        // If either exam task value is 0, the task list is fetched through onRxData.
        if (App.resourceManager.getExamTask1() == 0
                || App.resourceManager.getExamTask2() == 0) {
            onRxData("");
        }
    }

    @Override
    protected void onRxData(Object data) {
        super.onRxData(data);
        presenter.getTaskList(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_main;
    }
}
