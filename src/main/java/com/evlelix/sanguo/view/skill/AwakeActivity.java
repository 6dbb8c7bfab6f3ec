/*
 * Shows the reward options of a hero's awakening task and lets the player either complete the
 * awakening or abandon the task. The screen is opened through start with a HeroType extra.
 * initEventAndData resolves that type to the owned Hero and its awake task, lists the task's
 * reward options, and wires the bottom tabs. Tab 0 asks the presenter to awaken the hero. Tab 1
 * asks for confirmation and then asks the presenter to give the task up; either success callback
 * refreshes the task list and closes the screen. Tapping a reward the player lacks offers a
 * battle-drop picker for its pieces or for the item itself.
 */
package com.evlelix.sanguo.view.skill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.TaskType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.BaseContextActivity;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.support.Resource;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class AwakeActivity extends BaseContextActivity<GamePresenter> {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    /**
     * Read from the intent extra in initEventAndData and used by both tab actions, so it must be
     * set before any tab can be selected.
     */
    private HeroType heroType;

    /**
     * Tab order matters: onTabSelected maps position 0 to awakening and position 1 to giving up,
     * following the order of these entries.
     */
    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity("武将觉醒"));
            add(new TabEntity("放弃任务"));
        }
    };

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * The extra is stored under the key "hero", which initEventAndData reads back; the HeroType
     * must be Serializable for putExtra to accept it.
     */
    public static void start(Context context, HeroType hero) {
        Intent intent = new Intent(context, AwakeActivity.class);
        intent.putExtra("hero", hero);
        context.startActivity(intent);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // A missing extra, an unknown hero or a task without reward options each log a message and
        // close the screen before any view is populated.
        heroType = (HeroType) getIntent().getSerializableExtra("hero");
        if (heroType == null) {
            LogUtils.d("武将不存在");
            finish();
            return;
        }
        setWindowTitle(heroType.getName() + "觉醒");

        Hero hero = App.resourceManager.findHero(heroType);
        if (hero == null) {
            LogUtils.d("武将不存在");
            finish();
            return;
        }

        // The awake task is looked up from the owned hero's type rather than straight from the
        // extra.
        TaskType rewardTask = TaskType.getAwakeTaskFor(hero.getType());
        if (rewardTask == null || rewardTask.getRewardOptions() == null) {
            LogUtils.d("物品不存在");
            finish();
            return;
        }

        List<Things> displayItems = new ArrayList<>();
        for (Things things : rewardTask.getRewardOptions()) {
            // Each option is switched to the awake display mode before it is handed to the
            // adapter, so the adapter draws it in that mode.
            things.setDisplayMode(Things.DM_DAY_AWAKE);
            displayItems.add(things);
        }

        thingsAdapter = new DisplayItemAdapter<>(displayItems);
        recyclerView.setAdapter(thingsAdapter);
        // Item clicks go to onRewardClicked with the adapter position and the clicked reward.
        thingsAdapter.setListener((integer, things) -> onRewardClicked(integer, things));

        tabLayout.setTabData(tabEntities);
        TabSelectListener listener = (int position) -> onTabSelected(position);
        tabLayout.setOnTabSelectListener(listener);
    }

    // When the player lacks the reward item, offers where its pieces or the item can be obtained
    private void onRewardClicked(Integer integer, Things things) {
        Things own = App.resourceManager.findThing(things.getType());
        // If the player already holds at least the required count (for example 3 owned against 2
        // needed), there is nothing to obtain, so the tap does nothing.
        if (own != null && own.getCount() >= things.getCount()) {
            return;
        }

        // For items that are fused from pieces, the picker is offered for the piece type only
        // while the player holds fewer pieces than the fuse count for that piece category; with
        // enough pieces nothing opens.
        ThingType pieceType = things.getType().getPieceType();
        if (pieceType != null) {
            Things piece = App.resourceManager.findThing(pieceType);
            if (piece == null || piece.getCount() < PriceTable.getFuseCount(pieceType.getCategory())) {
                CommonDialogs.showBattleDropSelection(getActivity(), pieceType);
            }
        } else {
            // Items without a piece type open the picker only when the session reports a
            // sub-battle that rewards that item.
            if (App.sessionManager.hasSubBattleReward(things.getType())) {
                CommonDialogs.showBattleDropSelection(getActivity(), things.getType());
            }
        }
    }

    private void onTabSelected(int position) {
        switch (position) {
            case 0:
                // Only the success callback is handled here, and it plays a sound, reloads tasks
                // and closes the screen.
                presenter.awakeHero(heroType, receive -> onAwakeRewarded(receive));
                break;

            case 1:
                // Without an awake item name the confirmation text cannot be built, so the hero
                // type is logged and nothing happens.
                String awake = heroType.getAwake();
                if (awake == null) {
                    LogUtils.d(heroType);
                    return;
                }

                // Both {0} placeholders are filled with the same awake item name.
                String label1 = MessageFormat.format("请谨慎考虑，放弃任务会销毁{0}或{0}碎片！\n你真的要放弃此次任务吗？", awake);
                ConfirmDialog.create(getActivity())
                        .content(label1)
                        .func0(() -> requestAwake())
                        .show();

                break;
        }
    }

    private void onAwakeRewarded(List<Things> receive) {
        SoundEffects.playEffect(Resource.getEffect("新物品"));
        presenter.getTaskList(null);
        safeFinish();
    }

    /**
     * Stays null if initEventAndData returns early, because it is assigned only after every lookup
     * succeeds.
     */
    DisplayItemAdapter<Things> thingsAdapter;

    /**
     * Redraws the reward rows so their owned-count display reflects the new game state.
     */
    @Override
    public void onGameContextUpdate() {
        thingsAdapter.notifyDataSetChanged();
    }

    /**
     * Supplied to the confirm dialog as its confirm action; the presenter call runs only after the
     * player confirms.
     */
    private Boolean requestAwake() {
        presenter.giveUpAwakeTask(heroType, receive -> onAwakeFinished(receive));
        return true;
    }

    private void onAwakeFinished(List<Things> receive) {
        presenter.getTaskList(null);
        safeFinish();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_awake;
    }
}
