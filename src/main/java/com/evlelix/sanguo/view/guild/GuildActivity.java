/*
 * Hosts the guild screens as fragments in one container and switches between them by class name. A
 * caller opens it through startActivity with a fragment class name under the "fragment" extra.
 * initEventAndData registers the entry and join fragments, then switches using that launching
 * intent. The back key returns to the entry fragment before it closes the screen.
 */
package com.evlelix.sanguo.view.guild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.SimplePresenter;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.entity.GuildData;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class GuildActivity extends BaseActivity<SimplePresenter> {

    /**
     * Bound by Butter Knife and not read in this class, hence the warning suppression.
     */
    @BindView(R.id.toolbar)
    @SuppressWarnings("unused")
    Toolbar toolbar;

    /**
     * 搜索到的公会
     */
    @Getter
    @Setter
    private List<GuildData> searchResult;


    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }


    /**
     * 打开界面
     *
     * @param context
     */
    public static void startActivity(Context context, String fragment) {
        Intent intent = new Intent(context, GuildActivity.class);
        // The extra key "fragment" pairs with the getIntent() passed to SwitchTo in
        // initEventAndData.
        intent.putExtra("fragment", fragment);
        context.startActivity(intent);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        setWindowTitle(getString(R.string.guild_title));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Each fragment is keyed by its class name, which is also the tag it is added under and
        // the name compared with currentFragmentName on back press.
        fragmentMap.put(GuildEntryFragment.class.getName(), findOrCreate(GuildEntryFragment.class.getName(), new GuildEntryFragment()));
        fragmentMap.put(GuildJoinFragment.class.getName(), findOrCreate(GuildJoinFragment.class.getName(), new GuildJoinFragment()));
        // After recreation the fragment manager may already hold fragments under these tags, so
        // only tags it can't find are added; adding them again would put duplicates into the
        // container.
        Stream.of(fragmentMap)
                .filter(entry -> getSupportFragmentManager().findFragmentByTag(entry.getKey()) == null)
                .forEach(entry -> transaction.add(R.id.container, entry.getValue(), entry.getKey()));

        // The transaction is committed before SwitchTo runs, so the switch works on fragments
        // already added.
        transaction.commit();

        SwitchTo(getIntent());
    }

    @Override
    public void onBackPressedSupport() {
        // 不在公会入口页时回到入口页, 否则关闭界面
        if (currentFragmentName != null && !currentFragmentName.equals(GuildEntryFragment.class.getName())) {
            SwitchTo(GuildEntryFragment.class.getName());
        } else {
            safeFinish();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_guild;
    }
}
