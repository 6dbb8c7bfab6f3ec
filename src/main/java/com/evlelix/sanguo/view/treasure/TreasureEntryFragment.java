/*
 * Shows the treasure cave landing screen with two buttons and keeps the raid button's label in
 * step with the MineData held by TreasureActivity. On start it asks the presenter for the mine
 * list, and mine data passed to showMineData is stored on the activity. The search button opens
 * the mining screen. The rob button opens the raid screen, reusing a valid stored search result or
 * running a new search first. Screens change through RxBus: the data is sent to the target
 * fragment's class and the fragment's class name is sent to TreasureActivity.
 */
package com.evlelix.sanguo.view.treasure;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.contract.MineContract;
import com.evlelix.sanguo.presenter.TreasurePresenter;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.MineData;
import com.evlelix.sanguo.model.entity.TreasureSearchResult;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.evlelix.support.commonutils.TimeUtil;

public class TreasureEntryFragment extends BaseFragment<TreasurePresenter> implements MineContract.MineView {

    @BindView(R.id.search)
    Button btnSearch;
    @BindView(R.id.rob)
    Button btnRob;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_treasure_entry;
    }


    @Override
    protected void initEventAndData() {
        Rxv.clicks(btnSearch, this::onSearchClick);
        Rxv.clicks(btnRob, this::onRobClick);
        presenter.loadMineList();
    }

    private void onRobClick(View view) {
        searchTreasure();
    }

    private void onSearchClick(View view) {
        openMineOrSearch();
    }

    @Override
    protected void onRxData(Object data) {
        // Integer payloads are the activity's per-second ticks, and each one redraws the raid
        // button so its countdown moves.
        if(data instanceof Integer && getActivity() instanceof TreasureActivity) {
            updateRobButton();
        }
    }

    @Override
    public void showMineData(MineData mineData) {
        if(getActivity() instanceof TreasureActivity) {
            ((TreasureActivity) getActivity()).setMineData(mineData);
            updateRobButton();
        }
    }

    private void openMineOrSearch() {
        if(getActivity() instanceof TreasureActivity) {
            MineData mineData = ((TreasureActivity) getActivity()).getMineData();
            // Without mine data there is nothing to open, so the dialog's confirm closes the
            // activity.
            if(mineData == null) {
                MessageDialog.newBuilder(getActivity()).setContent("无法刷新藏宝地穴数据,请稍后再试!").setConfirmCallback(this::finishActivity).build();
                return;
            }

            RxBus.getInstance().post(MineFragment.class, ((TreasureActivity) getActivity()).getMineData());
            RxBus.getInstance().post(TreasureActivity.class, MineFragment.class.getName());
        }
    }

    /**
     * Returns true to the dialog callback after finishing the host activity.
     */
    private Boolean finishActivity() {
        getActivity().finish();
        return true;
    }

    private void searchTreasure() {
        if(getActivity() instanceof TreasureActivity) {
            MineData mineData = ((TreasureActivity) getActivity()).getMineData();
            if(mineData == null) {
                MessageDialog.newBuilder(getActivity()).setContent("无法刷新藏宝地穴数据,请稍后再试!").setConfirmCallback(this::finishActivityOnRefuse).build();
                return;
            }

            // A valid earlier result is reused without a new search. Otherwise
            // presenter.searchTreasure runs, and onSearched stores the result before the raid
            // screen opens.
            if(mineData.getSearchResult() != null && mineData.getSearchResult().isValid()) {
                showRob(mineData.getSearchResult());
            }else {
                presenter.searchTreasure(searchResult -> onSearched(mineData, searchResult));
            }

        }
    }

    private Boolean finishActivityOnRefuse() {
        getActivity().finish();
        return true;
    }

    private void onSearched(MineData mineData, TreasureSearchResult searchResult) {
        // Stored on the shared MineData, so the raid screen and the activity's countdown work on
        // the same result.
        mineData.setSearchResult(searchResult);
        showRob(searchResult);
    }

    private void showRob(TreasureSearchResult searchResult) {
        // RobFragment's onRxData handles a TreasureSearchResult payload by storing it on MineData
        // and rendering it.
        RxBus.getInstance().post(RobFragment.class, searchResult);
        RxBus.getInstance().post(TreasureActivity.class, RobFragment.class.getName());
    }

    private void updateRobButton() {
        if(getActivity() instanceof TreasureActivity) {
            MineData mineData = ((TreasureActivity) getActivity()).getMineData();
            // Before mine data has loaded, the button keeps its current label.
            if(mineData == null)
                return;
            StringBuilder builder = new StringBuilder(getString(R.string.treasure_rob));
            TreasureSearchResult searchResult = mineData.getSearchResult();

            // With no search result the button shows only the base label. An available cave adds
            // the countdown in brackets and the treasure type on a second line; for example, 90
            // seconds left shows the base label, the friendly form of 90 seconds, then the type
            // name. An unavailable cave shows the tongqian cost of the next search instead.
            if(searchResult != null) {
                int second = searchResult.getRemainSecondsForNextRob();
                if(searchResult.available()) {
                    builder.append("(");
                    builder.append(TimeUtil.getFriendlyDuration(second));
                    builder.append(")");
                    builder.append("\n");
                    builder.append(searchResult.getTreasureType().getName());
                }else {
                    builder.append("(");
                    builder.append(CurrencyUtil.formatCurrency(searchResult.getTongqianForNextSearch()));
                    builder.append("铜钱)");
                }
            }
            btnRob.setText(builder.toString());
        }
    }
}
