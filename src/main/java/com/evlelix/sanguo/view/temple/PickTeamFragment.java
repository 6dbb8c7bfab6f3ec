/*
 * Offers three ways into a temple match room (create, free match, or join by room number) and
 * reacts to the replies that reach it through the RxBus. Create and free match each send a
 * CommunicationItem built from DiaTemplePlayer.me() through TempleContext. Join asks for a number
 * in an EditDialog and passes a MatchRoom carrying only that id to TempleContext.createRoom.
 * Integer opcodes in onRxData either open RoomActivity or ask TempleActivity to show BossFragment,
 * and String data is shown as an error.
 */
package com.evlelix.sanguo.view.temple;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elvator.sggame.entity.DiaTemplePlayer;
import com.elvator.sggame.entity.MatchRoom;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.dialog.EditDialog;
import com.evlelix.sanguo.view.temple.net.CommunicationItem;
import com.evlelix.support.Fusion;

public class PickTeamFragment extends BaseFragment<GamePresenter> {


    @BindView(R.id.create)
    TextView btnCreate;
    @BindView(R.id.join)
    TextView btnJoin;
    @BindView(R.id.free)
    TextView btnFree;



    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temple_pick_team;
    }


    @Override
    protected void initEventAndData() {
        // Listeners are attached here, after view binding, so the three button fields are already
        // set.
        Rxv.clicks(btnCreate, this::onCreateClick);
        Rxv.clicks(btnFree, this::onFreeClick);
        Rxv.clicks(btnJoin, this::onJoinClick);
    }

    @Override
    protected void onRxData(Object data) {
        // Integer data is read as an opcode: 23, 25 and 43 all lead to RoomActivity, 47 posts
        // BossFragment's class name to TempleActivity so that the activity switches fragments, and
        // any other value is ignored.
        if (data != null && data instanceof Integer) {
            int opcode = (int) data;
            switch (opcode) {
                case 23:
                case 25:
                case 43:
                    RoomActivity.start(getActivity());
                    break;
                case 47:
                    RxBus.getInstance().post(TempleActivity.class, BossFragment.class.getName());
                    break;
            }
        } else if (data != null && data instanceof String) {
            showError(0, (String) data);
        }

    }

    private void onJoinClick(View v) {
        // The dialog calls joinRoomById with the entered text, and that method returns false when
        // the number is rejected.
        EditDialog.create(getActivity())
                .setTitle("请输入房间号")
                .setInputType(2)
                .setCallback(this::joinRoomById)
                .show();
    }


    private void onCreateClick(View v) {
        CommunicationItem request = CommunicationItem.createFromObject(22, DiaTemplePlayer.me());
        TempleContext.getInstance().sendRequest(getActivity(), request);
    }

    private void onFreeClick(View v) {
        CommunicationItem request = CommunicationItem.createFromObject(42, DiaTemplePlayer.me());
        TempleContext.getInstance().sendRequest(getActivity(), request);
    }

    private boolean joinRoomById(String newText) {

        // The 0 passed as fallback doubles as the rejection value, so an entry that yields 0 (for
        // example "0") is refused; "1024" yields 1024 and goes on.
        Integer id = Fusion.parseInteger(newText, 0);

        if (id == 0) {
            showError(0, "您输入的房间号不正确!");
            return false;
        }

        MatchRoom room = new MatchRoom();
        room.setRId(Integer.valueOf(newText));

        // Joining reuses createRoom, with a room whose only field set is its id.
        TempleContext.getInstance().createRoom(getActivity(), room);



        return true;
    }
}
