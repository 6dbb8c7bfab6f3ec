/*
 * Shows the current pet's skill list above a two-tab bar. The first tab refreshes the skill for a
 * fee after confirmation, and the second replaces the active skill with a pending new one. The pet
 * is read from PetContext, and the host activity is finished when none is set. The presenter
 * callbacks learnSkill and applyNewSkill change the pet, reattach it to its hero, refresh the
 * label and list, and post a GameContext update.
 */
package com.evlelix.sanguo.view.pet;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Pet;
import com.evlelix.sanguo.model.enumrate.SkillAugmentType;
import com.evlelix.sanguo.presenter.PetPresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.support.model.LabelItem;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;

import rx.functions.Action1;

public class PetSkillFragment extends BaseFragment<PetPresenter> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;

    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity(1, "刷新(100元宝)"));
        }
    };
    /**
     * The first entry's label is replaced in updateRefreshTimes with one showing today's remaining
     * refresh count.
     */
    final ArrayList<CustomTabEntity> skillTabs = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity(1, "刷新(100元宝)"));
            add(new TabEntity(2, "替换成新技能"));
        }
    };
    DisplayItemAdapter<LabelItem> adapter;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        final Pet pet = PetContext.getInstance().getPet();
        // Leaving early means the adapter and tab listener are never set up for this fragment.
        if (pet == null) {
            getActivity().finish();
            return;
        }
        adapter = new DisplayItemAdapter<LabelItem>();
        recyclerView.setAdapter(adapter);
        adapter.setListener((index, item) -> onLabelItemClick(index, item));

        tabLayout.setTabData(skillTabs);
        // The listener captures the pet read at setup, so later refresh and replace requests act
        // on that instance.
        tabLayout.setOnTabSelectListener((TabSelectListener) index -> onSkillTabSelected(pet, index));
        updateRefreshTimes();
    }

    private static void onLabelItemClick(Integer i, LabelItem item) {
    }

    private void onSkillTabSelected(Pet pet, int index) {
        final Action1<SkillAugmentType> func = type -> learnSkill(pet, type);
        final Action1<Void> func1 = aVoid -> applyNewSkill(pet, aVoid);
        // Tab indices follow the order in skillTabs: 0 is refresh and 1 is replace, and any other
        // index does nothing.
        switch (index) {
            case 0:
                ConfirmDialog.create(getActivity())
                        .content("确定要花费100元宝刷新技能吗？")
                        .func0(() -> requestSkillRefresh(pet, func))
                        .show();
                break;
            case 1:
                final SkillAugmentType newSkillType = pet.getNewSkillType();
                // With no pending skill the request is never sent; only an error is shown.
                if (newSkillType == null) {
                    showError(0, "当前没有新技能可供替换");
                } else {
                    ConfirmDialog.create(getActivity())
                            .content("确认使用新技能替换旧的技能吗")
                            .func0(() -> requestSkillReplace(pet, func1))
                            .show();
                }

                break;
        }
    }

    // A pet without a skill learns the refreshed one directly, otherwise it is kept as a candidate
    private void learnSkill(Pet pet, SkillAugmentType type) {
        // A first skill starts at level 1. The hero matching the pet's heroType gets the pet
        // reattached and is reloaded so the skill takes effect, and this step is skipped when no
        // such hero is found.
        final SkillAugmentType skillType = pet.getSkillType();
        if (skillType == null) {
            pet.setSkillType(type);
            pet.setSkillLevel(1);
            final Hero hero = App.resourceManager.findHero(pet.getHeroType());
            if (hero != null) {
                hero.setPet(pet);
                hero.reload();
            }
        } else {
            pet.setNewSkillType(type);
        }
        updateRefreshTimes();
        GameContext.postUpdate();
    }

    private void applyNewSkill(Pet pet, Void aVoid) {
        // Clearing the pending skill afterwards makes a later replace attempt report that there is
        // nothing to replace.
        pet.setSkillType(pet.getNewSkillType());
        pet.setNewSkillType(null);
        final Hero hero = App.resourceManager.findHero(pet.getHeroType());
        if (hero != null) {
            hero.setPet(pet);
            hero.reload();
        }
        updateRefreshTimes();
        GameContext.postUpdate();
    }

    /**
     * Both request helpers return true immediately; the real outcome arrives later through the
     * Action1 callback passed to the presenter.
     */
    private Boolean requestSkillRefresh(Pet pet, Action1 action1) {
        presenter.refreshSkill(pet.getId(), action1);
        return true;
    }

    private Boolean requestSkillReplace(Pet pet, Action1 action1) {
        presenter.replaceSkill(pet.getId(), action1);
        return true;
    }

    @Override
    protected void onSwitchTo() {
        updateRefreshTimes();
    }

    private void updateRefreshTimes() {
        // The label is built from the resource manager's remaining count, so a count of 3 places 3
        // inside the label text.
        final String label = MessageFormat.format("刷新(今日剩余{0}次)", App.resourceManager.getRemainHorseSkillRefreshTimes());
        skillTabs.set(0, new TabEntity(1, label));
        // The tab data is set again so the bar shows the rebuilt first label.
        tabLayout.setTabData(skillTabs);

        // The skill list is read again from PetContext at call time, not from the pet captured in
        // initEventAndData.
        final Pet pet = PetContext.getInstance().getPet();

        if (pet != null) {
            adapter.setNewData(pet.getSkillList());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_skill;
    }

}
