/*
 * Lets the player edit a list of formations one at a time and then submit them together. Tapping a
 * formation opens FormationDialog with a pool of candidate heroes. The pool leaves out any hero
 * already placed in another formation of the same list, and any hero whose type name is in
 * bannedHeroTypes. When that dialog finishes, the adapter is refreshed so that edits made to the
 * shared Formation objects appear. Submitting checks that every formation has at least one hero,
 * closes this dialog and hands the same list to the done callback.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.Data;
import rx.functions.Action1;

@Data
public class FormationPeakDialog extends AbstractBaseDialog {

    @BindView(R.id.submit)
    Button btnSubmit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Shared with the adapter and with FormationDialog, which edits these objects in place, so the
     * list passed to done holds the edits.
     */
    private List<Formation> formationList;
    private DisplayItemAdapter<Formation> adapter;
    private Action1<List<Formation>> done;
    /**
     * Compared against Hero.getType().name() strings; null means no hero type is banned.
     */
    private List<String> bannedHeroTypes;

    public void setFormationList(List<Formation> formationList) {
        this.formationList = formationList;
    }

    public void setDone(Action1<List<Formation>> done) {
        this.done = done;
    }

    /**
     * Compares by reference, so only the exact Formation being edited is skipped; a hero already
     * in it stays a candidate and can be kept or swapped.
     */
    private static boolean isOtherFormationWithHero(Formation currentFormation, Hero hero, Formation f) {
        return f != currentFormation && f.hasHero(hero.getType());
    }

    private boolean hasHeroInOtherFormation(Formation currentFormation, Hero hero) {
        return Stream.of(formationList).anyMatch(f -> isOtherFormationWithHero(currentFormation, hero, f));
    }

    public FormationPeakDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationContentDescription("返回");
        adapter = new DisplayItemAdapter<>(formationList);
        adapter.setListener(this::onFormationSelected);
        recyclerView.setAdapter(adapter);
        Rxv.clicks(btnSubmit, this::onSubmitClick);
    }

    private void onBackClick(View v) {
        this.cancel();
    }

    /**
     * Copies the full hero list so that removing candidates never alters the resource manager's
     * list. For example, with formations A and B, editing A drops every hero whose type B holds,
     * plus any banned type.
     */
    private void onFormationSelected(Integer position, Formation oldFormation) {
        List<Hero> list = new ArrayList<>();
        list.addAll(App.resourceManager.getHeroList());
        Iterator<Hero> iterator = list.iterator();
        while (iterator.hasNext()) {
            final Hero h = iterator.next();
            if (hasHeroInOtherFormation(oldFormation, h)
                    || (bannedHeroTypes != null && bannedHeroTypes.contains(h.getType().name()))) {
                iterator.remove();
            }
        }
        FormationDialog.create(this.getContext())
                .withTitle("防守阵型")
                .withCandidateHeroes(list)
                .withFormation(oldFormation)
                .withDone(() -> this.refreshAdapter())
                .show();
    }

    /**
     * Needed because FormationDialog changes the Formation in place rather than returning a new
     * one; the returned true only fits the callback's type.
     */
    private Boolean refreshAdapter() {
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Any empty formation stops submission with a message and leaves the dialog open. Otherwise
     * the dialog is cancelled before done runs, and done must have been set by then.
     */
    private void onSubmitClick(View v) {
        for (Formation f : this.formationList) {
            if (f.isEmpty()) {
                MessageDialog.newBuilder(getContext()).setContent("每一队至少派出一名武将").build();
                return;
            }
        }
        this.cancel();
        done.call(this.formationList);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_formation_select;
    }

    public static class Builder {
        private final FormationPeakDialog dialog;

        public Builder(Context context) {
            this.dialog = new FormationPeakDialog(context);
        }

        public Builder setTitle(String title) {
            this.dialog.setTitle(title);
            return this;
        }

        public Builder setFormationList(List<Formation> formationList) {
            this.dialog.setFormationList(formationList);
            return this;
        }

        public Builder setDone(Action1<List<Formation>> done) {
            this.dialog.setDone(done);
            return this;
        }

        public Builder setBannedHeroTypes(List<String> bannedHeroTypes) {
            this.dialog.setBannedHeroTypes(bannedHeroTypes);
            return this;
        }

        public FormationPeakDialog show() {
            this.dialog.show();
            return this.dialog;
        }
    }
}
