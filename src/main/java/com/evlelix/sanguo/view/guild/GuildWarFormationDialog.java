/*
 * Full-screen dialog for editing a list of guild-war teams. Tapping a team offers to adjust it in
 * a FormationDialog or to disband it. The add button opens the same adjust path for a new team,
 * and that team joins the list only when its formation is confirmed. Save checks that every team
 * has at least one hero, then closes the dialog and hands the list to the done callback. The
 * Builder must set the team list and the callback before show, because initEventAndData uses both.
 */
package com.evlelix.sanguo.view.guild;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.entity.GuildsBattleTeam;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.dialog.DynamicDialog;
import com.evlelix.sanguo.view.dialog.FormationDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.AbstractBaseDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import rx.functions.Action1;

@Data
@EqualsAndHashCode(callSuper = false)
public class GuildWarFormationDialog extends AbstractBaseDialog {

    @BindView(R.id.add)
    Button btnAdd;
    @BindView(R.id.save)
    Button btnSave;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The caller's own list, edited in place: the adapter is built on it, and disbanding and
     * adding both change this same object.
     */
    private List<GuildsBattleTeam> teamList;
    private DisplayItemAdapter<GuildsBattleTeam> adapter;
    private Action1<List<GuildsBattleTeam>> done;

    /** 武将是否已在其他队伍中 */
    private boolean hasHero(GuildsBattleTeam team, Hero hero) {
        // The team being edited is skipped by reference so its own heroes stay selectable; heroes
        // are matched by type.
        return Stream.of(teamList).anyMatch(t -> t != team && t.hasHero(hero.getType()));
    }

    public static Builder newInstance(Context context) {
        return new Builder(context);
    }

    public GuildWarFormationDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_formation_guildwar;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        toolbar.setNavigationOnClickListener(v -> cancel());
        toolbar.setTitle(getTitle());
        toolbar.setNavigationContentDescription("返回");

        adapter = new DisplayItemAdapter<>(teamList);
        adapter.setListener((position, team) ->
                DynamicDialog.createBuilder(getContext())
                        .addAction("调整", () -> {
                            adjusTeam(team);
                            return true;
                        })
                        .addAction("解散", () -> {
                            // Removes the team from the shared list and redraws; no confirmation
                            // is asked.
                            teamList.remove(team);
                            adapter.notifyDataSetChanged();
                            return true;
                        }).show());
        recyclerView.setAdapter(adapter);

        Rxv.clicks(btnSave, v -> {
            for (GuildsBattleTeam team : teamList) {
                // A single team with an empty formation blocks the save, and the dialog stays
                // open.
                if (team.getFormation().isEmpty()) {
                    MessageDialog.newBuilder(getContext())
                            .setContent("每一队至少派出一名武将").build();
                    return;
                }
            }

            // The dialog is closed first, then the callback receives the same list object it was
            // given.
            cancel();
            done.call(teamList);
        });

        Rxv.clicks(btnAdd, v -> {
            // The new team is not in the list yet; adjusTeam adds it only when the formation
            // dialog is confirmed.
            adjusTeam(new GuildsBattleTeam());
        });
    }

    private void adjusTeam(GuildsBattleTeam team) {
        List<Hero> heroes = new ArrayList<>();
        // Copied into a new list so that removing excluded heroes does not change the resource
        // manager's own list.
        heroes.addAll(App.resourceManager.getHeroList());

        // 排除已在其他队伍中的武将
        for (Iterator<Hero> it = heroes.iterator(); it.hasNext(); ) {
            if (hasHero(team, it.next())) it.remove();
        }

        Formation formation = team.getFormation();
        FormationDialog.create(getContext())
                .withTitle("公会战队伍")
                .withCandidateHeroes(heroes)
                .withFormation(formation)
                .withDone(() -> {
                    // The formation dialog edits the team's own formation object, so on confirm
                    // its hero arrangement is copied back into the team.
                    team.setTeam(formation.getFormation());
                    // The contains check keeps a team that is adjusted again from being added
                    // twice.
                    if (!teamList.contains(team)) teamList.add(team);
                    adapter.notifyDataSetChanged();
                    return true;
                })
                .show();
    }

    /**
     * Each setter forwards to the dialog's field setters and returns the builder for chaining;
     * show displays the dialog and returns it.
     */
    public static class Builder {
        private final GuildWarFormationDialog dialog;

        public Builder(Context context) {
            dialog = new GuildWarFormationDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setTitle(int resId) {
            dialog.setTitle(resId);
            return this;
        }

        public Builder setTeamList(List<GuildsBattleTeam> teamList) {
            dialog.setTeamList(teamList);
            return this;
        }

        public Builder setDone(Action1<List<GuildsBattleTeam>> done) {
            dialog.setDone(done);
            return this;
        }

        public GuildWarFormationDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
