/*
 * Shows a full-screen, cancelable dialog with a list of guild war rank entries and the player's
 * current rank. Callers go through the nested Builder, which creates one dialog and pushes title,
 * list and rank into it through Lombok setters before calling show(). initEventAndData then reads
 * those fields to fill the toolbar title, the info line and the RecyclerView adapter.
 */
package com.evlelix.sanguo.view.guild;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.GuildWarRankItem;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.dialog.AbstractBaseDialog;

import java.text.MessageFormat;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates the setters that the Builder calls for logList and currentRank.
 */
@Data
public class GuildWarRankDialog extends AbstractBaseDialog {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textView)
    TextView tvInfo;

    public GuildWarRankDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        // Tapping the toolbar's navigation icon cancels the dialog, the same way a back press or
        // an outside touch does.
        toolbar.setNavigationOnClickListener((View v) -> {
            cancel();
        });
        toolbar.setTitle(getTitle());
        toolbar.setNavigationContentDescription("返回");
        // currentRank is 0 unless setCurrentRank was called. MessageFormat formats the int with
        // the locale's number format, so 1234 may show as "1,234".
        tvInfo.setText(MessageFormat.format("当前排名：{0}", currentRank));
        // logList is handed to the adapter as it stands, so it is null if setLogList was never
        // called.
        adapter = new DisplayItemAdapter<>(logList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_formation_guildwar_rank;
    }

    private List<GuildWarRankItem> logList;
    private int currentRank;
    private DisplayItemAdapter<GuildWarRankItem> adapter;

    public static GuildWarRankDialog.Builder newInstance(Context context) {
        return new GuildWarRankDialog.Builder(context);
    }

    /**
     * Each Builder owns exactly one dialog, created in its constructor. Every setter returns the
     * builder for chaining, and show() returns that same dialog.
     */
    public static class Builder {

        private final GuildWarRankDialog dialog;

        public Builder(Context context) {
            dialog = new GuildWarRankDialog(context);
        }

        public GuildWarRankDialog.Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public GuildWarRankDialog.Builder setTitle(int resId) {
            dialog.setTitle(resId);
            return this;
        }

        public GuildWarRankDialog.Builder setLogList(List<GuildWarRankItem> list) {
            dialog.setLogList(list);
            return this;
        }

        public GuildWarRankDialog.Builder setCurrentRank(int rank) {
            dialog.setCurrentRank(rank);
            return this;
        }

        public GuildWarRankDialog show() {
            dialog.show();
            return dialog;
        }

    }
}
