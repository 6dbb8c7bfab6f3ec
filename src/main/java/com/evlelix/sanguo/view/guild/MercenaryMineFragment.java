/*
 * Shows the player's four mercenary slots and lets them fill or empty each one. Tapping an empty
 * slot checks the player's VIP level, asks for confirmation, then offers only heroes not already
 * in a slot. Tapping a filled slot recalls its hero once it has been garrisoned for at least 30
 * minutes. A repeating timer adds a minute to each slot's garrison time between refreshes. After
 * every change, onRxData reloads the slots from the presenter.
 */
package com.evlelix.sanguo.view.guild;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.presenter.contract.StubView;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.MyMercenary;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.support.Fusion;

import java.util.ArrayList;
import java.util.List;

public class MercenaryMineFragment extends BaseFragment<GamePresenter> implements StubView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private DisplayItemAdapter<MyMercenary> adapter;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        adapter = new DisplayItemAdapter<>();
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // The adapter position is 0-based, and settleHero passes it on unchanged.
        adapter.setListener((position, mercenary) -> {
            if (mercenary.getHero() == null) {
                // A slot with no hero counts as empty, so it is only sendable when the player's
                // VIP level is at least the slot's requirement.
                if (mercenary.getRequiredVip() > App.resourceManager.getVip()){
                    CommonDialogs.showVipDialog(getActivity(), "您的贵宾等级不足");
                    return;
                }
                ConfirmDialog.create(getActivity()).content("派出武将至少需要守营30分钟，确认派出武将吗？")
                        .func0(() -> {
                            settleHero(position);
                            return true;
                        }).show();
            } else {
                // Garrison time is in minutes. For example, at 12 minutes the message reports 30 −
                // 12 = 18 minutes left.
                if (mercenary.getGarrisonTime() < 30){
                    showError(0,"该武将还需要" + (30 - mercenary.getGarrisonTime())+ "分钟才能被收回！");
                    return;
                }
                ConfirmDialog.create(getActivity()).content("雇佣收入：" + mercenary.getTongqianToBeEmployed()
                    + "铜钱\n守营收入：" + mercenary.getTongqianToBeMercenary() + "铜钱")
                    .func0(() -> {
                        // After a successful recall, onRxData rebuilds the whole slot list so the
                        // emptied slot shows again.
                        presenter.recallMercenary(mercenary.getHero().getType(), () -> onRxData(""));
                        return true;
                    }).show();
            }
        });

        // Each tick advances only times from 1 to 59. A time of 0 stays at 0, and time stops
        // counting at 60.
        presenter.interval(1000, 60000, aLong -> {
            List<MyMercenary> data = adapter.getData();
            if (!Fusion.isEmpty(data)){
                for (MyMercenary mercenary: data){
                    if (mercenary.getGarrisonTime() > 0 && mercenary.getGarrisonTime() < 60){
                        mercenary.setGarrisonTime(mercenary.getGarrisonTime() + 1);
                    }
                }
                // The full list is redrawn because any slot's time may have changed.
                adapter.notifyDataSetChanged();
            }
        });

        onRxData("");
    }

    private void settleHero(int position) {
        List<MyMercenary> data = adapter.getData();
        List<Hero> sentHeroes = new ArrayList<>();
        if (data != null) {
            // Empty slots contribute their getHero() value here as well, not only the heroes
            // actually sent out.
            Stream.of(data).forEach(mercenary -> sentHeroes.add(mercenary.getHero()));
        }

        // Only heroes not already sent out can be chosen
        List<Hero> list = new ArrayList<>();
        list.addAll(App.resourceManager.getHeroList());
        list.removeAll(sentHeroes);
        DisplayItemAdapter<Hero> adapterDialog = new DisplayItemAdapter<>(list);

        SelectionDialog.<Hero>builder(getActivity()).setTitle("选择武将").setAdapter(adapterDialog).setItemCallback((i, device) -> {
            // Adding one turns the adapter position into the 1-based slot index that onRxData maps
            // back.
            presenter.setMercenary(device.getType(), position + 1, response -> onRxData("")
            );
            return true;
        }).show();
    }

    @Override
    protected void onRxData(Object data) {
        presenter.getMyMercenaries(mercenaries -> {

            // These four placeholders stand for any slot the server does not return, so the list
            // always has exactly four entries.
            List<MyMercenary> list = new ArrayList<>(4);
            list.add(new MyMercenary());
            list.add(new MyMercenary());
            list.add(new MyMercenary(5));
            list.add(new MyMercenary(10));
            if (!Fusion.isEmpty(mercenaries)) {
                // Mercenary indexes are 1-based slot numbers
                Stream.of(mercenaries).forEach(mercenary -> {
                            // Only indexes 1 to 4 are kept. For example, index 3 replaces list
                            // position 2, and index 0 or 5 is dropped.
                            if (mercenary.getIndex() < 5 && mercenary.getIndex() > 0) {
                                list.set(mercenary.getIndex() - 1, mercenary);
                            }
                        }
                );
            }

            adapter.setNewData(list);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mercenary_mine;
    }
}
