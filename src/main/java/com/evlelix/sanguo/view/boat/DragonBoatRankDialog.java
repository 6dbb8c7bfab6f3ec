/*
 * Shows a full-screen, cancelable dialog listing dragon boat mileage ranks, built through the
 * nested Builder, which sets the presenter before showing. When initEventAndData runs, it wires
 * the toolbar, the list and its empty view, then asks the presenter for the rank list. The
 * callback fills the banner with the player's own rank, their total distance and, when present,
 * their last use date, then passes the rank entries to the adapter. The static setting supplies
 * the wording for both the title and the banner. setPresenter has to be called before show, or
 * initialisation closes the dialog at once.
 */
package com.evlelix.sanguo.view.boat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.model.entity.DragonActivitySetting;
import com.evlelix.sanguo.model.entity.DragonBoatRankListResponse;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.AbstractBaseDialog;

import java.text.SimpleDateFormat;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode
public class DragonBoatRankDialog extends AbstractBaseDialog {
    /**
     * Read once when the class loads and shared by every instance; the title uses its mileage tab,
     * and the banner uses its description, carrier unit and item name.
     */
    public static final DragonActivitySetting setting = App.resourceManager.getDragonActivity();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Only Builder.setPresenter assigns this; it stays null otherwise, and a null presenter makes
     * initialisation dismiss the dialog.
     */
    private GamePresenter presenter;
    private DisplayItemAdapter<DragonBoatRankListResponse.DragonBoatRank> adapter;

    private DragonBoatRankDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_dragon_boat_rank;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        // With no presenter nothing can be loaded, so the dialog closes before any listener,
        // adapter or request is set up.
        if (presenter == null) {
            dismiss();
            return;
        }

        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setTitle(getContext().getString(R.string.boat_mileage_rank_title, setting.getMileageTab()));
        toolbar.setNavigationContentDescription(getContext().getString(R.string.action_back));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new DisplayItemAdapter<>();
        adapter.setEmptyView(new EmptyView(getContext(), getContext().getString(R.string.boat_rank_no_player)));
        recyclerView.setAdapter(adapter);

        // The pattern comes from a string resource; one formatter is built here and captured by
        // the callback below for the last-use date.
        SimpleDateFormat sdf = new SimpleDateFormat(getContext().getString(R.string.boat_rank_date_format));

        // bindRankData ignores a null response, so the empty view stays on screen in that case.
        presenter.getDragonRankList(r -> bindRankData(sdf, r));
    }

    private void onNavigationClick(View v) {
        this.dismiss();
    }

    /**
     * Builds the banner by appending up to three formatted resources in order: own rank, then
     * total distance with description and unit, then the last use time only when that date is
     * non-null. For example, a response with no last use date yields just the first two parts. A
     * null rank list leaves whatever the adapter already held.
     */
    private void bindRankData(SimpleDateFormat sdf, DragonBoatRankListResponse result) {
        if (result != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(getContext().getString(R.string.boat_rank_self_rank, result.getSelfRank()));
            stringBuilder.append(getContext().getString(R.string.boat_rank_total_distance, setting.getMileageDescription(), result.getTotalDistance(), setting.getCarrierUnit()));
            if (result.getPersonUseZongziLastDate() != null) {
                stringBuilder.append(getContext().getString(R.string.boat_rank_latest_use_time, setting.getThingName(),  sdf.format(result.getPersonUseZongziLastDate())));
            }
            banner.setInfo(stringBuilder.toString());

            if (result.getRankList() != null) {
                adapter.setNewData(result.getRankList());
            }
        }
    }

    public static DragonBoatRankDialog.Builder newBuilder(Context context) {
        return new DragonBoatRankDialog.Builder(context);
    }

    /**
     * Creates the dialog in its constructor so setPresenter can write the private field directly;
     * show returns that same instance.
     */
    public static class Builder {

        private final DragonBoatRankDialog dialog;

        public Builder(Context context) {
            dialog = new DragonBoatRankDialog(context);
        }

        public DragonBoatRankDialog.Builder setPresenter(GamePresenter presenter) {
            this.dialog.presenter = presenter;
            return this;
        }

        public DragonBoatRankDialog show() {
            this.dialog.show();
            return dialog;
        }
    }
}
