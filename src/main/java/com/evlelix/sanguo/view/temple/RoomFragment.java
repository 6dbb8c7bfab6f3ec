/*
 * Shows the two player slots of the current match room and drives its ready and invite flow,
 * reading the room from TempleContext each time. refreshView redraws the slots and the ready tab.
 * When every player is ready, it starts a presenter interval whose ticks count down 3, 2, 1 and
 * then ask RoomActivity to switch to TempleFormationFragment. The second slot is an invite button
 * while the room has at most one player, and a kick button for the first-listed player in a
 * non-free room. Server updates arrive as opcodes in onRxData, which redraws, plays sounds or
 * closes the activity.
 */
package com.evlelix.sanguo.view.temple;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.elvator.sggame.entity.DiaTemplePlayer;
import com.elvator.sggame.entity.MatchRoom;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.enumrate.MessageDataType;
import com.evlelix.sanguo.model.enumrate.MessageType;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.DynamicDialog;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.temple.net.CommunicationItem;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.response.ApiResponse;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class RoomFragment extends BaseFragment<GamePresenter> {

    /**
     * Tab order is relied on: onTabSelected maps position 0 to copying the id and 1 to toggling
     * ready, and refreshView and onCountdownTick retitle tab 1.
     */
    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity("复制房间ID"));
            add(new TabEntity("准备"));
        }
    };

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.team1)
    TextView btnTeam1;
    @BindView(R.id.team2)
    TextView btnTeam2;
    /**
     * Holds the running countdown interval; refreshView cancels it before deciding whether to
     * start a new one, so at most one countdown runs from this field.
     */
    private Subscription roomSubscription;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temple_room;
    }


    @Override
    protected void initEventAndData() {
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);
        Rxv.clicks(btnTeam2, this::onInviteClick);

        refreshView();
    }

    private void onTabSelected(int position) {
        switch (position) {
            case 0:
                // The room id is copied to the clipboard as text, built by prefixing it with an
                // empty String.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                //  将文本内容放到系统剪贴板里。
                cm.setText("" + TempleContext.getInstance().getRoom().getRId());
                ToastUtils.showSuccess("房间ID已经复制到剪切版本");
                break;
            case 1:
                onReadyClick();
                break;
        }
    }

    private void onInviteClick(View v) {
        final MatchRoom room = TempleContext.getInstance().getRoom();

        final List<DiaTemplePlayer> diaTempPlayers = room.getDiaTemplePlayers();
        // A null list or a single player means the second slot is empty, so tapping it offers
        // invitations instead of a kick.
        if (diaTempPlayers == null || diaTempPlayers.size() <= 1) {
            // The arrange-hero list is set to null on room4Send before serialization, so the
            // invitation JSON carries no hero arrangement.
            final MatchRoom room4Send = MatchRoom.copyFrom(room);

            room4Send.setArrangeHeroList(null);
            room4Send.setArrangeHeroList(null);
            final String json = JSON.toJSONString(room4Send);

            // Each action returns a Boolean; the cancel action uses alwaysTrue and sends nothing.
            DynamicDialog.createBuilder(getActivity())
                    .setTitle("发布邀请")
                    .addAction("发布到公会消息频道", () -> sendGuildInvite(json))
                    .addAction("发布到组队消息频道", () -> sendGroupInvite(json))
                    .addAction("取消", RoomFragment::alwaysTrue)
                    .show();

            return;
        }

        // Kicking is offered only when the first-listed player is this user and the room is not a
        // free match; in any other case a tap on an occupied slot does nothing.
        if (diaTempPlayers.get(0).isMine() && !room.isFreeMatch()) {

            ConfirmDialog.create(getActivity())
                    .content("确定将该玩家踢出房间吗?")
                    .func0(this::confirmKick)
                    .show();
        }
    }

    /**
     * Guild invitations are addressed by the guild id from App.resourceManager, while group
     * invitations pass 0 as the target id.
     */
    private Boolean sendGuildInvite(String json) {
        ((GamePresenter) presenter).sendMessage(App.resourceManager.getGuildId(), json,
                MessageType.InviteDiaTemple, MessageDataType.GuildMessage,
                this::onGuildInviteSent);
        return true;
    }

    private void onGuildInviteSent(ApiResponse apiResponse) {
        showError(0, "房间邀请发送成功!");
    }

    private Boolean sendGroupInvite(String json) {
        ((GamePresenter) presenter).sendMessage(0, json,
                MessageType.InviteDiaTemple, MessageDataType.GroupMessage,
                this::onGroupInviteSent);
        return true;
    }

    private void onGroupInviteSent(ApiResponse apiResponse) {
        showError(0, "房间邀请发送成功!");
    }

    private static Boolean alwaysTrue() {
        return true;
    }

    private Boolean confirmKick() {
        kickSecondPlayer();
        return true;
    }

    /**
     * Builds the four-line slot text from name, level, top-four hero strength, and a ready line
     * that is chosen when getPrepared() is above 0.
     */
    private String describePlayer(DiaTemplePlayer player) {
        return
                player.getName() +
                        "\n战队等级:" + player.getLevel() +
                        "\n小队战力:" + player.getTop4HeroFC() +
                        (player.getPrepared() > 0 ? "\n已准备" : "\n未准备");
    }

    private void refreshView() {
        final MatchRoom room = TempleContext.getInstance().getRoom();
        final List<DiaTemplePlayer> diaTempPlayers = room.getDiaTemplePlayers();

        // Tab 1 offers "cancel ready" or "ready" depending on whether this user's id is ready in
        // the room.
        tabLayout.getTitleView(1).setText(room.isPlayerReadyForFormation(App.resourceManager.getId()) ? "取消准备" : "准备");

        // With an empty or null list, the first slot keeps its previous text.
        if (diaTempPlayers != null && diaTempPlayers.size() >= 1) {
            final DiaTemplePlayer player0 = diaTempPlayers.get(0);
            btnTeam1.setText(describePlayer(player0));
        }


        if (diaTempPlayers != null && diaTempPlayers.size() >= 2) {
            final DiaTemplePlayer player1 = diaTempPlayers.get(1);
            btnTeam2.setText(describePlayer(player1));
        } else {
            btnTeam2.setText("发布邀请");
        }

        // The old countdown is stopped on every redraw, so a change such as a player cancelling
        // ready cannot leave a stale countdown running from this field.
        if (roomSubscription != null && !roomSubscription.isUnsubscribed()) {

            roomSubscription.unsubscribe();
            roomSubscription = null;
        }

        if (room.isAllReadyForFormation()) {
            roomSubscription = ((GamePresenter) presenter)
                    .interval(100, 1000, 4, this::onCountdownTick);
        }
    }

    /**
     * Each tick checks again that everyone is still ready. For l = 0, 1 and 2 it shows 3, 2 and 1
     * with a sound, and at l = 3 it asks RoomActivity to show TempleFormationFragment. If anyone
     * is no longer ready, it resets the tab title instead.
     */
    private void onCountdownTick(Long l) {
        if (TempleContext.getInstance().getRoom().isAllReadyForFormation()) {
            final long seconds = 3 - l;
            if (3 > l) {
                tabLayout.getTitleView(1).setText("取消准备(" + seconds + ")");

                SoundEffects.playEffect(Resource.getEffect("倒计时"));

            } else {
                RxBus.getInstance().post(RoomActivity.class, TempleFormationFragment.class.getName());
            }
        } else {
            tabLayout.getTitleView(1).setText("准备");
        }
    }

    @Override
    protected void onRxData(Object data) {
        if (data != null && data instanceof Integer) {
            final int opcode = (int) data;
            // Opcode 47 finishes the activity. Opcode 29 finishes it when the room is gone or no
            // longer holds this user. Every other Integer, 47 included, falls through to
            // refreshView.
            if (opcode == 47) getActivity().finish();
            MatchRoom room = TempleContext.getInstance().getRoom();
            if (opcode == 29 && (room == null || !room.hasMe())) {
                getActivity().finish();
            } else {
                refreshView();
            }

            switch (opcode) {
                // Opcode 25 also plays the join sound after the redraw.
                case 25: // 加入
                    SoundEffects.playEffect(Resource.getEffect("加入"));
                    break;
            }

        } else if (data != null && data instanceof String) {
            final String error = (String) data;
            // Empty error strings are dropped, and null or any other non-Integer, non-String data
            // triggers a redraw.
            if (!Fusion.isEmpty(error)) showError(0, error);
        } else refreshView();
    }

    private void kickSecondPlayer() {
        // The kick request sends opcode 28 with a copy of the room whose player list holds only
        // the player at index 1; for example, players [me, B] are sent as [B].
        final MatchRoom room = MatchRoom.copyFrom(TempleContext.getInstance().getRoom());

        final DiaTemplePlayer toRemoved = room.getDiaTemplePlayers().get(1);
        final List<DiaTemplePlayer> players = new ArrayList<>();
        players.add(toRemoved);
        room.setDiaTemplePlayers(players);

        final CommunicationItem request = CommunicationItem.createFromObject(28, room);
        TempleContext.getInstance().sendRequest(getActivity(), request);
    }

    private void onReadyClick() {
        final MatchRoom room = TempleContext.getInstance().getRoom();

        // Ready toggles: a player who is already ready sends opcode 38, and one who is not sends
        // 34, both with the current room.
        if (room.isPlayerReadyForFormation(App.resourceManager.getId())) {
            final CommunicationItem request = CommunicationItem.createFromObject(38, room);
            TempleContext.getInstance().sendRequest(getActivity(), request);

        } else {
            final CommunicationItem request = CommunicationItem.createFromObject(34, room);
            TempleContext.getInstance().sendRequest(getActivity(), request);
        }
    }
}
