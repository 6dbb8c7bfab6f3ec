/*
 * Lets the player view, equip, replace and drop the stars in a hero's five star slots. Clicking a
 * slot does one of three things: it shows why the slot is locked, opens a detail dialog with
 * replace and drop actions for an equipped star, or opens the bag. Replacing also opens the bag,
 * whose list is filtered, sorted and shown for selection. Each equip or drop result from the
 * presenter updates the hero's star array in App.resourceManager and the bag in StarContext, then
 * redraws the slots through refresh.
 */
package com.evlelix.sanguo.view.hero;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.data.EquipmentViews;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.star.StarDetailDialog;
import com.evlelix.sanguo.view.star.model.Star;
import com.evlelix.sanguo.view.star.model.StarType;
import com.evlelix.sanguo.view.star.presenter.StarContext;
import com.evlelix.sanguo.view.star.presenter.StarContract;
import com.evlelix.sanguo.view.star.presenter.StarPresenter;
import com.evlelix.support.Fusion;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

/**
 * 武将星宿
 */
public class HeroStarFragment extends GameContextFragment<StarPresenter> implements StarContract.View {
    @BindView(R.id.star1)
    TextView star1;
    @BindView(R.id.star2)
    TextView star2;
    @BindView(R.id.star3)
    TextView star3;
    @BindView(R.id.star4)
    TextView star4;
    @BindView(R.id.star5)
    TextView star5;
    private HeroType heroType;
    /**
     * initEventAndData replaces this with the display width in pixels before the first refresh,
     * which passes it to each slot binding.
     */
    private int screenWidth = 128;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }


    private void onStarClicked(View view) {
        Hero hero = App.resourceManager.findHero(heroType);
        if (hero == null) return;

        // The slot index is read from the view's tag, which must hold an Integer.
        int pos = (int) view.getTag();

        String hint = EquipmentViews.getUnlockHint(hero, pos);
        // A non-empty unlock hint means the slot is still locked, so the hint is shown as an error
        // and nothing opens.
        if (!Fusion.isEmpty(hint)) {
            showError(0, "需要" + EquipmentViews.getUnlockHint(hero, pos));
            return;
        }

        Star star = hero.getEquippedStar(pos);
        if (star != null) {
            StarDetailDialog.newInstance(getActivity()).setContent(star.getDescriptionInBag())
                    .setStar(star)
                    .setLabel0(getString(R.string.star_replace)).setFunc0(() -> replaceStar(pos))
                    .setLabel1(getString(R.string.star_drop)).setFunc1(() -> dropStar(pos)).show();
        } else {
            openBag(pos);
        }
    }

    Action1<View> clickListener = view -> onStarClicked(view);

    private Boolean replaceStar(int pos) {
        return openBag(pos);
    }

    private Boolean dropStar(int pos) {
        // The drop result arrives later through the callback with the updated bag; the Boolean
        // returned here comes from the presenter.
        return presenter.drop(heroType, pos, stars -> onStarDropped(pos, stars));
    }

    private void onStarDropped(int pos, List<Star> stars) {
        setStarAt(pos, null);
        StarContext.getInstance().setStarsInBag(stars);
        refresh();
    }

    private boolean openBag(int pos) {
        // Reports true at once; the selection dialog opens later, when the presenter delivers the
        // bag.
        presenter.enterBag(stars -> showStarSelection(pos, stars));
        return true;
    }

    private void showStarSelection(int pos, List<Star> stars) {
        if (!Fusion.isEmpty(stars)) {
            // Ids are set to each star's index in the bag list before filtering, so the id later
            // passed to equip still points into the bag as delivered, even after items are removed
            // or reordered.
            for (int i = 0; i < stars.size(); i++) {
                stars.get(i).setId(i);
            }
            //过滤掉日月之晶
            Iterator<Star> iterator = stars.iterator();
            while (iterator.hasNext()) {
                Star star = iterator.next();
                if (star.getStarType() == StarType.RiYueZhiJing) {
                    iterator.remove();
                }
            }
        }
        // Checked again because filtering can empty the list, in which case only the error shows.
        if (!Fusion.isEmpty(stars)) {
            Collections.sort(stars, (pre, current) -> compareStarType(pre, current));
            SelectionDialog.<Star>builder(getActivity())
                    .setTitle("请选择星宿")
                    .setAdapter(new DisplayItemAdapter<>(stars))
                    .setItemCallback((integer, star) -> equipStar(pos, integer, star))
                    .show();
        } else {
            showError(0, "没有可以装备的星宿");
        }
    }

    private static int compareStarType(Star pre, Star current) {
        // Sorts by star type ordinal, highest first: for ordinals 2 and 5 this gives 5 − 2 = 3, so
        // the type with ordinal 5 comes first.
        return current.getStarType().ordinal() - pre.getStarType().ordinal();
    }

    private Boolean equipStar(int pos, Integer i, Star star) {
        // The star's stored bag index is sent as the id, not the dialog's own integer argument,
        // since sorting changed the order.
        presenter.equip(heroType, star.getId(), pos, stars -> onStarEquipped(pos, star, stars));
        return true;
    }

    private void onStarEquipped(int pos, Star star, List<Star> stars) {
        setStarAt(pos, star);
        StarContext.getInstance().setStarsInBag(stars);
        refresh();
    }

    private void setStarAt(int pos, Star star) {
        Hero hero = App.resourceManager.findHero(heroType);
        if (hero == null) {
            return;
        }
        // A hero with no star array gets a new five-slot one. A slot index past the array's end
        // leaves the array unchanged, but the array is still stored and the hero saved.
        Star[] stars = hero.getStars();
        if (stars == null) {
            stars = new Star[5];
        }
        if (stars.length > pos) {
            stars[pos] = star;
        }
        hero.setStars(stars);
        App.resourceManager.updateHero(hero);
    }

    @Override
    protected void initEventAndData() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // heroType, the click listeners and the first refresh are set up only under HeroActivity;
        // under any other host the slots stay unbound.
        if (getActivity() instanceof HeroActivity) {
            heroType = ((HeroActivity) getActivity()).getHeroType();

            Rxv.clicks(star1, clickListener);
            Rxv.clicks(star2, clickListener);
            Rxv.clicks(star3, clickListener);
            Rxv.clicks(star4, clickListener);
            Rxv.clicks(star5, clickListener);

            refresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hero_star;
    }

    @Override
    public void refresh() {
        if (heroType == null) return;

        Hero hero = App.resourceManager.findHero(heroType);
        if (hero == null) return;

        // Slots 0 to 4 are bound to star1 through star5, each with the same empty image and screen
        // width.
        EquipmentViews.bindStarSlot(getActivity(), star1, 0, R.drawable.empty_equip, hero, screenWidth);
        EquipmentViews.bindStarSlot(getActivity(), star2, 1, R.drawable.empty_equip, hero, screenWidth);
        EquipmentViews.bindStarSlot(getActivity(), star3, 2, R.drawable.empty_equip, hero, screenWidth);
        EquipmentViews.bindStarSlot(getActivity(), star4, 3, R.drawable.empty_equip, hero, screenWidth);
        EquipmentViews.bindStarSlot(getActivity(), star5, 4, R.drawable.empty_equip, hero, screenWidth);
    }
}
