/*
 * Hosts the game's five-tab home screen and keeps its badges and timers in step with the shared
 * App.resourceManager state. Setup in initEventAndData stops early when game data is missing.
 * Otherwise it starts fetching activity settings, attaches one fragment per tab, may open the
 * team-rename dialog, and registers a touch-exploration observer and a periodic countdown tick.
 * Each tick changes App.resourceManager and then redraws the badges through onGameContextUpdate.
 * Renaming loops between showRenameDialog and renameTeam, reopening the dialog after each failed
 * request.
 */
package com.evlelix.sanguo.view.game;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.Gravity;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.base.rx.RxSubscriber;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.DragonActivitySetting;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.RelicData;
import com.evlelix.sanguo.model.entity.WishActivity;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.view.common.BaseContextActivity;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.EditTeamNameDialog;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.support.Fusion;
import com.evlelix.support.response.ApiResponse;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends BaseContextActivity<GamePresenter> {

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    /**
     * Order matters: the entry at position i pairs with the i-th fragment in initEventAndData, and
     * indexes 1 to 4 are the tab indexes used by switchTab and onGameContextUpdate.
     */
    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {{
        add(new TabEntity("战场"));
        add(new TabEntity("武将"));
        add(new TabEntity("仓库"));
        add(new TabEntity("任务"));
        add(new TabEntity("活动"));
    }};

    // Records the moment touch exploration gets switched off.
    private final ContentObserver touchExplorationObserver = new ContentObserver(null) {
        @Override
        public void onChange(final boolean selfChange, final Uri uri) {
            // The setting defaults to 0 when absent, so a missing value also counts as switched
            // off and stamps the time; the stamp goes into a static field on BaseQuickAdapter,
            // shared by every adapter.
            final int enabledTouchExploration = Settings.Secure.getInt(
                    getContentResolver(), Settings.Secure.TOUCH_EXPLORATION_ENABLED, 0);
            if (enabledTouchExploration == 0) {
                BaseQuickAdapter.closeTouchExplorationTime = SystemClock.elapsedRealtime();
            }
        }
    };

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Returning early skips fragment setup, the observer registration and the timer, so
        // nothing below runs against missing data.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }
        if (App.resourceManager != null) {
            loadActivitySettings();
        }
        final ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new MainFragment());
        mFragments.add(new HeroFragment());
        mFragments.add(new InventoryFragment());
        mFragments.add(new TaskFragment());
        mFragments.add(new ActivityFragment());
        // setTabData pairs each entry of tabEntities with the fragment at the same index and hosts
        // them in R.id.container.
        tabLayout.setTabData(tabEntities, this, R.id.container, mFragments);
        tabLayout.setOnTabSelectListener((TabSelectListener) this::switchTab);

        for (int index = 0; index < tabLayout.getTabCount(); index++) {
            final Typeface boldTypeface = App.getBoldTypeface();
            tabLayout.getTitleView(index).setTypeface(boldTypeface);
            tabLayout.getTitleView(index).setGravity(Gravity.CENTER);
        }
        // Opens the rename dialog only when the team has no name yet and at least one hero exists;
        // the first hero is shown and the name field starts empty.
        if (Fusion.isEmpty(App.resourceManager.getName()) && !Fusion.isEmpty(App.resourceManager.getHeroList())) {
            showRenameDialog(App.resourceManager.getHeroList().get(0), "");
        }
        // Draws the initial badges before the first timer tick.
        onGameContextUpdate();
        final Uri uri = Settings.Secure.getUriFor(Settings.Secure.TOUCH_EXPLORATION_ENABLED);
        getContentResolver().registerContentObserver(uri, false, touchExplorationObserver);
        // updateCountdowns receives each tick and subtracts 10 seconds per call from each
        // countdown, so the tick interval and that step go together.
        presenter.interval(4000, 10000, this::updateCountdowns);
    }

    private void switchTab(int index) {
        final GuideType guideType = GuideType.getActivateForMainNav();
        // While a guide step is active, only its own bottom tab may open; any other choice snaps
        // back to tab 0 and shows the guide's name as a failure toast.
        if (guideType != null && index != guideType.getBottomNav()) {
            tabLayout.setCurrentTab(0);
            ToastUtils.showFail(guideType.getName());
            return;
        }

        setTitle(tabEntities.get(index).getTabTitle() + "界面");
        // Tabs 3 and 4 reload their lists from the server each time they are chosen.
        if (index == 3) {
            presenter.getTaskList(null);
        } else if (index == 4) {
            presenter.getDailyActivities(null);
        }
    }

    private void updateCountdowns(Long interval) {
        if (App.resourceManager != null && App.resourceManager.getNextPowerGrowDate() != null) {
            // Adds at most one grain per tick even if several grow dates have passed, and none
            // once the limit from UnlockRules is reached.
            if (new Date().after(App.resourceManager.getNextPowerGrowDate()) && App.resourceManager.getLiangcao() < UnlockRules.getGrainLimit()) {
                App.resourceManager.addLiangcao(1);
                App.resourceManager.updatePowerGrowDate();
            }
            // Clamps to 0 instead of going negative; for example 25 becomes 15, then 5, then 0.
            if (App.resourceManager.getRemainBlackMarketAppearSeconds() > 10) {
                App.resourceManager.setRemainBlackMarketAppearSeconds(App.resourceManager.getRemainBlackMarketAppearSeconds() - 10);
            } else {
                App.resourceManager.setRemainBlackMarketAppearSeconds(0L);
            }
            // The relic fetch fires only on the tick that takes the countdown from between 1 and
            // 10 down to 0; for example 15 goes to 5, then 0, which triggers one fetch, and later
            // ticks at 0 take the last branch and fetch nothing.
            if (App.resourceManager.getRemainRelicAppearSeconds() > 10) {
                App.resourceManager.setRemainRelicAppearSeconds(App.resourceManager.getRemainRelicAppearSeconds() - 10);
            } else if (App.resourceManager.getRemainRelicAppearSeconds() > 0) {
                App.resourceManager.setRemainRelicAppearSeconds(0L);
                presenter.getRelicInfo(App.resourceManager.getLastRelicId(), MainActivity::applyRelicData);
            } else {
                App.resourceManager.setRemainRelicAppearSeconds(0L);
            }
            onGameContextUpdate();
        }
        // Runs on every tick, even when resourceManager is null or has no grow date.
        presenter.refreshPublicMessage();
    }

    private static void applyRelicData(RelicData relicData) {
    }

    @Override
    public boolean handleError(int code, String message) {
        // This code clears the stored relic id and broadcasts a context update; it and the next
        // code return true rather than reaching the base handler.
        if (code == 8586) {
            App.resourceManager.setLastRelicId(0);
            GameContext.postUpdate();
            return true;
        } else if (code == 8617) {
            return true;
        } else {
            return super.handleError(code, message);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The back action only goes through when the dialog's confirm callback runs confirmExit.
        ConfirmDialog.create(getActivity())
                .content("确定退出游戏吗?")
                .func0(this::confirmExit)
                .show();

    }

    /**
     * Runs the default back behaviour, then returns true to the dialog.
     */
    private Boolean confirmExit() {
        super.onBackPressedSupport();
        return true;
    }

    @Override
    public void onGameContextUpdate() {

        // Tabs 3 and 4 show a numeric count and tabs 1 and 2 only a dot; a count of 0 or less
        // hides the badge.
        if (App.resourceManager.getCompleteTaskCount() > 0) {
            tabLayout.showMsg(3, App.resourceManager.getCompleteTaskCount());
        } else {
            tabLayout.hideMsg(3);
        }
        if (App.resourceManager.getCompleteActivityCount() > 0) {
            tabLayout.showMsg(4, App.resourceManager.getCompleteActivityCount());
        } else {
            tabLayout.hideMsg(4);
        }
        if (App.resourceManager.getCompleteHeroCount() > 0) {
            tabLayout.showDot(1);
        } else {
            tabLayout.hideMsg(1);
        }
        if (App.resourceManager.getCompleteItemCount() > 0) {
            tabLayout.showDot(2);
        } else {
            tabLayout.hideMsg(2);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initEventAndData, so the observer stops receiving changes
        // once the activity is gone.
        getContentResolver().unregisterContentObserver(touchExplorationObserver);
        super.onDestroy();
    }

    /**
     * Returns false without a request for an empty name and true once the request is sent; the
     * result arrives later through the subscriber, which stores the name on success, and on
     * failure toasts any message and reopens the dialog with the rejected name.
     */
    public boolean renameTeam(Hero nobility, String newName, String iconUrl, int iconId) {
        if (Fusion.isEmpty(newName)) {
            ToastUtils.showFail("战队名不能为空");
            return false;
        }
        presenter.modifyTeamName(newName, iconUrl, iconId, new RxSubscriber<Void>(this, "正在修改战队名称") {
            @Override
            protected boolean onResponse(ApiResponse response) {
                App.resourceManager.setName(newName);
                return false;
            }

            @Override
            protected void onError(int code, String strMsg) {
                if (!Fusion.isEmpty(strMsg)) {
                    ToastUtils.showFail(strMsg);
                }
                showRenameDialog(nobility, newName);
            }
        });
        return true;
    }

    private void showRenameDialog(Hero nobility, String newName) {
        // The dialog's callback feeds the entered name straight back into renameTeam with icon id
        // 0, which forms the retry loop with onError.
        EditTeamNameDialog.builder(getActivity())
                .setTitle(R.string.dialog_title_new_hero)
                .setContent(newName)
                .setHero(nobility)
                .setFunc((name, code) -> renameTeam(nobility, name, code, 0)).show();
    }


    private void loadActivitySettings() {
        presenter.getDragonActivitySetting(1, MainActivity::applyDragonActivity);
        // The wish request is posted one second later on the main looper, so the two requests are
        // not issued together.
        new Handler(Looper.getMainLooper()).postDelayed(this::loadWishActivity, 1000);
    }

    private static void applyDragonActivity(DragonActivitySetting o) {
        // A null result leaves any earlier setting in place.
        if (o != null) {
            App.resourceManager.setDragonActivity(o);
        }
    }

    private void loadWishActivity() {
        presenter.getWishActivity(MainActivity::applyWishActivity);
    }

    private static void applyWishActivity(WishActivity wishActivity) {
        // A null result leaves any earlier wish activity in place.
        if (wishActivity != null) {
            App.resourceManager.setWishActivity(wishActivity);
        }
    }
}
