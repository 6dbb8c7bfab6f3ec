/*
 * Full-screen dialog that lets the player pick teams from a supplied list by tapping rows, then
 * hands the picked teams to a callback when save is pressed. The nested Builder creates one dialog
 * and writes its title, team list, way and callback through the setters that @Data provides, then
 * shows it. initEventAndData builds the adapter from teamList and reads done on save, so both need
 * to be set through the Builder first. Selection is kept on the GuildsBattleTeam objects
 * themselves, so the caller's list is changed in place.
 */
package com.evlelix.sanguo.view.guild;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.GuildsBattleTeam;
import com.evlelix.sanguo.view.dialog.AbstractBaseDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Fusion;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import rx.functions.Action1;

/**
 * 公会战路线 阵容选择弹框
 */
@Data
public class GuildWarWayFormationDialog extends AbstractBaseDialog {

    @BindView(R.id.save)
    Button btnSave;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private List<GuildsBattleTeam> teamList;
    private WayTeamAdapter adapter;
    private GuildWarWay way;
    private Action1<List<GuildsBattleTeam>> done;

    public GuildWarWayFormationDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.setFullScreen(true);
        final GuildWarWayFormationDialog dialog = this;
        getToolbar().setNavigationOnClickListener(view -> dialog.cancel());
        getToolbar().setTitle(getTitle());
        getToolbar().setNavigationContentDescription("返回");

        this.adapter = new WayTeamAdapter(this.teamList);
        // Tapping a row flips that team's selected flag in place and redraws the whole list; the
        // position argument is not used.
        this.adapter.setListener((integer, team) -> {
            team.setSelected(!team.isSelected());
            dialog.adapter.notifyDataSetChanged();
        });

        recyclerView.setAdapter(this.adapter);

        // Save collects the flagged teams in list order; e.g. with teams A, B, C where A and C
        // were each tapped once, done receives [A, C]. With nothing picked, a message dialog is
        // built and this dialog stays open; otherwise the callback runs before cancel, so done
        // must have been set.
        Rxv.clicks(btnSave, view -> {
            List<GuildsBattleTeam> selectTeam = new ArrayList<>();
            Stream.of(dialog.teamList).filter(GuildsBattleTeam::isSelected).forEach(selectTeam::add);
            if (Fusion.isEmpty(selectTeam)) {
                MessageDialog.newBuilder(dialog.getContext())
                        .setContent("您还没有选择任何队伍!").build();
            } else {
                dialog.done.call(selectTeam);
                dialog.cancel();
            }
        });
    }

    public static Builder newInstance(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_formation_guildwar_way;
    }

    /**
     * Each setter writes straight into the single dialog made in the constructor, so calls can be
     * chained in any order before show(), which displays and returns that same instance.
     */
    public static class Builder {
        private final GuildWarWayFormationDialog dialog;

        public Builder(Context context) {
            this.dialog = new GuildWarWayFormationDialog(context);
        }

        public Builder setTitle(String title) {
            this.dialog.setTitle(title);
            return this;
        }

        public Builder setTitle(int title) {
            this.dialog.setTitle(title);
            return this;
        }

        public Builder setTeamList(List<GuildsBattleTeam> teamList) {
            this.dialog.setTeamList(teamList);
            return this;
        }

        public Builder setWay(GuildWarWay way) {
            this.dialog.setWay(way);
            return this;
        }

        public Builder setDone(Action1<List<GuildsBattleTeam>> done) {
            this.dialog.setDone(done);
            return this;
        }

        public GuildWarWayFormationDialog show() {
            this.dialog.show();
            return this.dialog;
        }
    }

}
