/*
 * Lists the player's pets in a two-column staggered grid under a three-tab bottom bar. Tab 0 shows
 * unhatched eggs, tab 1 shows hatched pets, and tab 2 only opens a notes dialog without touching
 * the list. Every load goes through presenter.loadPetList, whose callback stores the full list in
 * the PetContext singleton, then filters and sorts it for selectedTab. Tapping an egg asks for
 * confirmation and then opens it through the presenter, which reloads the list and shows the
 * reward. Tapping a hatched pet stores it in PetContext before starting PetActivity.
 */
package com.evlelix.sanguo.view.pet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Predicate;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Pet;
import com.evlelix.sanguo.presenter.PetPresenter;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.BaseContextActivity;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.support.Fusion;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.val;

public class PetListActivity extends BaseContextActivity<PetPresenter> {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The order of these tabs matters, because onTabSelected and onPetsLoaded compare positions
     * directly: 0 means eggs, 1 means pets and 2 means notes.
     */
    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity(0, "我的坐骑蛋"));
            add(new TabEntity(1, "我的坐骑"));
            add(new TabEntity(2, "坐骑说明"));
        }
    };
    /**
     * Only ever 0 or 1, because index 2 is handled before assignment; it chooses both the list
     * filter and the toolbar title.
     */
    private int selectedTab = 0;
    private DisplayItemAdapter<Pet> adapter;

    @Override
    protected void initInject() {
        val activityComponent = getActivityComponent();
        activityComponent.inject(this);
    }

    public static void start(Context context) {
        val intent = new Intent(context, PetListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, "我的坐骑蛋");
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter starts with no data; the first onPetsLoaded call fills it, and until then
        // the empty view is shown.
        adapter = new DisplayItemAdapter<>(R.layout.item_section_content, null);
        adapter.setEmptyView(new EmptyView(getActivity(), "当前列表为空!"));
        adapter.setListener((index, pet) -> onPetItemClick(index, pet));
        recyclerView.setAdapter(adapter);
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener((TabSelectListener) index -> onTabSelected(index));
        loadPets();
    }

    /**
     * A hatched pet is handed over through PetContext rather than the intent, so screens that read
     * PetContext.getPet, such as PetSkillFragment, see the chosen pet.
     */
    private void onPetItemClick(Integer index, Pet pet) {
        if (pet.isEgg()) {
            ConfirmDialog.create(getActivity())
                    .content("确定要打开这颗" + pet.getTitle() + "吗")
                    .func0(() -> openEgg(pet))
                    .show();
        } else {
            PetContext.getInstance().setPet(pet);
            PetActivity.start(getActivity());
        }
    }

    /**
     * The opened pet arrives asynchronously in showGetPetDialog; the immediate true is only the
     * value returned to the confirm dialog's callback.
     */
    private Boolean openEgg(Pet pet) {
        presenter.openEgg(pet.getId(), pet1 -> showGetPetDialog(pet1));
        return true;
    }

    private void showGetPetDialog(Pet pet) {
        // The list is reloaded first, so the opened egg leaves tab 0 and the new pet can appear on
        // tab 1.
        loadPets();
        if (pet.getEffect() != null) {
            SoundEffects.playEffect(pet.getEffect());
        }
        MessageDialog.newBuilder(getActivity()).setContent("恭喜您获得了" + pet.getTitle())
                .build();
    }

    private void onTabSelected(int index) {
        // The last tab only shows the pet notes and does not switch the list
        if (index == 2) {
            ContentDialog.createBuilder(getActivity()).setTitle("坐骑说明").setContent(
                    getString(R.string.pet_note))
                    .build();
        } else {
            // The tab is stored before reloading, because onPetsLoaded reads selectedTab to decide
            // which pets to keep.
            selectedTab = index;
            updateToolBarTitle();
            loadPets();
        }
    }

    private void updateToolBarTitle() {
        if (selectedTab == 0) {
            setToolBar(toolbar, "我的坐骑蛋");
        } else {
            setToolBar(toolbar, "我的坐骑");
        }
    }

    private void loadPets() {
        presenter.loadPetList(list -> onPetsLoaded(list));
    }

    /**
     * The unfiltered list is stored in PetContext before any filtering, so the context holds both
     * eggs and pets whichever tab is active. A null or empty result still replaces the adapter
     * data with an empty list, which brings up the empty view.
     */
    private void onPetsLoaded(List list) {
        PetContext.getInstance().setPets(list);
        if (!Fusion.isEmpty(list)) {
            val list1 = new ArrayList<Pet>();
            // First tab lists eggs sorted by type, the other lists hatched pets sorted by level
            if (selectedTab == 0) {
                Stream.of(list).filter((Predicate<Pet>) Pet::isEgg).forEach((Consumer<Pet>) list1::add);
                Collections.sort(list1, (pet, pet1) -> comparePetType(pet, pet1));
            } else {
                Stream.of(list).filter((Predicate<Pet>) pet -> isNotEgg(pet)).forEach((Consumer<Pet>) list1::add);
                Collections.sort(list1, (pet, pet1) -> compareLevel(pet, pet1));
            }
            adapter.setNewData(list1);
        } else {
            adapter.setNewData(new ArrayList<Pet>());
        }
    }

    /**
     * Sorts by descending type ordinal: comparing ordinal 1 against ordinal 3 gives 3 - 1 = 2, so
     * the ordinal-3 pet comes first.
     */
    private static int comparePetType(Pet pet, Pet pet1) {
        return pet1.getType().ordinal() - pet.getType().ordinal();
    }

    private static boolean isNotEgg(Pet pet) {
        return !pet.isEgg();
    }

    /**
     * Sorts by descending level: levels 5 and 8 give 8 - 5 = 3, so the level-8 pet is placed
     * before the level-5 one.
     */
    private static int compareLevel(Pet pet, Pet pet1) {
        return pet1.getLevel() - pet.getLevel();
    }

    @Override
    public void onGameContextUpdate() {
        loadPets();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pet_list;
    }

}
