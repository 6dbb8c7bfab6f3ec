/*
 * Hosts the enchant screen: a toolbar above a container that holds a hero list fragment and a hero
 * equipment fragment. On setup the activity fills the inherited fragment map with both fragments,
 * adds any not yet attached in one transaction, then shows the first one. The back key goes from
 * the equipment view to the list, and closes the screen from the list or when no fragment is
 * current.
 */
package com.evlelix.sanguo.view.enchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.presenter.contract.StubView;

import java.util.Map;

public class EnchantActivity extends BaseActivity<GamePresenter> implements StubView {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * Starts the screen with no extras, so the fragments must get their hero from elsewhere, such
     * as the bus events the equipment fragment listens for.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EnchantActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        setToolBar(toolbar, getString(R.string.enchant_title));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Reusing whatever findOrCreate returns under the class-name key avoids a second copy of a
        // fragment when the activity is rebuilt with fragments already restored.
        fragmentMap.put(HeroListFragment.class.getName(), findOrCreate(HeroListFragment.class.getName(), new HeroListFragment()));
        fragmentMap.put(HeroEquipFragment.class.getName(), findOrCreate(HeroEquipFragment.class.getName(), new HeroEquipFragment()));

        // Every fragment not yet added is added in one transaction, and that transaction is committed once,
        // before the switch to index 0.
        Stream.of(fragmentMap).forEach(e -> addFragment(transaction, e));

        transaction.commit();

        SwitchTo(0);
    }

    /**
     * Skips fragments that are already added, since adding one twice to a transaction throws; the
     * class name doubles as the fragment tag.
     */
    private static void addFragment(FragmentTransaction transaction, Map.Entry<String, ? extends Fragment> e) {
        if (!e.getValue().isAdded()) {
            transaction.add(R.id.container, e.getValue(), e.getKey());
        }
    }

    @Override
    public void onBackPressedSupport() {
        // A null current name counts as the list view, so a back press before any switch closes
        // the screen.
        if (currentFragmentName == null || currentFragmentName.equals(HeroListFragment.class.getName())) {
            safeFinish();
        } else if (!currentFragmentName.equals(HeroListFragment.class.getName())) {
            SwitchTo(HeroListFragment.class.getName());
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_enchant;
    }
}
