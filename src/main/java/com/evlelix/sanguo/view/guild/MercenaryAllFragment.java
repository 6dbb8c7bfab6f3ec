/*
 * Lists every mercenary in a recycler view, with a placeholder text when the list is empty.
 * Nothing is loaded when the view is set up; the list is fetched from the presenter each time an
 * Rx event reaches the fragment, such as the "Enter" post from MercenaryActivity, and replaces the
 * adapter data.
 */
package com.evlelix.sanguo.view.guild;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.model.entity.Mercenary;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.presenter.contract.StubView;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.EmptyView;

public class MercenaryAllFragment extends BaseFragment<GamePresenter> implements StubView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private DisplayItemAdapter<Mercenary> adapter;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        this.adapter = new DisplayItemAdapter<>();
        recyclerView.setAdapter(this.adapter);
        this.adapter.setEmptyView(new EmptyView(getActivity(), "当前没有佣兵"));
    }

    @Override
    protected void onRxData(Object rxData) {
        // The event payload is not read; any event triggers a full query whose result replaces the
        // current list.
        this.presenter.queryAllMercenaryList(list -> this.adapter.setNewData(list));
    }

    @Override
    protected int getLayoutId() {
        // Shares its layout with the mine tab, so that layout must keep a view with the
        // recyclerView id.
        return R.layout.fragment_mercenary_mine;
    }
}
