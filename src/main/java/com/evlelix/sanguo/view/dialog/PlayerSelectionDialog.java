/*
 * Shows a full-screen list of players the user toggles on and off, then hands the chosen ones to a
 * callback or cancels. The builder sets the players, callbacks, cancel label and remaining invite
 * count, then shows the dialog. initEventAndData puts every player into selection mode, gives the
 * same list object to the adapter and wires the buttons. That list is changed in place: item
 * clicks flip its selected flags, and submit reads them back. Players must be set before build,
 * because the list is streamed and adapted without a null check.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.GameData;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.DividerItemDecoration;
import com.evlelix.support.Fusion;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import rx.functions.Func0;
import rx.functions.Func1;

@Data
@EqualsAndHashCode(of = {"recyclerView", "toolbar", "btnSubmit", "btnCancel", "tvTitle", "adapter", "players", "func", "func1", "label1", "remainCount"})
public class PlayerSelectionDialog extends AbstractBaseDialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.submit)
    Button btnSubmit;

    @BindView(R.id.cancel)
    Button btnCancel;

    @BindView(R.id.title)
    TextView tvTitle;

    private DisplayItemAdapter<GameData> adapter;

    // 初始数据
    private List<GameData> players;

    // Receives the selected players when Submit is pressed, and its Boolean return is ignored. It
    // is called without a null check, so it must be set before the user can submit.
    private Func1<List<GameData>, Boolean> func;

    // Optional, and called only by the cancel button.
    private Func0<Boolean> func1;

    // When non-empty, replaces the cancel button's text.
    private String label1;

    // 剩余邀请人数
    private int remainCount;

    @Override
    protected int getLayout() {
        return R.layout.dialog_player_select;
    }

    public PlayerSelectionDialog(Context context) {
        super(context);
        // -1 means no invite limit is shown, and the title view is hidden.
        this.remainCount = -1;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationContentDescription("返回");
        // For example, a remainCount of 3 shows "最多再邀请3人". Any non-negative value, including 0, is
        // displayed. The count is used only for this text, and onItemClick never checks it.
        if (this.remainCount < 0) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(MessageFormat.format("最多再邀请{0}人", this.remainCount));
        }
        // 设置选择模式
        Stream.of(players).forEach(PlayerSelectionDialog::enableSelectedMode);
        // 初始化列表
        adapter = new DisplayItemAdapter<>(R.layout.recycle_item_dialog_select, players);
        // The adapter reports the clicked position and item to onItemClick.
        adapter.setListener(this::onItemClick);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        recyclerView.setAdapter(adapter);
        Rxv.clicks(btnSubmit, this::onSubmitClick);
        Rxv.clicks(btnCancel, this::onCancelClick);
        if (!Fusion.isEmpty(label1)) {
            btnCancel.setText(label1);
        }
    }

    private void onBackClick(View view) {
        cancel();
    }

    private static void enableSelectedMode(GameData data) {
        data.setSelectedMode(true);
    }

    private void onItemClick(Integer pos, GameData data1) {
        // The item is looked up again by position in players, so the position must index that same
        // list. Already-invited players cannot be toggled. Each click refreshes the whole list.
        GameData data = this.players.get(pos);
        if (data != null) {
            if (data.isInvited()) {
                return;
            }
            data.setSelected(!data.isSelected());
        }
        adapter.notifyDataSetChanged();
    }

    private void onSubmitClick(View view) {
        List<GameData> players = new ArrayList<>();
        // Keeps the selected players in list order in a new list. With nothing selected, func gets
        // an empty list. The dialog closes whatever func returns.
        Stream.of(this.players).filter(GameData::isSelected).forEach(players::add);
        func.call(players);
        cancel();
    }

    private void onCancelClick(View view) {
        // Only the cancel button runs func1. The back arrow, the back key and an outside tap just
        // cancel.
        if (func1 != null) {
            func1.call();
        }
        cancel();
    }

    // Each with-method sets one field on the dialog before build shows it.
    public static class Builder {
        private final PlayerSelectionDialog dialog;

        public Builder(Context context) {
            this.dialog = new PlayerSelectionDialog(context);
        }

        public Builder withLabel1(String label) {
            this.dialog.setLabel1(label);
            return this;
        }

        public Builder withRemainCount(int remainCount) {
            this.dialog.setRemainCount(remainCount);
            return this;
        }

        public Builder withPlayers(List<GameData> players) {
            this.dialog.setPlayers(players);
            return this;
        }

        public Builder withFunc(Func1<List<GameData>, Boolean> func) {
            this.dialog.setFunc(func);
            return this;
        }

        public Builder withFunc1(Func0<Boolean> func) {
            this.dialog.setFunc1(func);
            return this;
        }

        public PlayerSelectionDialog build() {
            this.dialog.show();
            return this.dialog;
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }
}
