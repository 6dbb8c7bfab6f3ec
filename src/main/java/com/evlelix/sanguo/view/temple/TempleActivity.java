/*
 * Entry screen for the temple mode, holding BossFragment and PickTeamFragment in one container and
 * showing BossFragment first. At start it connects through TempleContext.connectDarkGod. If that
 * succeeds and the intent carried a room JSON (see startWithRoom), the room is parsed and passed
 * to createRoom. An Integer -1 on the RxBus triggers a reconnect, a failed connect opens a dialog
 * that finishes the activity, and back returns to BossFragment before the connection is closed.
 */
package com.evlelix.sanguo.view.temple;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.annimon.stream.Stream;
import com.elvator.sggame.entity.MatchRoom;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.temple.net.ConnectionManager;
import com.evlelix.support.Fusion;

public class TempleActivity extends BaseActivity<GamePresenter> {

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }


    /**
     * The "room" extra key must match the getStringExtra call in initEventAndData, which forwards
     * the JSON to onRoomLoaded.
     */
    public static void startWithRoom(Context ctx, String json) {
        final Intent intent = new Intent(ctx, TempleActivity.class);
        intent.putExtra("room", json);
        ctx.startActivity(intent);
    }

    public static void start(Context ct) {

        ct.startActivity(new Intent(ct, TempleActivity.class));
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {


        setWindowTitle(getString(R.string.temple_title));


        final android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        fragmentMap.put(BossFragment.class.getName(), findOrCreate(BossFragment.class.getName(), new BossFragment()));
        fragmentMap.put(PickTeamFragment.class.getName(), findOrCreate(PickTeamFragment.class.getName(), new PickTeamFragment()));


        // Only fragments not yet added are placed in the container, keyed and tagged by class name
        // as SwitchTo expects.
        Stream.of(fragmentMap).forEach(entry -> {
            if (!entry.getValue().isAdded()) ft.add(R.id.container, entry.getValue(), entry.getKey());
        });


        ft.commit();
        // 默认显示BossFragment
        SwitchTo(BossFragment.class.getName());

        final String json = getIntent().getStringExtra("room");

        // The connect callback receives a success flag together with the JSON captured above; a
        // plain start leaves json null, so it only connects.
        TempleContext.getInstance()
                .connectDarkGod(getActivity(),
                        b -> onRoomLoaded(json, b));
    }


    private void onRoomLoaded(String json, Boolean b) {

        // A failed connection shows the error dialog even when room JSON was given. A null result
        // from parsing skips createRoom.
        if (!b) {
            showConnectError();
        } else if (json != null) {
            final MatchRoom room = Fusion.getObject(json, MatchRoom.class);
            if (room != null) TempleContext.getInstance().createRoom(getActivity(), room);
        }
    }

    private void showConnectError() {
        MessageDialog.newBuilder(getActivity())
                .setSubmitText("连接失败")
                .setContent("无法连接黑暗神殿服务器!")
                .setConfirmCallback(this::exitActivity)
                .build();
    }

    private Boolean exitActivity() {
        safeFinish();
        return true;
    }

    @Override
    protected void handleRxData(Object data) {
        // Only -1 is acted on; every other value, and any non-Integer data, is ignored.
        if (data instanceof Integer && ((int) data) == -1)
            TempleContext.getInstance().reconnectDarkGod(getActivity(), this::onConnectResult);
    }

    private void onConnectResult(Boolean result) {
        if (!result) {
            showConnectError();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back works in two steps: any fragment other than BossFragment first returns to it, and
        // only from BossFragment (or with no current fragment) does back close ConnectionManager
        // and finish.
        if (currentFragmentName != null && !currentFragmentName.equals(BossFragment.class.getName())) {
            SwitchTo(BossFragment.class.getName());
        } else {
            ConnectionManager.getInstance().close();
            safeFinish();
        }
    }

    @Override
    protected boolean SwitchTo(String fragmentName) {
        // Titles are set only for the two known fragments; other names switch without changing the
        // title.
        if (fragmentName.equals(BossFragment.class.getName())) {
            setWindowTitle(getActivity().getString(R.string.temple_title));
        } else if (fragmentName.equals(PickTeamFragment.class.getName())) {
            setWindowTitle(getActivity().getString(R.string.chanllenge_group));
        }
        return super.SwitchTo(fragmentName);

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_temple;
    }
}
