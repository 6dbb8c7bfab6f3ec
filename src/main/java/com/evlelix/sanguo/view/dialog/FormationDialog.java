/*
 * A full-screen dialog for editing one team formation in place. The builder fills its fields
 * before show(), and initEventAndData then reads them, so withFormation must come first because
 * formation is used right away. Tapping a grid slot opens a hero selection dialog. Its filter
 * callback, placeHero, writes the chosen hero into that slot, clears duplicates, and redraws the
 * score and relation text. Resurrection results arrive over RxBus and patch the HP and fury in the
 * candidate and mercenary lists. Cancelling restores the formation from the JSON snapshot that
 * withFormation took.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.annimon.stream.function.Predicate;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.HeroSection;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Mercenary;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.Relation;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.model.result.ResurrectionResult;
import com.evlelix.sanguo.view.adapter.HeroSectionAdapter;
import com.evlelix.sanguo.view.adapter.SectionAdapter;
import com.evlelix.support.Fusion;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lombok.Data;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;

@Data
public class FormationDialog extends AbstractBaseDialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.submit)
    Button btnSubmit;

    @BindView(R.id.content)
    TextView tvContent;

    @BindView(R.id.relation)
    TextView tvRelation;

    @BindView(R.id.skill)
    TextView tvSkill;

    @BindView(R.id.note)
    TextView tvNote;

    /**
     * Mutated directly, since placeHero edits its hero list, so whoever passed it in sees every
     * change unless onCancel rolls it back.
     */
    private Formation formation;
    private String originalFormationStr;
    private List<Mercenary> mercenaryList;
    /**
     * A list passed through withCandidateHeroes is itself filtered and re-sorted by refreshHeroes,
     * not a copy of it.
     */
    private List<Hero> candidateHeroList;
    private SectionAdapter<HeroSection> adapter;
    private String doneText;
    private Func0<Boolean> done;
    /**
     * Being non-null is what marks a conquest formation: it switches scoring mode and enables the
     * resurrection path for dead heroes.
     */
    private Func2<HeroType, Integer, Boolean> resurrectionFunc;
    private Predicate<Hero> predicate;
    private Observable<Object> contextObservable;

    /**
     * These three guide steps are used both by the submit-click guard and by the adapter.
     */
    private final GuideType[] GT = new GuideType[]{GuideType.Formation1, GuideType.Formation2, GuideType.Formation3};

    public void setFormation(Formation formation) {
        this.formation = formation;
    }

    public void setOriginalFormationStr(String originalFormationStr) {
        this.originalFormationStr = originalFormationStr;
    }

    public void setMercenaryList(List<Mercenary> mercenaryList) {
        this.mercenaryList = mercenaryList;
    }

    public void setDone(Func0<Boolean> done) {
        this.done = done;
    }

    public void setResurrectionFunc(Func2<HeroType, Integer, Boolean> resurrectionFunc) {
        this.resurrectionFunc = resurrectionFunc;
    }

    public void setDoneText(String doneText) {
        this.doneText = doneText;
    }

    public void setCandidateHeroList(List<Hero> candidateHeroList) {
        this.candidateHeroList = candidateHeroList;
    }

    public FormationDialog(Context context) {
        super(context);
    }

    /**
     * Used as the Rxv click filter, so the submit click is handled or held back according to
     * GuideType.blockRxvClick for these guide steps.
     */
    private Boolean guardClick(Object o) {
        return GuideType.blockRxvClick(o, GT);
    }

    final Func1<Object, Boolean> blocker = o -> guardClick(o);

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        // 设置返回键
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationContentDescription("返回");

        // 设置是否为征战阵型
        formation.setbConquestFormation(resurrectionFunc != null);

        // 设置按钮文字
        if (!Fusion.isEmpty(doneText)) {
            btnSubmit.setText(doneText);
        }

        // The click reaches onSubmit only after passing the blocker.
        Rxv.clicks(btnSubmit, blocker, this::onSubmit);


        // 获取我的武将信息
        refreshHeroes();

        // 阵型中武将信息
        adapter = new HeroSectionAdapter(HeroSection.listFrom(formation.getHeroList(), FormationDialog::acceptAnyListed));
        // refreshHeroes ran just before this, so formation.reloadHero has already seen the sorted
        // candidates when the slots are built.
        adapter.setListener(this::onSectionClick);

        // 设置阵型
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setGuideTypes(GT);

        // 更新阵型信息
        refreshFormationInfo();

        // 监听复活
        contextObservable = RxBus.getInstance().register(ResurrectionResult.class);
        // The subscription is kept in a field so that onDismiss can unregister exactly this
        // observable.
        RxBus.getInstance().OnEvent(contextObservable, this::onResurrectionResult);
    }

    // 关闭对话框
    private void onNavigationClick(View view) {
        cancel();
    }

    // 提交阵型
    private void onSubmit(View view) {
        // Both checks return without dismissing, so the user stays in the dialog and can correct
        // the formation.
        if (formation.isEmpty()) {
            MessageDialog.newBuilder(getContext())
                    .setContent("阵型至少需要一个武将")
                    .build();
            return;
        }

        if (!formation.isMercenaryValid()) {
            MessageDialog.newBuilder(getContext())
                    .setContent("您最多只能雇佣一个佣兵")
                    .build();
            return;
        }

        // The Boolean returned by done is ignored, and the dialog closes either way.
        if (done != null) {
            done.call();
        }

        // Dismisses rather than cancelling, so the edits made to formation are kept.
        dismiss();
    }

    /**
     * Only the slot index matters; the clicked section itself is not used.
     */
    private void onSectionClick(Integer index, HeroSection hero) {
        showHeroSelection(getContext(), index);
    }

    /**
     * A hero matches when its enum name equals the result's hero type string and the game data ids
     * agree. Only the first match in each list is updated, and then refreshHeroes re-filters,
     * re-sorts and reloads the formation with the new values.
     */
    private void onResurrectionResult(Object e) {
        if (e instanceof ResurrectionResult) {
            ResurrectionResult result = (ResurrectionResult) e;
            if (candidateHeroList != null) {
                for (Hero h : candidateHeroList) {
                    if (h.getType().name().equals(result.getHeroType()) &&
                            h.getGameDataId() == result.getGameDataId()) {
                        h.setHealthPoint(result.getHealthPoint());
                        h.setFury(result.getFury());
                        break;
                    }
                }
            }
            if (mercenaryList != null) {
                for (Mercenary mercenary : mercenaryList) {
                    Hero h = mercenary.getHero();
                    if (h.getType().name().equals(result.getHeroType()) &&
                            h.getGameDataId() == result.getGameDataId()) {
                        h.setHealthPoint(result.getHealthPoint());
                        h.setFury(result.getFury());
                        break;
                    }
                }
            }
            refreshHeroes();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null reset makes a repeated dismiss skip the unregister.
        if (contextObservable != null) {
            RxBus.getInstance().unregister(ResurrectionResult.class, contextObservable);
            contextObservable = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The snapshot values are copied back into the existing object rather than replacing the
        // reference, so the caller's Formation is the one rolled back.
        Formation formation = JSON.parseObject(originalFormationStr, Formation.class);
        this.formation.setIndex(formation.getIndex());
        this.formation.setHeroList(formation.getHeroList());
        this.formation.setbConquestFormation(formation.getbConquestFormation());
    }

    private void refreshHeroes() {
        // When no candidates were supplied, the dialog fills its own copy of the global hero list.
        if (candidateHeroList == null) {
            candidateHeroList = new ArrayList<>();
            candidateHeroList.addAll(App.resourceManager.getHeroList());
        }

        // 移除不符合条件的武将
        if (predicate != null && candidateHeroList != null) {
            // Entries that fail the predicate are removed in place, from the candidate list and
            // from the mercenary list too.
            Iterator<Hero> it = candidateHeroList.iterator();
            while (it.hasNext()) {
                Hero hero = it.next();
                if (!predicate.test(hero)) {
                    it.remove();
                }
            }

            if (mercenaryList != null) {
                Iterator<Mercenary> itTown = mercenaryList.iterator();
                while (itTown.hasNext()) {
                    Hero mercenary = itTown.next().getHero();
                    if (!predicate.test(mercenary)) {
                        itTown.remove();
                    }
                }
            }
        }

        // Sorts by descending score. Each score is cast to int first, so 7.9 and 7.2 both become 7
        // and compare as equal.
        Collections.sort(candidateHeroList, (h1, h2) -> compareByScore(h1, h2));
        formation.reloadHero(candidateHeroList, mercenaryList);
    }

    private static int compareByScore(Hero h1, Hero h2) {
        // Example: h1 = 120.5 and h2 = 300 gives 300 − 120 = 180 > 0, so h1 sorts after h2.
        return (int) h2.getScore() - (int) h1.getScore();
    }

    private void refreshFormationInfo() {
        // Scored in conquest mode whenever a resurrection function was supplied.
        int score = formation.getScore(resurrectionFunc != null);
        tvContent.setText(MessageFormat.format("当前阵型战力:{0}", score));
        List<Relation> relations = formation.getRelations();
        tvRelation.setText(Html.fromHtml(formation.getRelationDescription(relations)));
        tvSkill.setText(Html.fromHtml(formation.getRelationSkillDescription(relations)));
        // The note appears only when at least one relation exists. INVISIBLE keeps its layout
        // space, so the other rows do not shift.
        if (!Fusion.isEmpty(relations)) {
            tvNote.setVisibility(View.VISIBLE);
            // Renders, for example, level 3 and 15 as "合体技等级:3;<br>触发概率:15%", with both values in
            // yellow.
            tvNote.setText(Html.fromHtml(new StringBuilder().append("合体技等级:")
                    .append("<font color='yellow'>").append(formation.getSkillLevel()).append("</font>")
                    .append(";<br>触发概率:")
                    .append("<font color='yellow'>").append(formation.getSkillProbability()).append("%</font>").toString()));
        } else {
            tvNote.setVisibility(View.INVISIBLE);
        }
    }

    // 武将选择界面
    private void showHeroSelection(Context context, int index) {

        String title = Formations.positionName(index);

        // placeHero's Boolean is returned to the selection dialog as its filter answer. The
        // candidate and mercenary lists are passed as the same objects this dialog holds.
        FormationHeroSelectionDialog.newBuilder(context)
                .withTitle(title + "武将选择")
                .withHeroes(candidateHeroList)
                .withMercenaries(mercenaryList)
                .withResurrectionFunc(resurrectionFunc)
                .withFilter(hero -> placeHero(index, hero))
                .show();
    }

    private Boolean placeHero(int index, Hero hero) {
        List<Hero> hl = formation.getHeroList();

        // A null hero means the chosen slot is cleared.
        if (hero == null) {
            hl.set(index, null);

            // 更新阵型栏中的武将
            adapter.setNewData(HeroSection.listFrom(hl, FormationDialog::acceptAnyCandidate));

            // 更新布阵数据
            refreshFormationInfo();

            // 关闭武将选择界面
            return true;
        }

        // Only dead non-mercenary heroes in conquest mode land here. Placement waits until the
        // user picks the hero again after the resurrection result has refreshed its HP.
        if (hero.getHealthPoint() <= 0 && !hero.isMercenary() && resurrectionFunc != null) {

            List<Things> things = App.resourceManager.getThingsByCategory(ThingCategory.ConquestResurrectionOrder);

            // At least one ConquestResurrectionOrder item must be owned to offer resurrection.
            if (things == null || things.size() <= 0) {
                MessageDialog.newBuilder(getContext()).setContent("该武将已经死亡,无法参战").build();
                return false;
            }

            // 复活武将对话框
            ConfirmDialog.create(getContext())
                    .content("确定要复活武将" + hero.getType().getName() + "吗？")
                    .func0(() -> {
                        // On confirm, resurrectHero calls resurrectionFunc; the new HP arrives
                        // later through onResurrectionResult.
                        return resurrectHero(hero);
                    })
                    .show();

            // 不关闭对话框,等待复活操作完成
            return false;
        }

        // 如果该武将已在阵型中,先从原位置移除
        int fromIndex = hl.indexOf(hero);
        // Moving a hero already in the formation leaves its old slot empty. For example, a hero in
        // slot 0 chosen for slot 3 gives slot 0 null and slot 3 that hero.
        if (fromIndex >= 0) {
            hl.set(fromIndex, null);
        }

        // 佣兵重复,需要干掉
        if (hero.isMercenary()) {
            // Every mercenary slot is cleared before placement, including the target slot, so at
            // most one mercenary remains.
            for (int i = 0; i < hl.size(); i++) {
                if (hl.get(i) != null && hl.get(i).isMercenary()) {
                    hl.set(i, null);
                }
            }
        }

        // 把选中的武将放过来
        hl.set(index, hero);

        // 刷新阵型信息,保留武将的血量和怒气
        int hp = hero.getHealthPoint();
        // The hero's HP and fury are saved here and written back after refreshFormationInfo,
        // whatever the scoring calls do to them.
        double fury = hero.getFury();
        refreshFormationInfo();
        hero.setHealthPoint(hp);
        hero.setFury(fury);

        // 重新组织section数据
        adapter.setNewData(HeroSection.listFrom(hl, FormationDialog::acceptAnyHero));

        return true;
    }

    /**
     * The Boolean from resurrectionFunc is ignored, and true is always returned to the confirm
     * dialog.
     */
    private Boolean resurrectHero(Hero hero) {
        // 执行复活操作
        resurrectionFunc.call(hero.getType(), hero.getGameDataId());
        return true;
    }

    public static FormationDialogBuilder create(Context context) {
        return new FormationDialogBuilder(context);
    }

    /**
     * Each with-method only stores a value on the dialog; nothing is read until show() triggers
     * initEventAndData.
     */
    public static class FormationDialogBuilder {

        private final FormationDialog dialog;

        public FormationDialogBuilder(Context context) {
            dialog = new FormationDialog(context);
        }

        public FormationDialogBuilder withTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public FormationDialogBuilder withTitleRes(int res) {
            dialog.setTitle(res);
            return this;
        }

        public FormationDialogBuilder withFormation(Formation formation) {
            dialog.setFormation(formation);
            // The snapshot is taken now, so later changes to the formation before the dialog is
            // cancelled are not part of what onCancel restores.
            dialog.setOriginalFormationStr(JSON.toJSONString(formation));
            return this;
        }

        public FormationDialogBuilder withCandidateHeroes(List<Hero> candidateHeroes) {
            dialog.setCandidateHeroList(candidateHeroes);
            return this;
        }

        public FormationDialogBuilder withDoneText(String doneText) {
            dialog.setDoneText(doneText);
            return this;
        }

        public FormationDialogBuilder withMercenaries(List<Mercenary> mercenaries) {
            dialog.setMercenaryList(mercenaries);
            return this;
        }

        public FormationDialogBuilder withDone(Func0<Boolean> done) {
            dialog.setDone(done);
            return this;
        }

        public FormationDialogBuilder withResurrectionFunc(Func2<HeroType, Integer, Boolean> resurrectionFunc) {
            dialog.setResurrectionFunc(resurrectionFunc);
            return this;
        }

        public FormationDialogBuilder withPredicate(Predicate<Hero> predicate) {
            dialog.setPredicate(predicate);
            return this;
        }

        /**
         * Returns the dialog itself so the caller can keep a handle on it after it is shown.
         */
        public FormationDialog show() {
            dialog.show();
            return dialog;
        }

    }

    /**
     * This and the two filters below all return true, so HeroSection.listFrom gets a filter that
     * rejects no hero.
     */
    private static boolean acceptAnyHero(Hero hero) {
        return true;
    }

    private static boolean acceptAnyCandidate(Hero hero) {
        return true;
    }

    private static boolean acceptAnyListed(Hero hero) {
        return true;
    }

    @Override
    protected int getLayout() {
        // The layout must contain the seven view ids bound by the annotations above.
        return R.layout.dialog_formation;
    }

}
