/*
 * Hero screen that reads a HeroType from the launching intent, shows an avatar with a star badge
 * and four summary labels, and hosts four tab fragments. The fragments read the hero type back
 * through getHeroType. start builds the intent, and initEventAndData validates it and then sets up
 * the views in order. onGameContextUpdate reloads the hero from App.resourceManager whenever the
 * game context changes, and each tab selection is checked against the active guide step.
 */
package com.evlelix.sanguo.view.hero;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.BaseContextActivity;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.support.Resource;
import com.evlelix.support.model.LabelItem;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class HeroActivity extends BaseContextActivity<GamePresenter> {

    @BindView(R.id.avator)
    ImageView ivAvator;
    @BindView(R.id.top_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Tab titles pair with the fragments list below by index, so both lists must keep the same
     * order and length.
     */
    final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>() {
        {
            add(new TabEntity("武将属性"));
            add(new TabEntity("提升武将"));
            add(new TabEntity("武将升阶"));
            add(new TabEntity("星宿"));
        }
    };

    ArrayList<Fragment> fragments = new ArrayList<Fragment>() {
        {
            add(new DetailFragment());
            add(new ImproveFragment());
            add(new IntroFragment());
            add(new HeroStarFragment());
        }
    };

    DisplayItemAdapter<LabelItem> attributeAdapter;
    private HeroType heroType;
    private Hero hero;

    /**
     * Fragments call this to learn which hero to show; it stays null until initEventAndData has
     * read the intent.
     */
    public HeroType getHeroType() {
        return heroType;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_hero;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context, HeroType hero) {
        Intent intent = new Intent(context, HeroActivity.class);
        // The extra key hero must match the key read back in initEventAndData.
        intent.putExtra("hero", hero);
        context.startActivity(intent);
    }

    @Override
    protected void initEventAndData(Bundle saveInstanceState) {
        // Each failed check below finishes the activity and returns before any view is set up.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }
        heroType = (HeroType) getIntent().getSerializableExtra("hero");

        if (heroType == null) {
            ToastUtils.showFail("没有此类武将");
            finish();
            return;
        }

        setToolBar(toolbar, heroType.getName());

        hero = App.resourceManager.findHero(heroType);
        if (hero == null) {
            ToastUtils.showFail("没有此武将");
            finish();
            return;
        }

        // The adapter must exist before onGameContextUpdate, which fills it; the grid shows the
        // labels in two columns.
        attributeAdapter = new DisplayItemAdapter<>(R.layout.recycle_item_small, null);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(attributeAdapter);
        SoundEffects.playEffect(Resource.getHeroEffect(heroType.getName(), "登场"));

        onGameContextUpdate();

        // Tabs are attached only after every check has passed, so the fragments they show can read
        // a non-null heroType.
        tabLayout.setTabData(tabEntities, this, R.id.container, fragments);
        tabLayout.setOnTabSelectListener((TabSelectListener) this::checkGuide);
    }

    /**
     * 检查引导
     */
    private void checkGuide(int position) {
        // When one of the three guide steps is active, picking a tab other than that step's
        // position shows the step's name as an error and jumps back to tab 0. With no active step,
        // any tab is allowed.
        GuideType guideType = GuideType.getActivate(GuideType.Exp3, GuideType.Equip3, GuideType.Skill3);
        if (guideType != null) {
            if (guideType.getPosition() == position && guideType.getPosition() == position) {

            } else {
                ToastUtils.showFail(guideType.getName());
                tabLayout.setCurrentTab(0);
            }
        }
    }

    @Override
    public void onGameContextUpdate() {
        // Reloads the hero on each update, so the avatar and labels follow the latest stored
        // state; a missing hero leaves the old display in place.
        hero = App.resourceManager.findHero(heroType);
        if (hero != null) {
            Bitmap bitmap = createAvatar(hero);
            if (bitmap != null) {
                ivAvator.setImageBitmap(bitmap);
            }
            List<LabelItem> data = new ArrayList<>();
            data.add(new LabelItem("等级:" + hero.getLevel()));
            data.add(new LabelItem(hero.getType().getCategory().getDescription()));
            data.add(new LabelItem("星级:" + hero.getStar() + " 阶等:" + hero.getJieLevel().getName()));
            data.add(new LabelItem("武将战力:" + (int) hero.getScore()));

            attributeAdapter.setNewData(data);
        }
    }

    /**
     * 设置英雄头像
     */
    private Bitmap createAvatar(Hero hero) {
        // The badge file name comes from the star count, so a 3-star hero loads FACE/sss3.png.
        Bitmap star = Resource.loadBitmap(getActivity(), "FACE/sss" + hero.getStar() + ".png");
        Bitmap avator = Resource.loadBitmap(getActivity(), hero.getAvatar());

        // With no avatar this returns null and the image view keeps its old image; with no badge
        // it returns the avatar alone.
        if (avator == null) return null;
        if (star == null) {
            return avator;
        }

        Bitmap newBitmap = Bitmap.createBitmap(avator.getWidth(), avator.getHeight(), avator.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(avator, 0, 0, null);
        // Places the badge in the bottom-right corner, 5 pixels in from each edge; a 100×100
        // avatar with a 20×20 badge draws it at (75, 75).
        canvas.drawBitmap(star, avator.getWidth() - star.getWidth() - 5, avator.getHeight() - star.getHeight() - 5, null);
        return newBitmap;
    }
}
