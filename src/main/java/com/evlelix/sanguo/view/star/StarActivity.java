/*
 * Hosts the star screens. It first checks that game data and the shared star info exist, then adds
 * a search fragment and a bag fragment to one container and switches between them, setting the
 * window title to match. Pressing back from the bag returns to search; pressing back from search,
 * or with no current fragment, finishes the screen.
 */
package com.evlelix.sanguo.view.star;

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
import com.evlelix.sanguo.presenter.SimplePresenter;
import com.evlelix.sanguo.view.star.presenter.StarContext;

public class StarActivity extends BaseActivity<SimplePresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int getLayout() {
        return R.layout.activity_star;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void startActivity(Context ctx) {
        ctx.startActivity(new Intent(ctx, StarActivity.class));
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // With game data missing, the screen finishes and returns before any toolbar or fragment
        // setup runs.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }

        // The star fragments read from the StarContext singleton, so without star info the screen
        // closes instead of showing empty views.
        if (StarContext.getInstance().getStarInfo() == null) {
            getActivity().finish();
            return;
        }

        setToolBar(toolbar, getString(R.string.star_title));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragmentMap.put(StarSearchFragment.class.getName(), findOrCreate(StarSearchFragment.class.getName(), new StarSearchFragment()));
        fragmentMap.put(StarBagFragment.class.getName(), findOrCreate(StarBagFragment.class.getName(), new StarBagFragment()));
        // Fragments already attached are skipped, so each entry is added to R.id.container at most
        // once, even when findOrCreate hands back an existing instance.
        Stream.of(fragmentMap).filter(entry -> !entry.getValue().isAdded()).forEach(entry -> ft.add(R.id.container, entry.getValue(),
                entry.getKey()));
        ft.commit();
        SwitchTo(0);
    }

    @Override
    protected boolean SwitchTo(String fragmentName) {
        // Only the title changes here, and only for the two known class names; any other name
        // keeps the current title. The base class does the actual switch.
        if (fragmentName.equals(StarSearchFragment.class.getName())) {
            setWindowTitle(getString(R.string.star_title));
        } else if (fragmentName.equals(StarBagFragment.class.getName())) {
            setWindowTitle(getString(R.string.starbag_title));
        }
        return super.SwitchTo(fragmentName);
    }

    @Override
    public void onBackPressedSupport() {
        // With no current fragment, back falls through to finishing the screen, just as it does
        // from search.
        if (currentFragmentName == null) {
            safeFinish();
        } else if (currentFragmentName.equals(StarSearchFragment.class.getName())) {
            safeFinish();
        } else if (currentFragmentName.equals(StarBagFragment.class.getName())) {
            SwitchTo(StarSearchFragment.class.getName());
        }

    }
}
