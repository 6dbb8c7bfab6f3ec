/*
 * Hosts the treasure cave screens and owns the MineData that all three fragments share through
 * getMineData and setMineData. Setup registers the entry, mining and raid fragments under their
 * class names, adds any that the fragment manager does not already hold, shows the entry screen
 * and starts a timer. Each onTick counts the stored raid countdown down by one second and sends a
 * tick to the fragment currently shown. Pressing back on any other screen returns to the entry
 * screen, and pressing back on the entry screen finishes the activity.
 */
package com.evlelix.sanguo.view.treasure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.TreasurePresenter;
import com.evlelix.sanguo.presenter.contract.MineContract;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.model.entity.MineData;
import com.evlelix.sanguo.model.entity.TreasureSearchResult;

import java.util.Map;

public class TreasureActivity extends BaseActivity<TreasurePresenter> implements MineContract.MineView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Null until set through setMineData or showMineData; onTick does nothing while it is null.
     */
    private MineData mineData;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TreasureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_treasure;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setWindowTitle(getString(R.string.treasure_title));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fragmentMap.put(TreasureEntryFragment.class.getName(), findOrCreate(TreasureEntryFragment.class.getName(), new TreasureEntryFragment()));
        fragmentMap.put(MineFragment.class.getName(), findOrCreate(MineFragment.class.getName(), new MineFragment()));
        fragmentMap.put(RobFragment.class.getName(), findOrCreate(RobFragment.class.getName(), new RobFragment()));

        // Adding only fragments that have no tag in the manager avoids a second copy when the
        // manager already holds them, for example after the activity is recreated.
        for (Map.Entry<String, BaseFragment> entry : fragmentMap.entrySet()) {
            if (getSupportFragmentManager().findFragmentByTag(entry.getKey()) == null) {
                transaction.add(R.id.container, entry.getValue(), entry.getKey());
            }
        }
        transaction.commit();
        SwitchTo(TreasureEntryFragment.class.getName());

        // Starts the ticks that drive onTick, and each tick subtracts one second from the
        // countdown.
        presenter.interval(1000, 1000, this::onTick);
    }

    private void onTick(Long time) {
        if (mineData != null) {
            TreasureSearchResult searchResult = mineData.getSearchResult();
            // The countdown stops at zero: with 1 second left a tick sets it to 0, and later ticks
            // leave it there.
            if (searchResult != null && searchResult.getRemainSecondsForNextRob() > 0) {
                int second = searchResult.getRemainSecondsForNextRob() - 1;
                searchResult.setRemainSecondsForNextRob(second);
            }

            if (currentFragmentName != null) {
                try {
                    // The tick payload is the Integer 1000, sent to the current fragment's class.
                    // The entry fragment redraws its raid button on any Integer, and the raid
                    // fragment re-renders on any payload.
                    RxBus.getInstance().post(Class.forName(currentFragmentName), 1000);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Any screen other than the entry screen goes back to the entry screen instead of closing
        // the activity.
        if (currentFragmentName != null && !currentFragmentName.equals(TreasureEntryFragment.class.getName())) {
            SwitchTo(TreasureEntryFragment.class.getName());
        } else {
            safeFinish();
        }
    }

    @Override
    protected boolean SwitchTo(String moduleName) {
        // Sets the title before handing over to the base switch. A name that matches none of the
        // three screens keeps the current title.
        if (moduleName.equals(RobFragment.class.getName())) {
            setWindowTitle("藏宝地穴掠夺");
        } else if (moduleName.equals(MineFragment.class.getName())) {
            setWindowTitle("藏宝地穴开采");
        } else if(moduleName.equals(TreasureEntryFragment.class.getName())) {
            setWindowTitle("藏宝地穴");
        }
        return super.SwitchTo(moduleName);
    }

    public MineData getMineData() {
        return mineData;
    }

    public void setMineData(MineData mineData) {
        this.mineData = mineData;
    }

    @Override
    public void showMineData(MineData mineData) {
        setMineData(mineData);
    }
}
