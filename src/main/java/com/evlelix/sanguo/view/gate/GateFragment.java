/*
 * Runs the gate screen shown before play: choosing a server section, changing the password,
 * logging out, setting the background volume and entering the game. Entering is a chain in which
 * each check starts the next. The chain checks the stored user age (asking for real-name
 * verification when unset and refusing under 18), then a selected section, then the user license,
 * before calling presenter.startGame with loginErrorHandler. The game button is disabled on tap
 * and re-enabled on the paths that stop short of starting the game. Section choice and age live in
 * App.gameConfig, and license agreement lives in SharedPrefs.
 */
package com.evlelix.sanguo.view.gate;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.IResponseCode;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.entity.GameSection;
import com.evlelix.sanguo.model.entity.UserLincense;
import com.evlelix.sanguo.presenter.LoginPresenter;
import com.evlelix.sanguo.presenter.contract.SectionContract;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.BackgroundMusicManager;
import com.evlelix.sanguo.view.common.CommonDialogs;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.common.SharedPrefs;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.LicenseDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.PersonalInformationDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.game.MainActivity;
import com.evlelix.sanguo.view.group.AccountActivity;
import com.evlelix.sanguo.view.group.AccountIdentity;
import com.evlelix.support.Fusion;
import com.evlelix.support.commonutils.JsonUtils;
import com.evlelix.support.response.ApiResponse;
import com.mm.bean.AccountActionType;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action2;

public class GateFragment extends GameContextFragment<LoginPresenter> implements SectionContract.SectionView {
    @Inject
    NetworkManager apiService;
    @BindView(R.id.section)
    Button btnSection;
    @BindView(R.id.game)
    Button btnGame;
    @BindView(R.id.updatepassword)
    Button btnUpdatePassword;
    @BindView(R.id.exit)
    Button btnExit;
    @BindView(R.id.option)
    Button btnOption;
    @BindView(R.id.textView)
    TextView tvSection;
    @BindView(R.id.server)
    TextView tvServer;
    @BindView(R.id.plus16)
    ImageView ivPlus16;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    private void onSectionButtonClick(View v) {
        presenter.queryGameSections();
    }

    @Override
    protected void initEventAndData() {
        // Each control is wired through Rxv.clicks to its handler; refresh then fills the section
        // label and, on a test server, the server details.
        Rxv.clicks(btnSection, this::onSectionButtonClick);
        Rxv.clicks(btnGame, this::onGameButtonClick);
        Rxv.clicks(btnUpdatePassword, this::onUpdatePasswordClick);
        Rxv.clicks(btnExit, this::onExitClick);
        Rxv.clicks(btnOption, this::onOptionClick);
        Rxv.clicks(ivPlus16, this::onPlus16Click);
        refresh();
    }

    private void onGameButtonClick(View v) {
        // Disabled so that repeated taps cannot start the chain twice; the chain's stopping paths
        // turn it back on.
        btnGame.setEnabled(false);
        checkAgeAndEnter();
    }

    private void onUpdatePasswordClick(View v) {
        App.gameConfig.setAutoLogin(false);
        App.gameConfig.saveOptions();
        AccountActivity.start(getContext(), AccountActionType.UPDATEPASSWORD);
    }

    private void onExitClick(View v) {
        // Besides turning auto login off and saving that option, clears the pending account action
        // before returning to the login screen with LoginFragment.
        App.gameConfig.setAutoLogin(false);
        App.gameConfig.saveOptions();
        AccountIdentity.getInstance().setAction(null);
        LoginActivity.start(getActivity(), LoginFragment.class.getName());
    }

    private void onOptionClick(View v) {
        CommonDialogs.showVolumeSelection(getActivity(), "背景音量", GateFragment::applyVolume);
    }

    /**
     * Static because it only touches shared objects. The volume applies to the playing music at
     * once and is then stored and saved in the game config.
     */
    private static void applyVolume(Integer volume) {
        BackgroundMusicManager.getInstance().setVolume(volume);
        App.gameConfig.setBgmVolume(volume);
        App.gameConfig.saveOptions();
    }

    private void onPlus16Click(View v) {
        // Shows the age-rating notice, which states that the game is for users aged 18 and over.
        MessageDialog.newBuilder(getContext())
                .setContent("本游戏是一款专门针对盲人群体设计开发的卡牌收集类回合制战斗手游，适用于年满18周岁及以上的用户，未满18周岁的用户不得使用本游戏产品。\n" +
                        "本游戏主打卡牌收集合成，休闲养成及自动化的回合制战斗，力求让盲人玩家在碎片化的时间里也能体会到游戏带来的惊喜和乐趣。\n" +
                        "本游戏中有用户实名认证系统，认证为未满18周岁的未成年人用户将无法登录本游戏。\n" +
                        "本游戏武将角色众多，技能组合丰富，通过个性搭配在游戏竞技过程中获得胜利能够增强玩家的自信心，调动玩家的积极情绪，具有较好的休闲放松价值。")
                .build();

    }

