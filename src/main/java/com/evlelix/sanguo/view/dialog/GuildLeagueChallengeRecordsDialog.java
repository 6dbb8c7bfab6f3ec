/*
 * Shows guild league challenge records in a full-screen dialog, split across a win tab and a loss
 * tab. The full record list is kept in allRecords. Each tab switch rebuilds the adapter's data by
 * filtering that list on the record's result value, 1 for the win tab and 0 for the loss tab, and
 * swaps the empty-state message to match. Tapping a record that carries a battle result starts
 * BattleActivity to replay it. The optional onWinRecordsClick and onLoseRecordsClick hooks run
 * after their tab has been filtered.
 */
package com.evlelix.sanguo.view.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.GuildLeagueChallenge;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.DividerItemDecoration;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import rx.functions.Func0;

@Data
public class GuildLeagueChallengeRecordsDialog extends AbstractBaseDialog {

    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private DisplayItemAdapter<GuildLeagueChallenge> adapter;
    /**
     * Never modified here; each filter pass copies the matching records into a new list.
     */
    private List<GuildLeagueChallenge> allRecords;
    /**
     * Optional; called only when non-null.
     */
    private Func0<Boolean> onWinRecordsClick;
    private Func0<Boolean> onLoseRecordsClick;

    public void setAllRecords(List<GuildLeagueChallenge> records) {
        this.allRecords = records;
    }

    public GuildLeagueChallengeRecordsDialog(Context context) {
        super(context);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.setFullScreen(true);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        toolbar.setTitle("挑战记录");
        toolbar.setNavigationContentDescription("返回");
        // Any item of this menu simply closes the dialog, the same as the navigation button.
        toolbar.inflateMenu(R.menu.formation_menu);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        adapter = new DisplayItemAdapter<>();
        adapter.setListener(this::onRecordClick);
        // Default message, replaced by filterRecords whenever allRecords is set.
        adapter.setEmptyView(new EmptyView(getContext(), "没有查询到挑战记录"));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        recyclerView.setAdapter(adapter);
        setupTabs();
        // Opens on the win records, matching tab position 0.
        filterRecords(1);
    }

    private void onBackClick(View v) {
        this.cancel();
    }

    private boolean onMenuItemClick(MenuItem menuItem) {
        this.cancel();
        return true;
    }

    /**
     * Records without a battle result do nothing. For a replay, the target's heroes go into the
     * SubBattle, and the challenger's heroes go to BattleActivity alongside the stored result.
     */
    private void onRecordClick(Integer i, GuildLeagueChallenge r) {
        BattleResult battleResult = r.getBattleResult();
        if (battleResult != null) {
            SubBattle subBattle = SubBattle.newInstance(Battle.newInstance(BattleType.GUILDLEAGUE), "公会联赛挑战回放", r.getTargetHeroes());
            BattleActivity.start(getContext(), subBattle, battleResult, r.getChallengeHeroes(), true, false);
        }
    }

    private void setupTabs() {
        String[] tabs = new String[]{"进攻胜利", "进攻失败"};
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (String tab : tabs) {
            mTabEntities.add(new TabEntity(tab));
        }
        tabLayout.setTabData(mTabEntities);
        Resources res = getContext().getResources();
        // The same colour is used for selected and unselected tabs, so the text colour does not
        // change with selection.
        int textColor = res.getColor(R.color.master_text_color);
        tabLayout.setTextSelectColor(textColor);
        tabLayout.setTextUnselectColor(textColor);
        // The cast supplies the functional type for the method reference.
        tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);
    }

    private void onTabSelected(int position) {
        // Positions other than 0 and 1 are ignored.
        switch (position) {
            case 0:
                filterRecords(1);
                if (onWinRecordsClick != null) {
                    onWinRecordsClick.call();
                }
                break;
            case 1:
                filterRecords(0);
                if (onLoseRecordsClick != null) {
                    onLoseRecordsClick.call();
                }
                break;
        }
    }

    /**
     * Keeps the records whose getResult() equals result, while -1 keeps every record. A null
     * allRecords returns before the adapter is touched. Example: results [1, 0, 1] filtered with 0
     * show only the second record.
     */
    private void filterRecords(int result) {
        if (allRecords == null) {
            return;
        }
        // For any other value, such as -1, the previous empty view is kept.
        if (result == 1) {
            adapter.setEmptyView(new EmptyView(getContext(), "没有查询到挑战胜利的记录"));
        } else if (result == 0) {
            adapter.setEmptyView(new EmptyView(getContext(), "没有查询到挑战失败的记录"));
        }
        List<GuildLeagueChallenge> records = new ArrayList<>();
        for (GuildLeagueChallenge r : allRecords) {
            if (result != -1 && r.getResult() != result) {
                continue;
            }
            records.add(r);
        }
        adapter.setNewData(records);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_formation_hero_detail;
    }

    public static class Builder {
        private final GuildLeagueChallengeRecordsDialog dialog;

        public Builder(Context context) {
            this.dialog = new GuildLeagueChallengeRecordsDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setAllRecords(List<GuildLeagueChallenge> records) {
            dialog.setAllRecords(records);
            return this;
        }

        public GuildLeagueChallengeRecordsDialog show() {
            this.dialog.show();
            return this.dialog;
        }
    }
}
