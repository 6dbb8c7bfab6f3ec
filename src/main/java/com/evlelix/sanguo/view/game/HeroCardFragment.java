/*
 * Shows hero cards in a two-column grid built by HeroCardSection.listFrom. Tapping a card that
 * holds a hero plays that hero's entrance sound and opens a ConfirmDialog. The dialog names the
 * hero's exclusive weapon, if there is one, and offers a button that opens the battle-drop
 * selection for the hero's card type. refresh rebuilds the sections, and onHiddenChanged only
 * redraws the existing ones.
 */
package com.evlelix.sanguo.view.game;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.HeroCardSection;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.SectionAdapter;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.support.Resource;

import java.text.MessageFormat;

/**
 * 武将碎片
 */
public class HeroCardFragment extends GameContextFragment<GamePresenter> {

    private SectionAdapter<HeroCardSection> adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new SectionAdapter<>(HeroCardSection.listFrom());
        recyclerView.setAdapter(adapter);
        adapter.setListener(this::onHeroCardClicked);
    }

    private void onHeroCardClicked(Integer pos, HeroCardSection data) {
        final HeroType hero = data.getObject();
        // Sections whose object is null do nothing on tap.
        if (hero != null) {
            SoundEffects.playEffect(Resource.getHeroEffect(hero.getName(), "登场"));

            ThingType weapon = hero.getWeapon();

            // With weapon W and hero H the text becomes "专属武器:W", then a newline and the prompt
            // naming H. Without a weapon, the text starts with that newline.
            StringBuilder content = new StringBuilder();
            if (weapon != null) {
                content.append("专属武器:").append(weapon.getName());
            }

            // MessageFormat replaces {0} with the hero's name.
            content.append(MessageFormat.format("\n努力奋战去获取{0}吧!", hero.getName()));

            ConfirmDialog.create(getActivity())
                    .content(content.toString())
                    .label0("获得途径")
                    .func0(() -> acquireHeroCard(hero))
                    .show();
        }
    }

    /**
     * The hero's card type selects which battle drops the selection dialog offers.
     */
    private Boolean acquireHeroCard(HeroType hero) {
        CommonDialogs.showBattleDropSelection(getActivity(), hero.getCardType());
        return true;
    }

    /**
     * Becoming visible again redraws the current data without rebuilding the list. refresh is what
     * rebuilds it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        adapter.setNewData(HeroCardSection.listFrom());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_hero_card;
    }

}
