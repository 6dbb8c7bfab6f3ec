/*
 * Offers two actions on GuildPresenter. Create opens a text dialog whose name is checked before
 * createGuild is called. Join runs searchGuild with an empty keyword. The presenter answers
 * through GuildView. A single guild opens MyGuildActivity and closes this activity. A non-empty
 * guild list is stored in GuildActivity, and bus messages then switch to and fill
 * GuildJoinFragment.
 */
package com.evlelix.sanguo.view.guild;

import android.widget.Button;

import butterknife.BindView;

import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.contract.GuildContract;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.base.BaseFragment;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.GuildData;
import com.evlelix.sanguo.view.dialog.EditDialog;
import com.evlelix.support.Fusion;

import java.util.List;

public class GuildEntryFragment extends BaseFragment<GuildPresenter> implements GuildContract.GuildView
{
    @BindView(R.id.create)
    Button btnCreate;

    @BindView(R.id.join)
    Button btnJoin;

    @Override
    protected void initInject()
    {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_guild_entry;
    }

    @Override
    protected void initEventAndData()
    {
        Rxv.clicks(btnCreate, view -> EditDialog.create(getActivity())
          .setTitle("请输入公会名称,创建公会将花费您1000元宝")
          .setInputType(1)
          .setCallback(input -> {
              // A null input counts as empty. Trimming makes an all-space name fail the check
              // below, and a name such as "  abc  " is sent as "abc".
              input = (input == null ? "" : input.trim());
              if (Fusion.isEmpty(input))
              {
                  showError(0, "公会名称不能为空");
                  return true;
              }

              // The limit applies to the trimmed text: 16 characters pass, 17 are rejected with an
              // error.
              if (input.length() > 16)
              {
                  showError(0, "公会名称不能超过16个字符");
                  return true;
              }

              presenter.createGuild(input);
              return true;
          }).show());

        Rxv.clicks(btnJoin, view -> presenter.searchGuild(""));
    }

    @Override
    public void handleGuildData(GuildData data)
    {
        MyGuildActivity.startActivity(getActivity());
        getActivity().finish();
    }

    @Override
    public void handleGuildDataList(List<GuildData> result)
    {
        if (!Fusion.isEmpty(result))
        {
            // In any other host activity a non-empty result is dropped without a message.
            if (getActivity() instanceof GuildActivity)
            {
                ((GuildActivity) getActivity()).setSearchResult(result);
                // The list is stored in the activity first, because GuildJoinFragment reloads it
                // from getSearchResult rather than from the posted payload. Then the activity is
                // told to show that fragment, and the fragment gets the trigger.
                RxBus.getInstance().post(GuildActivity.class, GuildJoinFragment.class.getName());
                RxBus.getInstance().post(GuildJoinFragment.class, result);
            }
        }
        else
        {
            showError(0, "没有找到符合要求的公会");
        }
    }
}
