/*
 * Runs the pet screen. It reads the current pet from the PetContext singleton, plays the pet's
 * effect sound, titles the toolbar, and puts an info fragment and a skill fragment, looked up by
 * class name through findOrCreate, into one container. Only fragments that are not yet added join
 * the single transaction, so attached ones are not added twice. Back navigation goes to the info
 * fragment first and closes the screen only from there.
 */
package com.evlelix.sanguo.view.pet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.entity.Pet;
import com.evlelix.sanguo.presenter.SimplePresenter;

public class PetActivity extends BaseActivity<SimplePresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Leaves before PetContext is read when game data is missing.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }

        Pet pet = PetContext.getInstance().getPet();
        // With no selected pet there is nothing to show, so the screen closes.
        if (pet == null) {
            safeFinish();
            return;
        }

        if (pet.getEffect() != null) {
            SoundEffects.playEffect(pet.getEffect());
        }

        PetContext.getInstance().setPet(pet);
        setToolBar(toolbar, pet.getTitle());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        fragmentMap.put(PetInfoFragment.class.getName(), findOrCreate(PetInfoFragment.class.getName(), new PetInfoFragment()));
        fragmentMap.put(PetSkillFragment.class.getName(), findOrCreate(PetSkillFragment.class.getName(), new PetSkillFragment()));

        // The isAdded filter keeps fragments that are already attached out of a second add to
        // R.id.container.
        Stream.of(fragmentMap)
                .filter(m -> !m.getValue().isAdded())
                .forEach(m -> transaction.add(R.id.container, m.getValue(), m.getKey()));

        transaction.commit();

        SwitchTo(0);
    }

    @Override
    public void onBackPressedSupport() {
        // With no current fragment, or when the info fragment is showing, back closes the
        // activity; from any other fragment it returns to the info fragment.
        if (currentFragmentName == null) {
            safeFinish();
            return;
        }
        if (currentFragmentName.equals(PetInfoFragment.class.getName())) {
            safeFinish();
            return;
        }
        SwitchTo(PetInfoFragment.class.getName());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pet;
    }
}
