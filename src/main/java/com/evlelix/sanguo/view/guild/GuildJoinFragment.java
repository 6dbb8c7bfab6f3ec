/*
 * Shows guild search results and lets the player apply to a guild or withdraw an application. The
 * single bottom tab opens a keyword dialog. The keyword is kept so that after an apply or withdraw
 * the same search runs again and refreshes the list. Results come either from this fragment's
 * presenter through handleGuildDataList, or from a bus List message that makes it load the list
 * GuildEntryFragment stored in GuildActivity.
 */
package com.evlelix.sanguo.view.guild;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.contract.GuildContract;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.GuildData;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.EditDialog;
import com.evlelix.support.Fusion;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class GuildJoinFragment extends BaseFragment<GuildPresenter> implements GuildContract.GuildView
{
    /**
     * Holds one tab, so index 0 is the only value the tab listener acts on.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>()
    {
        {
            add(new TabEntity("搜索"));
        }
    };
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    private DisplayItemAdapter<GuildData> adapter;
    /**
     * Starts empty, so a refresh before any dialog search repeats the empty-keyword search that
     * GuildEntryFragment runs.
     */
    private String keyword = "";

    @Override
    protected void initInject()
    {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_guild_join;
    }

    @Override
    protected void initEventAndData()
    {
        adapter = new DisplayItemAdapter<>();
        // Each tap takes one of three paths. An existing application offers withdrawal. A guild
        // closed to applicants only shows an error. Any other guild offers to apply.
        adapter.setListener((idx, e) -> {
            if (e.isApplicanted())
            {
                ConfirmDialog.create(getActivity()).content("是否取消申请加入" + e.getGuildName())
                  .func0(() -> {
                      presenter.withdrawApplication(e.getGuildId(), response -> {
                          presenter.searchGuild(keyword);
                          showError(0, "取消申请成功!");
                      });
                      return true;
                  }).show();
            }
            else
            {
                if (e.isCanNotJoin())
                {
                    showError(0, "该公会目前关闭了申请");
                    return;
                }

                ConfirmDialog.create(getActivity()).content("是否申请加入" + e.getGuildName())
                  .func0(() -> {
                      presenter.applyForGuild(e.getGuildId(), s -> {
                          // Needing approval or a closed guild means the player is not a member
                          // yet, so only the last search is re-run. Otherwise the player joined at
                          // once: the new guild id is saved in resourceManager before
                          // MyGuildActivity opens and this activity finishes.
                          if (s.isNeedAgreement() || s.isCanNotJoin())
                          {
                              presenter.searchGuild(keyword);
                              showError(0, "递交申请成功,请等待审核!");
                          }
                          else
                          {
                              App.resourceManager.setGuildId(s.getGuildId());
                              MyGuildActivity.startActivity(getActivity());
                              getActivity().finish();
                          }
                      });
                      return true;
                  }).show();
            }
        });
        recyclerView.setAdapter(adapter);
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener((TabSelectListener) i -> {
            if (i == 0)
            {
                EditDialog.create(getActivity())
                  .setTitle("输入公会名称的关键字或者公会ID")
                  .setInputType(1)
                  .setCallback(keyword -> {
                      // The keyword is stored as typed, untrimmed and possibly null, and both
                      // later refreshes reuse it.
                      this.keyword = keyword;
                      presenter.searchGuild(keyword);
                      return true;
                  }).show();
            }
        });
    }

    @Override
    public void handleGuildDataList(List<GuildData> result)
    {
        // An empty or null result leaves the previous list on screen and only shows the error.
        if (Fusion.isEmpty(result))
            showError(0, "没有找到符合要求的公会");
        else
            adapter.setNewData(result);
    }

    @Override
    protected void onRxData(Object data)
    {
        // The payload's contents are ignored. Any List reloads the result stored in GuildActivity,
        // and outside that activity nothing happens.
        if (data instanceof List)
        {
            if (getActivity() instanceof GuildActivity)
            {
                adapter.setNewData(((GuildActivity) getActivity()).getSearchResult());
            }
        }
    }

    @Override
    public void handleGuildData(GuildData data)
    {
    }
}
