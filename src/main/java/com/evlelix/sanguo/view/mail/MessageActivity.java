/*
 * Runs the chat screen, with five tabs: public, guild, private and group messages, plus a
 * blacklist. Each message tab loads through the presenter into one shared adapter. messageType
 * remembers the channel last loaded, and sends, reloads and row tagging all use it. Tapping a row
 * branches on the message: untagged rows offer removal from the blacklist, battle invites lead to
 * a formation check and a fight, temple invites enter the temple, relic battles open the ruins,
 * and anything else opens a reader with reply and block actions. Game-context updates refetch
 * public messages while new ones are pending on that tab.
 */
package com.evlelix.sanguo.view.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.UnlockRules;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.ArenaBattleRecord;
import com.evlelix.sanguo.model.entity.Battle;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Message;
import com.evlelix.sanguo.model.entity.SubBattle;
import com.evlelix.sanguo.model.enumrate.BattleType;
import com.evlelix.sanguo.model.enumrate.MessageDataType;
import com.evlelix.sanguo.model.enumrate.MessageType;
import com.evlelix.sanguo.model.result.BattleResult;
import com.evlelix.sanguo.model.result.TempleResult;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.BaseContextActivity;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.ContentDialog;
import com.evlelix.sanguo.view.dialog.EditDialog;
import com.evlelix.sanguo.view.dialog.FormationDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.sanguo.view.fight.BattleActivity;
import com.evlelix.sanguo.view.ruins.RuinsActivity;
import com.evlelix.sanguo.view.temple.TempleActivity;
import com.evlelix.sanguo.view.temple.TempleContext;
import com.evlelix.support.Fusion;
import com.evlelix.support.response.ApiResponse;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action2;

/*
 * 消息（包含聊天功能）
 */
public class MessageActivity extends BaseContextActivity<GamePresenter> implements Action2<Integer, Message> {

    /**
     * Order matters: onTabSelected maps indexes 0 to 4 onto public, guild, private, group and
     * blacklist, which is the order refreshAfterCharge adds them in.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.editText)
    EditText etContent;
    @BindView(R.id.submit)
    Button btnSubmit;
    DisplayItemAdapter<Message> adapter;
    /**
     * Channel last requested by loadMessages. It is null only until the first load, and the
     * blacklist tab leaves it unchanged.
     */
    private MessageDataType messageType;