    /**
     * The dialog is pre-filled with the mobile number stored in the game config.
     */
    private void showPersonalInfoDialog() {
        PersonalInformationDialog.newBuilder(getActivity())
                .setConfirmCallback(this::onPersonalInfoSubmit)
                .setContent(App.gameConfig.getMobile())
                .build();
    }

    /**
     * Returns false to the dialog's confirm callback. The dialog is cancelled explicitly in
     * onPersonalInfoResponse, and only on success.
     */
    private Boolean onPersonalInfoSubmit(String name, String id, String phone, Dialog dialog) {
        submitPersonalInfo(name, id, dialog);
        return false;
    }

    private void submitPersonalInfo(String name, String id, Dialog dialog) {
        // The mobile sent with the name and id is the one stored in the game config.
        presenter.bindIdentity(App.gameConfig.getMobile(), name, id, r -> onPersonalInfoResponse(dialog, r));
    }

    private void onPersonalInfoResponse(Dialog dialog, ApiResponse r) {
        // Success needs both RC_OK and a non-null object; otherwise the server code and message
        // are shown and the dialog stays open.
        if (r.getCode() == IResponseCode.RC_OK && r.getObject() != null) {
            // 认证成功后根据返回的 idAge 继续判断
            String json = JsonUtils.toJson(r.getObject());
            // The response object is serialised back to JSON to read idAge. Storing it and calling
            // checkAgeAndEnter again routes the player by that age: 16 leads to the under-18
            // refusal, and 20 leads to the section and license checks.
            int idAge = JsonUtils.getIntValue(json, "idAge");
            App.gameConfig.setUserAge(idAge);
            dialog.cancel();
            checkAgeAndEnter();
        } else {
            showError(r.getCode(), r.getResult());
        }
    }

    private void checkAgeAndEnter() {
        // idAge <= 0 表示尚未实名认证
        if (App.gameConfig.getUserAge() <= 0) {
            // Unverified players get the verification dialog and the button back; entry resumes
            // from onPersonalInfoResponse.
            showPersonalInfoDialog();
            btnGame.setEnabled(true);
        } else if (App.gameConfig.getUserAge() < 18) {
            // Ages 1 to 17 get a refusal with a re-verify option, and both dialog buttons
            // re-enable the game button.
            ConfirmDialog.create(getActivity())
                    .content("抱歉，未满18周岁用户无法登录本游戏！")
                    .label0("重新认证")
                    .func1(this::cancelAgeCheck)
                    .func0(this::startIdentityVerification)
                    .show();
        } else {
            // id_age >= 18
            checkServerAndLicense();
        }
    }

    private Boolean cancelAgeCheck() {
        btnGame.setEnabled(true);
        return true;
    }

    private Boolean startIdentityVerification() {
        showPersonalInfoDialog();
        btnGame.setEnabled(true);
        return true;
    }

    private void checkServerAndLicense() {
        // 角色登录  前 获取用户协议
        if (App.gameConfig.getSectionId() > 0) {
            // A section id above 0 counts as chosen, and the license is fetched before starting.
            presenter.getLicense(this::showLicense);
        } else {
            // Without a section, the section list is queried so the player can pick one, and the
            // button is re-enabled.
            ToastUtils.showFail("请先选择分区!");
            presenter.queryGameSections();
            btnGame.setEnabled(true);
        }
    }

    private void showLicense(UserLincense response) {
        // A null license means the fetch failed; the player is told and can tap again.
        if (response == null) {
            showError(0, "获取游戏协议失败,请稍后再试!");
            btnGame.setEnabled(true);
        } else {
            int licenseVersion = response.getLicenseVersion();
            // The dialog is skipped only when the stored agreed version equals the server's and
            // the ignore flag is set. For example, stored version 3 with server version 4 shows
            // the dialog even when the flag is set.
            if (SharedPrefs.getAgreedLicenseVersion() != licenseVersion) {
                showLicenseDialog(response, licenseVersion);
            } else if (!SharedPrefs.isIgnoreLicense()) {
                showLicenseDialog(response, licenseVersion);
            } else {
                presenter.startGame(App.gameConfig.getSectionId(), loginErrorHandler);
            }
        }
    }

