/*
 * Shows the player's own guild: a banner summary, a fixed feature tab bar (war, league, worship,
 * mercenary), a role-dependent tab bar (dungeon, shop, management, exit) and a member list whose
 * entries open a per-member action dialog. Every server action goes through the injected
 * GuildPresenter with a result callback, and the callback updates App.resourceManager, shows a
 * dialog or starts another activity. Guild state is read from App.resourceManager, the shared
 * cache. initEventAndData wires the listeners and the adapter before handleGuildData fills the
 * banner, builds the role tabs once and loads members. onGameContextUpdate re-runs handleGuildData
 * from the cache, and handleError turns one server code into leaving this screen.
 */
package com.evlelix.sanguo.view.guild;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.GuildPresenter;
import com.evlelix.sanguo.presenter.contract.GuildContract;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.GameData;
import com.evlelix.sanguo.model.entity.GuildApplicant;
import com.evlelix.sanguo.model.entity.GuildData;
import com.evlelix.sanguo.model.entity.PlayerGuildData;
import com.evlelix.sanguo.model.enumrate.MessageDataType;
import com.evlelix.sanguo.model.enumrate.MessageType;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.enumrate.WorshipType;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.Banner;
import com.evlelix.sanguo.view.common.BaseContextActivity;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.DynamicDialog;
import com.evlelix.sanguo.view.dialog.EditDialog;
import com.evlelix.sanguo.view.dialog.GuildLeagueMatchListDialog;
import com.evlelix.sanguo.view.dialog.GuildMemberDialog;
import com.evlelix.sanguo.view.dialog.GuildOptionDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.shop.ShopActivity;
import com.evlelix.support.Fusion;
import com.flyco.tablayout.CommonTabLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class MyGuildActivity extends BaseContextActivity<GuildPresenter> implements GuildContract.GuildView {

    /**
     * Ids stored in TabEntity and matched in the tabs2 switch. They are final ints with constant
     * initialisers, so they count as compile-time constants and can serve as case labels even
     * though they are not static.
     */
    private final int TAB_WAR = 0;
    private final int TAB_WORSHIP = 1;
    private final int TAB_MERCENARY = 2;
    private final int TAB_LEAGUE = 3;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tabLayout)
    CommonTabLayout tabLayout;
    @BindView(R.id.tabLayout2)
    CommonTabLayout tabLayout2;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private DisplayItemAdapter<GameData> adapter;
    final ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabs = new ArrayList<>();
    /**
     * Display order here (war, league, worship, mercenary) differs from the id order, so the
     * listener switches on the entity id, not on the tab position.
     */
    final ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabs2 = new ArrayList<com.flyco.tablayout.listener.CustomTabEntity>() {
        {
            add(new TabEntity(TAB_WAR, "公会战"));
            add(new TabEntity(TAB_LEAGUE, "公会联赛"));
            add(new TabEntity(TAB_WORSHIP, "膜拜大神"));
            add(new TabEntity(TAB_MERCENARY, "佣兵营地"));
        }
    };

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyGuildActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows how often the player was worshipped today and the accumulated copper coins. Confirming
     * asks the presenter to claim the reward, and only on success is that same total added to the
     * local resource cache. The cache is not refetched.
     */
    private void takeWorshipReward(PlayerGuildData data) {
        ConfirmDialog.create(getActivity())
                .content(MessageFormat.format("只能膜拜战队等级不低于自己的玩家，每次膜拜都可以获得体力值奖励，被膜拜的玩家可以获得金币奖励。\n今日已被膜拜{0}次，累计可以领取{1}铜钱。", data.getTotalWorshipTimes(), data.getTotalTongqianByWorshiped()))
                .label0("领取奖励")
                .func0(() -> {
                    presenter.takeAwayReward(v -> {
                        showError(0, "获取成功");
                        App.resourceManager.addTongqian(data.getTotalTongqianByWorshiped());
                    });
                    return true;
                })
                .show();
    }

    /**
     * Always returns true, whatever the fetch brings. An empty applicant list gives a notice
     * instead of an empty selection dialog.
     */
    private boolean showApplicant() {
        presenter.getGuildApplicants(applicants -> {
            if (Fusion.isEmpty(applicants)) {
                showError(0, "公会当前没有待审核的入会申请");
            } else {
                showApplicants(applicants);
            }
        });
        return true;
    }

    /**
     * The old name is captured before the dialog opens, so the submit handler can tell whether the
     * name changed. Rejected input shows an error but still returns true, like every other path.
     */
    private boolean showGuildOption() {
        String oldName = App.resourceManager.getGuild().getGuildName();
        GuildOptionDialog.builder(getActivity())
                .setGuild(App.resourceManager.getGuild())
                .setTitle(R.string.guild_option_title)
                .setSubmitFunc(data -> {
                    // Rejects null, empty and whitespace-only names, because the trimmed name is
                    // checked as well.
                    if (Fusion.isEmpty(data.getGuildName()) || Fusion.isEmpty(data.getGuildName().trim())) {
                        showError(0, "公会名称不能为空");
                        return true;
                    } else if (data.getGuildName().length() > 16) {
                        showError(0, "公会名称不能超过16个字符");
                        return true;
                    } else {
                        String guildName = data.getGuildName();
                        // The dialog's data object gets its old name back, so the new name only
                        // travels as the first argument of setGuildSetting.
                        data.setGuildName(oldName);
                        if (!guildName.equals(oldName)) {
                            // renaming is free once every 30 days
                            if (System.currentTimeMillis() - App.resourceManager.getLastModifyGuildNameTime() < 2592000000L) {
                                ConfirmDialog.create(getActivity())
                                        .content("本次修改需要消耗100元宝,公会名称每30天免费修改一次")
                                        .func0(() -> {
                                            presenter.setGuildSetting(guildName, data.isNeedAgreement(),
                                                    data.isCanNotJoin(), data.getNeededLevel(), 100);
                                            return true;
                                        }).show();
                            } else {
                                presenter.setGuildSetting(guildName, data.isNeedAgreement(), data.isCanNotJoin(), data.getNeededLevel(), 0);
                            }
                        } else {
                            // The name is unchanged, so only the join settings are saved, at no
                            // cost.
                            presenter.setGuildSetting(guildName, data.isNeedAgreement(),
                                    data.isCanNotJoin(), data.getNeededLevel(), 0);
                        }
                        return true;
                    }
                }).show();
        return true;
    }

    /**
     * The dialog is pre-filled with the current declaration, and the entered text goes straight to
     * setDeclaration.
     */
    private boolean showAnnounce() {
        EditDialog.create(getActivity())
                .setInputType(1)
                .setContent(App.resourceManager.getGuild().getDeclaration())
                .setTitle(R.string.guild_announcement)
                .setCallback(v -> presenter.setDeclaration(v)).show();
        return true;
    }

    /**
     * Only position 2 may dissolve. Other roles get an error and a false return. The confirm
     * action returns whatever dissolveGuild returns, and a successful dissolve closes this screen
     * through safeFinish.
     */
    private boolean showDismiss() {
        if (App.resourceManager.getGuildPosition() == 2) {
            ConfirmDialog.create(getActivity())
                    .content("公会解散后不可恢复,也不会退还元宝,重新创建公会需重新花费元宝,确定要解散公会吗？")
                    .func0(() -> presenter.dissolveGuild(resultObj -> safeFinish()))
                    .show();
        } else {
            showError(0, "您没有解散公会的权力");
            return false;
        }
        return true;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, getString(R.string.guild_title));
        tabLayout2.setTabData(tabs2);
        // The guard drops positions past the end of tabs2 before the id is looked up.
        tabLayout2.setOnTabSelectListener((TabSelectListener) position -> {
            if (position >= tabs2.size()) {
                return;
            }

            switch (((TabEntity) tabs2.get(position)).getId()) {
                case TAB_WAR:
                    // The battle is entered with a success callback and an error callback. If the
                    // guild missed this round the player is offered the guild war shop. Otherwise
                    // GuildWarActivity opens with the result.
                    presenter.enterGuildsBattle(result -> {
                        if (result.isMissed()) {
                            ConfirmDialog.create(getActivity())
                                    .content("您所在的公会本次没有报名!")
                                    .label0("前往兑换")
                                    .func0(() -> {
                                        ShopActivity.start(getActivity(), ShopType.GuildWarShop);
                                        return true;
                                    })
                                    .show();
                        } else {
                            GuildWarActivity.startActivity(MyGuildActivity.this, result);
                        }
                    }, (code, msg) -> {
                        // The error callback returns true only for code 1001, after offering the
                        // shop, and returns false for any other code.
                        if (code == 1001) {
                            ConfirmDialog.create(getActivity())
                                    .content("本周公会战匹配失败，请下周继续!")
                                    .label0("前往兑换")
                                    .func0(() -> {
                                        ShopActivity.start(getActivity(), ShopType.GuildWarShop);
                                        return true;
                                    })
                                    .show();
                            return true;
                        }
                        return false;
                    });
                    break;
                case TAB_WORSHIP:
                    // Fetches the player's guild data first, so that the worship dialog shows
                    // current counts.
                    presenter.getPlayerGuildData(data -> takeWorshipReward(data));
                    break;
                case TAB_MERCENARY:
                    MercenaryActivity.startActivity(getActivity());
                    break;
                case TAB_LEAGUE:
                    // On a missed league round the dialog offers the league shop or the match list
                    // opened at the round from the result. Any error gets a dialog with the server
                    // message, the match list from round 0 and the shop, and the callback always
                    // returns true.
                    presenter.enterGuildLeague(info -> {
                        if (info.isMissed()) {
                            ConfirmDialog.create(getActivity())
                                    .content("你本期的公会联赛已经结束，\n点击前往查看快速预览其他公会的战况")
                                    .label0("前往兑换")
                                    .func0(() -> {
                                        ShopActivity.start(getActivity(), ShopType.LeagueShop);
                                        return true;
                                    })
                                    .label1("前往查看")
                                    .func1(() -> {
                                        showGuildLeagueMatchList(info.getRound());
                                        return true;
                                    })
                                    .show();
                        } else {
                            GuildLeagueActivity.startActivity(MyGuildActivity.this, info);
                        }
                    }, (code, msg) -> {
                        ConfirmDialog.create(getActivity())
                                .content(msg + "\n点击前往查看快速预览其他公会的战况")
                                .label0("确定")
                                .label1("前往查看")
                                .func1(() -> {
                                    showGuildLeagueMatchList(0);
                                    return true;
                                })
                                .label2("前往兑换")
                                .func2(() -> {
                                    ShopActivity.start(getActivity(), ShopType.LeagueShop);
                                    return true;
                                }).show();
                        return true;
                    });
                    break;

                default:
                    break;
            }
        });
        // tabs is filled by handleGuildData, so this listener does nothing until guild data has
        // arrived. Ids: 1 management, 2 exit, 4 dungeon, 5 shop.
        tabLayout.setOnTabSelectListener((TabSelectListener) position -> {
            if (position >= tabs.size()) {
                return;
            }
            com.flyco.tablayout.listener.CustomTabEntity tabItem = tabs.get(position);
            if (tabItem instanceof TabEntity) {
                switch (((TabEntity) tabItem).getId()) {
                    case 1:
                        int permission = App.resourceManager.getGuildPosition();
                        // Any position above 0 may open the management menu. Dissolving is
                        // restricted again inside showDismiss.
                        if (permission > 0) {
                            DynamicDialog.createBuilder(getActivity())
                                    .addAction("入会申请", () -> showApplicant())
                                    .addAction("公会设置", () -> showGuildOption())
                                    .addAction("公会宣言", () -> showAnnounce())
                                    .addAction("解散公会", () -> showDismiss())
                                    .show();
                        } else {
                            showError(0, "您不是公会管理层");
                        }
                        break;
                    case 2:
                        // The president is checked by id as well as by role, so the president gets
                        // an error and the exit dialog never opens.
                        if (App.resourceManager.getGuild().getPresidentId() == App.resourceManager.getId()) {
                            showError(0, "您是公会会长,无法退出公会");
                            return;
                        }
                        ConfirmDialog.create(getActivity())
                                .content("退出公会后，2小时之内不能加入其它公会，48小时之内不能再加入本公会， 您确定要退出吗")
                                .func0(() -> {
                                    presenter.exitGuild(out -> {
                                        // After a successful exit the cached guild id and guild
                                        // are cleared before finish, so other screens do not see
                                        // the old guild.
                                        App.resourceManager.setGuildId(0);
                                        App.resourceManager.setGuild(null);
                                        finish();
                                    });
                                    return true;
                                })
                                .show();
                        break;
                    case 4:
                        presenter.enterGuildBattle(result -> {
                            GuildDungeonActivity.startActivity(getActivity(), result);
                        });
                        break;
                    case 5:
                        ShopActivity.start(getActivity(), ShopType.GuildMainShop);
                        break;
                    default:
                        break;
                }
            }
        });

        adapter = new DisplayItemAdapter<>();
        // Each tap on a member opens GuildMemberDialog with the viewer's position and a flag
        // telling whether the viewer is president. The flag lets the dialog offer the president
        // handover. Tapping one's own entry only shows an error.
        adapter.setListener((view, data) -> {
            if (data.getId() == App.resourceManager.getId()) {
                showError(0, "不能对自己进行操作!");
            } else {
                boolean translateOwner = App.resourceManager.getGuild().getPresidentId() == App.resourceManager.getId();
                GuildMemberDialog.builder(getActivity())
                        .setTitle(data.getName())
                        .setPermission(App.resourceManager.getGuildPosition())
                        .setMember(data)
                        .setTranslateOwner(translateOwner)
                        .setTranslateFunc(() -> {
                            ConfirmDialog.create(getActivity())
                                    .content("确定花费100元宝转让会长给" + data.getName() + "吗?")
                                    .func0(() -> {
                                        // After a successful handover the guild info is queried
                                        // again, so the cached roles are refreshed.
                                        presenter.changePresident(data.getId(), v -> presenter.queryGuildInfo3());
                                        return true;
                                    })
                                    .show();
                            return true;
                        })
                        .setWorshipFunc(type -> {
                            // Worship paid with yuanbao needs VIP level 5 or more. Other worship
                            // types skip this check. Both branches return false.
                            if (App.resourceManager.getVip() < 5 && type == WorshipType.WorshipForYuanbao) {
                                CommonDialogs.showVipDialog(getActivity(), "需要贵宾等级5才能进行元宝膜拜");
                                return false;
                            } else {
                                ConfirmDialog.create(getActivity())
                                        .content(type.getDescription())
                                        .func0(() -> {
                                            presenter.worship(data.getId(), type, v -> showError(0, "膜拜成功!"));
                                            return true;
                                        }).show();
                                return false;
                            }
                        })
                        .setElderFunc(add -> {
                            // A true flag removes the member's elder role, and a false flag
                            // appoints the member as elder.
                            if (add) {
                                presenter.removeElder(data.getId());
                            } else {
                                presenter.appointElder(data.getId());
                            }
                            return true;
                        })
                        .setKickFunc(() -> {
                            ConfirmDialog.create(getActivity())
                                    .content("确定要把他踢出公会吗？")
                                    .func0(() -> {
                                        presenter.removeGuildMember(data.getId());
                                        return true;
                                    })
                                    .show();
                            return true;
                        })
                        .setMessageFunc(() -> {
                            EditDialog.create(getActivity())
                                    .setTitle("发送消息")
                                    .setInputType(1)
                                    .setCallback(v -> {
                                        // Sends the entered text as a private text message to the
                                        // tapped member, with a toast on success.
                                        presenter.sendMessage(data.getId(), v, MessageType.Text, MessageDataType.PrivateMessage,
                                                response -> showError(0, "消息发送成功!"));
                                        return true;
                                    }).show();
                            return false;
                        })
                        .show();
            }
        });
        recyclerView.setAdapter(adapter);

        // Cached guild data is drawn at once. Without a cache the presenter is asked to query the
        // guild info.
        if (App.resourceManager.getGuild() != null) {
            handleGuildData(App.resourceManager.getGuild());
        } else {
            presenter.queryGuildInfo3();
        }
    }

    /**
     * The list refreshes itself. After each accept or reject the dialog reopens with the
     * applicants now held in the cached guild, and the early return on an empty list ends the
     * cycle once every applicant is handled.
     */
    private void showApplicants(List<GuildApplicant> applicants) {
        if (Fusion.isEmpty(applicants)) {
            return;
        }
        // canIgnore(true) allows the confirm dialog to be dismissed without choosing accept or
        // reject.
        SelectionDialog.<GuildApplicant>builder(getActivity())
                .setAdapter(new DisplayItemAdapter<>(applicants))
                .setItemCallback((index, item) -> {
                    int gamedataId = item.getGameDataId();
                    ConfirmDialog.create(getActivity())
                            .canIgnore(true)
                            .content("是否同意此项申请")
                            .label0("同意")
                            .label1("拒绝")
                            .func0(() -> {
                                presenter.agreeApplication(gamedataId,
                                        () -> showApplicants(Fusion.getList(App.resourceManager.getGuild().getApplicants(), GuildApplicant.class)));
                                return true;
                            })
                            .func1(() -> {
                                presenter.disagreeApplication(gamedataId,
                                        () -> showApplicants(Fusion.getList(App.resourceManager.getGuild().getApplicants(), GuildApplicant.class)));
                                return true;
                            })
                            .show();
                    return true;
                })
                .show();
    }

    /**
     * Builds the banner text from the data passed in, but the member count comes from the cached
     * guild: the president plus elders plus members. Example: 1 + 2 + 10 gives "13", shown against
     * a fixed maximum of 30.
     */
    @Override
    public void handleGuildData(GuildData data) {
        StringBuilder sb = new StringBuilder();
        sb.append(data.getGuildName());
        sb.append("\n公会ID:").append(data.getGuildId());
        List<Integer> guildMembers = new ArrayList<>();
        guildMembers.add(App.resourceManager.getGuild().getPresidentId());
        guildMembers.addAll(App.resourceManager.getGuild().getElders());
        guildMembers.addAll(App.resourceManager.getGuild().getMembers());
        sb.append(MessageFormat.format("\n成员{0}人,最高{1}人,总活跃{2}", guildMembers.size(), 30, data.getActiveValue()));
        if (!Fusion.isEmpty(data.getDeclaration())) {
            sb.append("\n").append("公会宣言:").append(data.getDeclaration());
        }
        banner.setInfo(sb.toString());

        // The role tabs are built only while the list is empty. Later calls, such as
        // onGameContextUpdate, keep the first set even if the player's position has changed.
        if (Fusion.isEmpty(tabs)) {
            tabs.add(new TabEntity(4, "公会副本"));
            tabs.add(new TabEntity(5, "公会商店"));

            // 2 = president, 1 = elder
            if (App.resourceManager.getGuildPosition() == 2) {
                tabs.add(new TabEntity(1, "公会管理"));
            } else {
                if (App.resourceManager.getGuildPosition() == 1) {
                    tabs.add(new TabEntity(1, "公会管理"));
                }
                // Elders and plain members get the exit tab, and the president never does. Only
                // elders among them also get management.
                tabs.add(new TabEntity(2, "退出公会"));
            }
            tabLayout.setTabData(tabs);
        }
        // The member list is fetched again on every call, with the cached guild's id, and replaces
        // the adapter's data.
        presenter.queryGuildMemberList(App.resourceManager.getGuild().getGuildId(), members -> {
            adapter.setNewData(members);
        });
    }

    @Override
    public void handleGuildDataList(List<GuildData> guildDataList) {
    }

    /**
     * The dialog starts at the given round and loads each requested round through the presenter.
     * The error path passes round 0.
     */
    final void showGuildLeagueMatchList(int round) {
        GuildLeagueMatchListDialog.create(getActivity())
                .setInitialRound(round)
                .setDataLoader((integer, action) -> presenter.getGuildLeagueMatchList(integer, action))
                .build();
    }

    @Override
    public boolean handleError(int code, String message) {
        // Code 8523 clears the cached guild id, closes this screen and opens GuildActivity on the
        // guild entry fragment once the player confirms. All other codes go to the base handling.
        if (code == 8523) {
            MessageDialog.newBuilder(getActivity())
                    .setContent("您已经被踢出公会,或者您的公会已经被解散")
                    .setConfirmCallback(() -> {
                        App.resourceManager.setGuildId(0);
                        MyGuildActivity.this.finish();
                        GuildActivity.startActivity(getActivity(), GuildEntryFragment.class.getName());
                        return true;
                    })
                    .build();
            return true;
        }
        return super.handleError(code, message);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_guild_my;
    }

    /**
     * Redraws from the shared cache whenever the game context changes. The role tabs stay as first
     * built.
     */
    @Override
    public void onGameContextUpdate() {
        handleGuildData(App.resourceManager.getGuild());
    }
}
