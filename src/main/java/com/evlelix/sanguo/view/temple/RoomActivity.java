/*
 * Hosts the room screen for TempleContext's current room, with a RoomFragment and a
 * TempleFormationFragment sharing one container and switched by class name. The activity finishes
 * whenever there is no room, both at start and on every switch. The toolbar title follows the
 * fragment shown and whether the room is a free match. Opcode 27 from the RxBus returns to the
 * room view, or closes the activity once the player is no longer in the room. Back asks for
 * confirmation before calling TempleContext.exitRoom.
 */
package com.evlelix.sanguo.view.temple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.apkfuns.logutils.LogUtils;
import com.elvator.sggame.entity.MatchRoom;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;

import java.util.Map;

public class RoomActivity extends BaseActivity<GamePresenter> {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, RoomActivity.class));
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        final MatchRoom room = TempleContext.getInstance().getRoom();
        // Nothing here can render without a room, so the activity closes at once.
        if (room == null) {
            safeFinish();
            return;
        }
        if (room.isFreeMatch()) {
            setWindowTitle(getString(R.string.title_in_room));
        } else
            setWindowTitle("房间ID:" + room.getRId());

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The map is keyed by class name, and the same key is the fragment tag in ft.add, so
        // SwitchTo can address each fragment by its class name.
        fragmentMap.put(RoomFragment.class.getName(), findOrCreate(RoomFragment.class.getName(), new RoomFragment()));
        fragmentMap.put(TempleFormationFragment.class.getName(), findOrCreate(TempleFormationFragment.class.getName(), new TempleFormationFragment()));

        for (Map.Entry<String, BaseFragment> fragment : fragmentMap.entrySet()) {
            // Fragments that are already added, for example ones found again after recreation, are
            // skipped so that none is added twice to the container.
            if (!fragment.getValue().isAdded()) {
                ft.add(R.id.container, fragment.getValue(), fragment.getKey());
            }
        }
        ft.commit();

        // The first switch comes after commit and shows the room view.
        SwitchTo(RoomFragment.class.getName());

    }

    @Override
    protected void handleRxData(Object data) {
        if (data == null || !(data instanceof Integer))
            return;

        int opcode = (int) data;

        switch (opcode) {
            case 27:
                MatchRoom room = TempleContext.getInstance().getRoom();
                // The player stays only while the room still exists and hasMe() is true; otherwise
                // the activity finishes.
                if (room != null && room.hasMe()) {
                    SwitchTo(RoomFragment.class.getName());
                } else {
                    safeFinish();
                }
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        ConfirmDialog.create(getActivity())
                .content("确定离开房间吗?")
                .func0(this::onLeaveConfirmed)
                .show();
    }

    /**
     * exitRoom runs before the default back handling closes the activity, and true is returned to
     * the dialog.
     */
    private Boolean onLeaveConfirmed() {
        TempleContext.getInstance().exitRoom(getActivity());
        super.onBackPressedSupport();
        return true;
    }

    @Override
    protected boolean SwitchTo(String fragmentName) {

        MatchRoom room = TempleContext.getInstance().getRoom();
        // Every switch checks the room again, so a room that vanishes while this screen is open
        // closes it.
        if (room == null) {
            safeFinish();
            return false;
        }

        if (fragmentName.equals(RoomFragment.class.getName())) {
            if (room.isFreeMatch()) {
                setWindowTitle(getString(R.string.title_in_room));
            } else
                setWindowTitle("房间ID:" + room.getRId());
        } else if (fragmentName.equals(TempleFormationFragment.class.getName())) {
            setWindowTitle(getActivity().getString(R.string.title_in_formation));
        }

        return super.SwitchTo(fragmentName);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.d("onNewIntent");
        super.onNewIntent(intent);
        // The empty String reaches the String branch of RoomFragment.onRxData, where an empty
        // message is not shown as an error.
        RxBus.getInstance().post(RoomFragment.class, "");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_temple_group;
    }
}