    @Override
    protected int getLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MessageActivity.class);
        context.startActivity(starter);
    }

    /**
     * Fills MessageFormat placeholders in a string resource. For example, a pattern with {0} and a
     * sender name yields that name in place of {0}.
     */
    private String formatMessage(int messageResourceId, Object... args) {
        return MessageFormat.format(getString(messageResourceId), args);
    }

    /**
     * A guild id of 0 means the player has no guild, so the send is refused locally. On success,
     * applyYuanbaoCount clears the input and reloads the current channel.
     */
    private void sendGuildMessage(String content) {
        if (App.resourceManager.getGuildId() == 0) {
            showError(0, getString(R.string.message_no_guild));
        } else
            presenter.sendMessage(App.resourceManager.getGuildId(), content, MessageType.Text, messageType, this::applyYuanbaoCount);
    }

    private void applyYuanbaoCount(ApiResponse response) {
        etContent.setText("");
        showError(0, getString(R.string.message_send_success));
        loadMessages(messageType);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Leaves at once when game data is absent, before any view or listener is set up.
        if (App.isGameDataMissing()) {
            getActivity().finish();
            return;
        }
        Rxv.clicks(btnSubmit, this::onSubmitClicked);

        // Must run before setTabData, which reads this list.
        refreshAfterCharge();
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);
        // Styles every tab title, so it has to follow setTabData, which creates the title views.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTitleView(i).setTypeface(App.getBoldTypeface());
            tabLayout.getTitleView(i).setGravity(Gravity.CENTER);
        }

        adapter = new DisplayItemAdapter<>();
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setEmptyView(new EmptyView(getActivity(), getString(R.string.message_list_empty)));

        // Starts on the public channel, which matches the tab at index 0.
        loadMessages(MessageDataType.PublicMessage);
    }

    /**
     * Guild content goes through sendGuildMessage. Every other channel uses the public send with a
     * prompt; private and group never reach here because loadMessages hides the button for them.
     */
    private void onSubmitClicked(View view) {
        String content = etContent.getText().toString().trim();
        // content carrying "[e", "[m" or "[s" tags is not sent
        if (!content.contains("[e") && !content.contains("[m") && !content.contains("[s") && !Fusion.isEmpty(content)) {
            if (messageType.equals(MessageDataType.GuildMessage)) {
                sendGuildMessage(content);
            } else
                presenter.sendPublicMessageWithPrompt(getActivity(), MessageType.Text, content, this::refreshYuanbao);
        }
    }

    /**
     * Runs after a public send: it confirms, clears the input and reloads the current channel.
     */
    private void refreshYuanbao() {
        showError(0, getString(R.string.message_send_success));
        etContent.setText("");
        loadMessages(messageType);
    }

    /**
     * Retitles the screen from the tab's own title, then loads that channel. Index 4 shows the
     * blacklist instead of a channel.
     */
    private void onTabSelected(int index) {
        setTitle(tabs.get(index).getTabTitle());
        switch (index) {
            case 1:
                loadMessages(MessageDataType.GuildMessage);
                break;
            case 2:
                loadMessages(MessageDataType.PrivateMessage);
                break;
            case 3:
                loadMessages(MessageDataType.GroupMessage);
                break;
            case 4:
                loadMyHeroes();
                break;
            case 0:
                loadMessages(MessageDataType.PublicMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the blacklist. messageType stays on the previous channel, so the next reload
     * triggered by a send or a block targets that channel.
     */
    private void loadMyHeroes() {
        presenter.getBlackSpeakers(this::onBlacklistLoaded);
        setToolBar(toolbar, getString(R.string.message_blacklist_title));
    }

    /**
     * Hides the input while the blacklist is shown. loadMessages shows it again for the public and
     * guild channels.
     */
    private void onBlacklistLoaded(List<Message> black) {
        btnSubmit.setVisibility(View.GONE);
        etContent.setVisibility(View.GONE);
        adapter.setNewData(black);
    }

    /**
     * messageType is set before the request so the callback tags rows and clears counts against
     * this channel.
     */
    private void loadMessages(MessageDataType type) {
        messageType = type;
        setToolBar(toolbar, type.getName());

        // The request goes out before the input widgets are reset below, and its result lands in
        // applyRewardList.
        presenter.receiveMessages(type, this::applyRewardList);

        switch (type) {
            case PublicMessage:
                btnSubmit.setVisibility(View.VISIBLE);
                etContent.setVisibility(View.VISIBLE);
                etContent.setEnabled(true);
                etContent.setText("");
                // Below level 24 the public box stays visible but is disabled and shows a hint
                // instead. For example, a level 23 player can read the channel but not post.
                if (App.resourceManager.getLevel() < 24) {
                    btnSubmit.setVisibility(View.GONE);
                    etContent.setEnabled(false);
                    etContent.setText(getString(R.string.message_public_level_required));
                }
                break;
            case GuildMessage:
                btnSubmit.setVisibility(View.VISIBLE);
                etContent.setVisibility(View.VISIBLE);
                etContent.setEnabled(true);
                etContent.setText("");
                // Without a guild the submit button stays visible, but the box is disabled and
                // shows the no-guild hint.
                if (App.resourceManager.getGuildId() == 0) {
                    etContent.setEnabled(false);
                    etContent.setText(getString(R.string.message_no_guild));
                }
                break;
            case GroupMessage:
            case PrivateMessage:
                btnSubmit.setVisibility(View.GONE);
                etContent.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Tags every row with the current channel. Blacklist rows are not tagged here, and
     * onMessageClicked relies on that null type to recognise them. Loading the public channel
     * clears the unread public count, and posts an update only when that count was positive.
     */
    private void applyRewardList(List<Message> logs) {
        if (messageType != null && !Fusion.isEmpty(logs))
            Stream.of(logs).forEach(this::tagMessageType);

        adapter.setNewData(logs);

        if (MessageDataType.PublicMessage.equals(messageType)) {
            if (App.resourceManager.getNewPublicMessageCount() > 0) {
                App.resourceManager.setNewPublicMessageCount(0);
                GameContext.postUpdate();
            }
        }
    }

    private void tagMessageType(Message message) {
        message.setType(messageType);
    }

    /**
     * Refetches only when public is both the loaded channel and the selected tab and new public
     * messages are pending. The refetch lands in applyRewardList, which zeroes the count.
     */
    @Override
    public void onGameContextUpdate() {
        if (MessageDataType.PublicMessage.equals(messageType) && tabLayout.getCurrentTab() == 0) {
            if (App.resourceManager.getNewPublicMessageCount() > 0) {
                presenter.receiveMessages(messageType, this::applyRewardList);
            }
        }
    }

    /**
     * Builds the opponent's formation from the hero list in str, and an empty formation stops
     * here. Otherwise the player confirms their own arena formation before the challenge is sent.
     */
    private void challengeOpponent(Message dialog, String str) {
        Formation formation = Formations.createFormation(Fusion.getList(str, Hero.class));
        if (formation.isEmpty())
            showError(0, getString(R.string.message_opponent_no_formation));
        else {
            FormationDialog.create(getActivity())
                    .withFormation(App.resourceManager.getArenaFormation())
                    .withDone(() -> sendBattleChallenge(dialog, formation, str))
                    .show();
        }
    }

    /**
     * Sends the player's arena formation, the opponent's formation parameters and the sender as
     * target. The returned result is played through showBattle.
     */
    private Boolean sendBattleChallenge(Message dialog, Formation formation, String str) {
        presenter.startGuildBattle(dialog.getSenderId(), App.resourceManager.getArenaFormation().getFormation(),
                formation.getParameter(), battleResult -> showBattle(dialog, str, battleResult));
        return true;
    }

    /**
     * Wraps the result in an arena-type battle named after the opponent so BattleActivity can play
     * it.
     */
    private void showBattle(Message dialog, String str, BattleResult battleResult) {
        Battle battle = new Battle();
        battle.setName(getString(R.string.message_challenge));
        battle.setType(BattleType.Arena);
        SubBattle subBattle = SubBattle.newInstance(battle, formatMessage(R.string.message_challenge_target, dialog.getSenderName()), str);
        BattleActivity.startSimple(getActivity(), subBattle, battleResult);
    }

    @Override
    public void call(Integer position, Message dialog) {
        onMessageClicked(position, dialog);
    }

    /**
     * Checks run in order. A null type marks a blacklist row, and only after that are message
     * kinds compared. Expired divine weapon notices only report an error.
     */
    public void onMessageClicked(Integer position, Message dialog) {
        if (dialog.getType() == null) {
            ConfirmDialog.create(getActivity())
                    .content(formatMessage(R.string.message_remove_blacklist_confirm, dialog.getSenderName()))
                    .func0(() -> removeFromBlacklist(dialog))
                    .show();
        } else if (MessageType.DivineWeaponExchange.equals(dialog.getMessageType())) {
            showError(0, "该公告已失效");
        } else if (dialog.getMessageType().equals(MessageType.InviteBattle)) {
            if (App.resourceManager.getArenaFormation() == null)
                showError(0, getString(R.string.message_need_arena_rank));
            else {
                // Compares the invite's team id with the player's own id. A value of 0 or less is
                // invalid. An equal value means the player's own invite, so past challenge records
                // are shown instead of a new challenge.
                int guildId = dialog.getTeamId();
                if (guildId <= 0) showError(0, getString(R.string.message_invalid_challenge_invite));
                else if (guildId == App.resourceManager.getId()) {
                    presenter.getGuildBattleRecords(this::showChallengeRecords);
                } else {
                    ConfirmDialog.create(getActivity())
                            .content(formatMessage(R.string.message_confirm_challenge, dialog.getSenderName()))
                            .func0(() -> onInviteClicked(dialog, guildId))
                            .show();
                }
            }
        } else if (dialog.getMessageType().equals(MessageType.InviteDiaTemple)) {
            // Temple invites need the divine relic unlock. The message content is kept and passed
            // on as the room after the temple is entered.
            if (UnlockRules.isDivineRelicUnlocked()) {
                String str = dialog.getMessageContent();
                presenter.enterDiaTemple(templeResult -> showTempleResult(str, templeResult));
            } else
                showError(0, UnlockRules.darkPalaceHint);
        } else if (dialog.getMessageType().equals(MessageType.RelicBattle)) {
            // A ruins id above 0 opens that ruins screen; 0 or below reports that the ruins are
            // missing.
            int ruinsId = dialog.getRuinsId();
            if (ruinsId > 0) {
                RuinsActivity.start(getActivity(), ruinsId);
            } else showError(0, getString(R.string.message_ruins_missing));
        } else {
            showMessageDialog(dialog);
        }
    }

    /**
     * Runs after a blacklist removal and reloads the blacklist.
     */
    private void handlePetList(ApiResponse response) {
        loadMyHeroes();
    }

    private Boolean removeFromBlacklist(Message dialog) {
        presenter.removeBlackSpeaker(dialog.getSenderId(), this::handlePetList);
        return true;
    }

    /**
     * This local adapter shadows the field, so the main list is left untouched.
     */
    private void showChallengeRecords(List<ArenaBattleRecord> records) {
        DisplayItemAdapter<ArenaBattleRecord> adapter = new DisplayItemAdapter<>(records);
        SelectionDialog.<ArenaBattleRecord>builder(getActivity())
                .setTitle(getString(R.string.message_challenge_record))
                .setAdapter(adapter)
                .setItemCallback(this::onRecordSelected)
                .show();
    }

    /**
     * Only records with a stored result are replayed. The last argument is the negation of
     * isAttack.
     */
    private Boolean onRecordSelected(Integer position, ArenaBattleRecord record) {
        BattleResult battleResult = record.getBattleResult();
        if (battleResult != null) {
            Battle battle = new Battle();
            battle.setType(BattleType.Arena);
            SubBattle subBattle = SubBattle.newInstance(battle, record.getAttackName(), record.getOppoFormation());
            BattleActivity.start(getActivity(), subBattle, battleResult, record.getMyFormation(), true, !record.isAttack());
        }
        return true;
    }

    /**
     * Uses the hero list carried in the invite when there is one. Otherwise it first fetches the
     * inviter's arena form by team id. Both paths end in challengeOpponent.
     */
    private Boolean onInviteClicked(Message dialog, int guildId) {
        if (dialog.getInviteHeroType() != null)
            onInviteHeroSelected(dialog, dialog.getInviteHeroType());
        else
            presenter.getArenaForm(guildId, str -> onInviteHeroSelected(dialog, str));
        return true;
    }

    private void onInviteHeroSelected(Message dialog, String str) {
        challengeOpponent(dialog, str);
    }

    /**
     * Stores the result in the shared TempleContext before TempleActivity starts with the invite
     * content as its room.
     */
    private void showTempleResult(String str, TempleResult templeResult) {
        TempleContext.getInstance().setTemple(templeResult);
        TempleActivity.startWithRoom(getActivity(), str);
    }

    private void showMessageDialog(Message dialog) {
        // The sender's level is shown only when it is above 0; otherwise the bare name is used.
        String sender = dialog.getSenderLevel() > 0 ? formatMessage(R.string.message_sender_with_level, dialog.getSenderLevel(), dialog.getSenderName()) : dialog.getSenderName();
        ContentDialog.createBuilder(getActivity())
                .setTitle(sender)
                .setContent(dialog.getContent())
                .setSubmitLabel(getString(R.string.message_reply))
                .setCancelLabel(getString(R.string.prompt_close))
                .setForbiddenLabel(getString(R.string.message_blacklist_action))
                .setSubmitGuard(() -> replyToMessage(dialog))
                .setForbiddenGuard(() -> addToBlacklist(dialog))
                .build();
    }

    private Boolean replyToMessage(Message dialog) {
        EditDialog.create(getActivity())
                .setTitle(getString(R.string.guild_message))
                .setInputType(1)
                .setCallback(str -> sendPrivateReply(dialog, str))
                .show();
        return true;
    }

    /**
     * Blank replies are dropped without feedback. Others go privately to the sender whatever
     * channel is currently loaded.
     */
    private Boolean sendPrivateReply(Message dialog, String value) {
        if (Fusion.isEmpty(value))
            return true;
        presenter.sendMessage(dialog.getSenderId(), value, MessageType.Text, MessageDataType.PrivateMessage, this::handleStarPocket);
        return true;
    }

    private void handleStarPocket(ApiResponse response) {
        showError(0, getString(R.string.message_send_success));
    }

    private Boolean addToBlacklist(Message dialog) {
        presenter.addBlackSpeaker(dialog.getSenderId(), response -> onBlacklistAdded(dialog, response));
        return true;
    }

    /**
     * Reloads the channel the blocked message was tagged with, which is not null because untagged
     * rows never reach this dialog.
     */
    private void onBlacklistAdded(Message dialog, ApiResponse response) {
        showError(0, getString(R.string.message_add_blacklist_success));
        loadMessages(dialog.getType());
    }

    /**
     * Fills the five tabs in the index order that onTabSelected expects, with the blacklist last.
     */
    private void refreshAfterCharge() {
        tabs.clear();
        tabs.add(new TabEntity(MessageDataType.PublicMessage.getName()));
        tabs.add(new TabEntity(MessageDataType.GuildMessage.getName()));
        tabs.add(new TabEntity(MessageDataType.PrivateMessage.getName()));
        tabs.add(new TabEntity(MessageDataType.GroupMessage.getName()));
        tabs.add(new TabEntity(getString(R.string.message_blacklist)));
    }

}
