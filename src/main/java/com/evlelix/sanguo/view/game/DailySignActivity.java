/*
 * Shows the month's sign-in rewards in a five-column grid, with a line of text giving how many
 * times the user has signed this month. The activity itself is the Action1 callback handed to
 * presenter.getSignRewards. call receives the result and passes it to showSignRewards, which marks
 * the days already signed before filling the adapter. start opens the screen from any Context.
 */
package com.evlelix.sanguo.view.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.ItemSection;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.SectionAdapter;
import com.evlelix.sanguo.view.common.EmptyView;

import java.util.List;

import rx.functions.Action1;

/**
 * 每日签到界面
 */

public class DailySignActivity extends BaseActivity<GamePresenter> implements Action1 {

    private SectionAdapter adapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.info)
    TextView tvInfo;

    /**
     * This is the callback passed to getSignRewards. The received object is cast to a
     * list of things.
     */
    @Override
    public void call(Object o) {
        // The result arrives as Object and is cast to List<Things> before display.
        showSignRewards((List<Things>) o);
    }


    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }


    /**
     * No extras are put in the intent, so the screen gets its state from App.resourceManager and
     * the presenter.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, DailySignActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, getString(R.string.daily_task_title));

        tvInfo.setTypeface(App.getTypeface());
        // The sign count is read once at setup, and nothing in this class updates the text
        // afterwards.
        tvInfo.setText("您本月已经签到" + App.resourceManager.getSignCount() + "次");

        // The adapter starts with no data, and the rewards arrive later through call.
        adapter = new SectionAdapter(R.layout.grid_daily_task_item, null);
        adapter.setEmptyView(new EmptyView(getActivity(), "获取签到奖励"));

        // The grid has five columns laid out vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setListener(DailySignActivity::onItemClick);

        // Passing this makes call the receiver of the reward list.
        presenter.getSignRewards(this); // 获取本月全部奖励List
    }

    public void showSignRewards(List<Things> items) {
        // Only the first min(list size, sign count) items are marked as signed. For example, with
        // 30 rewards and a count of 3, items 0 to 2 are marked. With a count of 40, the loop stops
        // at item 29.
        for (int i = 0; i < items.size() && i < App.resourceManager.getSignCount(); i++) {
            items.get(i).setDisplayMode(Things.DM_DAY_SIGN);
        }
        // The items are turned into sections, which replace whatever the adapter held.
        adapter.setNewData(ItemSection.listFrom(items));
    }

    private static void onItemClick(Object position, Object data) {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_daily_sign;
    }

}
