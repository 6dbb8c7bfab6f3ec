/*
 * Pages through the VIP level list held by the session manager, showing each level's description
 * and its yuanbao requirement. Paging starts one entry past the player's current VIP value, and
 * the prev and next buttons move currentIndex by one before showCurrentVip clamps it to the list
 * bounds. Nothing is shown while the list is null or empty.
 */
package com.evlelix.sanguo.view.charge;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.persist.VipInfo;
import com.evlelix.sanguo.presenter.SimplePresenter;
import com.evlelix.sanguo.presenter.contract.BareView;
import com.evlelix.support.Fusion;

import java.text.MessageFormat;
import java.util.List;

public class VipFragment extends BaseFragment<SimplePresenter> implements BareView {

    @BindView(R.id.info)
    TextView tvInfo;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.prev)
    ImageButton btnPrev;
    @BindView(R.id.next)
    ImageButton btnNext;

    private List<VipInfo> vipInfos;
    /**
     * May briefly leave the list range after a click; showCurrentVip clamps it before any lookup.
     */
    private int currentIndex = 0;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        tvInfo.setTypeface(App.getTypeface());
        vipInfos = App.sessionManager.getVipInfoList();
        // Example: at VIP 2 paging starts at index 3, and with only three entries showCurrentVip
        // clamps that to 2.
        currentIndex = App.resourceManager.getVip() + 1;

        if (!Fusion.isEmpty(vipInfos)) {
            showCurrentVip();
        }

        Rxv.clicks(btnPrev, this::onPrevClick);
        Rxv.clicks(btnNext, this::onNextClick);
    }

    private void onPrevClick(View view) {
        currentIndex--;
        showCurrentVip();
    }

    private void onNextClick(View view) {
        currentIndex++;
        showCurrentVip();
    }

    private void showCurrentVip() {
        if (Fusion.isEmpty(vipInfos))
            return;

        // The clamped value is written back, so repeated next clicks on the last entry stay there
        // instead of piling up past the end.
        if (vipInfos.size() <= currentIndex) {
            currentIndex = vipInfos.size() - 1;
        } else if (currentIndex < 0) {
            currentIndex = 0;
        }


        VipInfo vip = vipInfos.get(currentIndex);
        // A null entry leaves the previously shown text in place.
        if (vip != null) {
            textView.setText(vip.getDescription());
            tvInfo.setText(MessageFormat.format(getString(R.string.vip_description),
                    vip.getYuanbaoRequired(),
                    vip.getVipLevel()));
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charge_vip;
    }
}