    private void showLicenseDialog(UserLincense response, int version) {
        LicenseDialog.newBuilder(getActivity())
                .setTitle(R.string.game_rule_title)
                .setContent(response.getContent())
                .setCheckCallback(b -> onLicenseAccepted(version, b))
                .setConfirmCallback(this::onLicenseDeclined)
                .build();
    }

    /**
     * Starts the game whether or not the box was ticked. Only a ticked box stores the ignore flag
     * and the agreed version, which lets showLicense skip the dialog later for that same version.
     */
    private Boolean onLicenseAccepted(final int version, Boolean accepted) {
        presenter.startGame(App.gameConfig.getSectionId(), loginErrorHandler);
        if (accepted) {
            SharedPrefs.setIgnoreLicense(true);
            SharedPrefs.setAgreedLicenseVersion(version);
        }
        return true;
    }

    /**
     * Wired as the dialog's confirm callback; it only re-enables the game button and does not
     * start the game.
     */
    private Boolean onLicenseDeclined() {
        btnGame.setEnabled(true);
        return true;
    }

    /**
     * Passed to both startGame calls. The error code is ignored, and the message is shown in a
     * dialog whose confirm re-enables the game button.
     */
    private Action2<Integer, String> loginErrorHandler = new Action2<Integer, String>() {
        @Override
        public void call(Integer integer, String s) {
            showLoginError(integer, s);
        }

        public void showLoginError(Integer code, String message) {
            MessageDialog.newBuilder(getActivity())
                    .setContent(message)
                    .setConfirmCallback(this::enableGameButton)
                    .build();
        }

        private Boolean enableGameButton() {
            btnGame.setEnabled(true);
            return true;
        }
    };

    @Override
    protected void onSwitchTo() {
        // Refreshes the labels whenever this page is switched to.
        refresh();
    }

    @Override
    public void resetSections() {
        com.c.a.a.a_2.a(App.resourceManager.getLevel());
        // Finishing the current activity after starting MainActivity removes the gate from the
        // back stack.
        MainActivity.start(getActivity());
        getActivity().finish();
    }

    @Override
    public void showSections(List<GameSection> list) {
        // An empty list means no section is open, and only a maintenance message is shown.
        if (Fusion.isEmpty(list)) {
            showError(0, "游戏服务器正在维护 请耐心等待。");
        } else {
            // 按 id 从大到小排序,最新的分区排在最前
            Collections.sort(list, (pre, now) -> now.getId() - pre.getId());
            // After the descending sort by id (ids 3, 7, 5 become 7, 5, 3), the first entry,
            // holding the highest id, is tagged as the new section. The sorted list is also stored
            // app-wide before the selection dialog opens.
            list.get(0).setGadget("新区");
            App.setGameSections(list);
            DisplayItemAdapter<GameSection> adapter = new DisplayItemAdapter<>(R.layout.recycle_item_dialog_select, list);
            SelectionDialog.<GameSection>builder(getActivity())
                    .setTitleRes(R.string.section_title)
                    .setAdapter(adapter)
                    .setItemCallback(this::onSectionSelected)
                    .show();
        }
    }

    /**
     * Updates the label and stores the chosen id and name in the game config, which
     * checkServerAndLicense and refresh read later; returns true to the dialog's item callback.
     */
    private Boolean onSectionSelected(Integer index, GameSection section) {
        tvSection.setText("名将风云" + section.getName() + "服务区");
        App.gameConfig.setSectionId(section.getId());
        App.gameConfig.setSectionName(section.getName());
        return true;
    }

    @Override
    public void refresh() {
        final String sectionName = App.gameConfig.getSectionName();
        // Either view may be null here, in which case that part is skipped.
        if (sectionName != null && tvSection != null) {
            com.apkfuns.logutils.LogUtils.d(App.gameConfig.getSectionName());
            tvSection.setText("名将风云" + sectionName + "服务区");
        }
        // Only on a test server: shows the group and game base URLs and the last group id, section
        // id and section name.
        if (App.gameConfig.isTestServer() && tvServer != null) {
            tvServer.setVisibility(View.VISIBLE);
            tvServer.setText("!测试环境!");
            tvServer.append("\n");
            tvServer.append("点明圈: " + App.gameConfig.getBaseGroupUrl());
            tvServer.append("\n");
            tvServer.append("游戏: " + App.gameConfig.getBaseGameUrl());
            tvServer.append("\n");
            tvServer.append("上次分区: " + App.gameConfig.getGroupId() + "  " + App.gameConfig.getSectionId() + "  " + App.gameConfig.getSectionName());
            tvServer.append("\n");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gate_section;
    }
}
