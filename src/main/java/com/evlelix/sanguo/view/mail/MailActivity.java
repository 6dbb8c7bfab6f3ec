/*
 * Shows the player's mail list, with one bottom tab that asks the presenter to claim every
 * attachment at once. On start it sets up the list adapter, fills the tab list and requests the
 * mails. Each load result refreshes the adapter, stores the unread-mail count and recounts the
 * mails that have attachments. Tapping a mail marks it read and opens a dialog whose confirm
 * claims that mail's attachments. Both claim paths end by posting a game update and reloading the
 * list.
 */
package com.evlelix.sanguo.view.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.presenter.MailPresenter;
import com.evlelix.sanguo.presenter.contract.MarkerView;
import com.evlelix.sanguo.base.BaseActivity;
import com.evlelix.sanguo.model.TabEntity;
import com.evlelix.sanguo.model.entity.Mail;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.adapter.TabSelectListener;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.common.ToastUtils;
import com.evlelix.sanguo.view.dialog.MailDialog;
import com.evlelix.support.Fusion;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/*
 * 邮件
 */
public class  MailActivity extends BaseActivity<MailPresenter> implements MarkerView {

    /**
     * Holds a single tab; fetchDivineWeaponBag fills it before it is handed to the tab layout.
     */
    final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_nav)
    CommonTabLayout tabLayout;
    DisplayItemAdapter<Mail> adapter;
    /**
     * Count of loaded mails that have attachments, recomputed on every load. It starts at 0, so a
     * tap on the tab before the first load reports that there are no attachments.
     */
    long attachmentCount = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_mail;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MailActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setToolBar(toolbar, getString(R.string.mail_title));

        adapter = new DisplayItemAdapter<>();
        recyclerView.setAdapter(adapter);
        adapter.setListener((this::onMailClicked));
        adapter.setEmptyView(new EmptyView(this, getString(R.string.mail_list_empty)));

        // Must run before setTabData, because the tab layout takes this list.
        fetchDivineWeaponBag();
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener((TabSelectListener) this::onTabSelected);

        loadMails();
    }

    private void onMailClicked(Integer position, Mail message) {
        showMail(message);
    }

    /**
     * There is only one tab, so every selection means claim all and position is ignored. With
     * attachmentCount at 0 no request is sent.
     */
    private void onTabSelected(int position) {
        if (attachmentCount > 0)
            presenter.claimAllAttachments(this::onAllAttachmentsFetched);
        else
            showError(0, getString(R.string.mail_no_attachment));
    }

    private void onAllAttachmentsFetched(List<Things> things) {
        GameContext.postUpdate();
        loadMails();
        ToastUtils.showSuccess(getString(R.string.mail_fetch_all_success));
    }

    /**
     * Counts unread mails and stores that as the new-mail count. For example, 5 mails with 2
     * unread stores 2. An empty list leaves the stored count unchanged, but the update is still
     * posted.
     */
    private void addThings(List<Mail> list) {
        if (!Fusion.isEmpty(list)) {
            long count = Stream.of(list).filter(Mail::isUnread).count();
            App.resourceManager.setNewMailCount((int) count);
        }
        GameContext.postUpdate();
    }

    /**
     * The read request goes out on every tap, even for mails already read. Only unread mails are
     * flipped locally, redrawn and then recounted from the adapter's current data.
     */
    private void showMail(Mail message) {
        presenter.markMailRead(message.getId());

        if (message.isUnread()) {
            message.setUnread(false);
            adapter.notifyDataSetChanged();
            addThings(adapter.getData());
        }

        MailDialog.newBuilder(getActivity())
                .setTitle(message.getTitle())
                .setContent(message.getContent())
                .setAttachments(Fusion.getList(message.getAttachment(), Things.class))
                .setConfirmCallback(() -> claimAttachment(message))
                .build();
    }

    /**
     * The claim result arrives later, through onAttachmentsFetched.
     */
    private Boolean claimAttachment(Mail message) {
        requestAttachment(message);
        return true;
    }

    private void requestAttachment(Mail message) {
        presenter.fetchMailAttachment(message.getId(), this::onAttachmentsFetched);
    }

    private void onAttachmentsFetched(List<Things> attachmentResult) {
        GameContext.postUpdate();
        loadMails();
        ToastUtils.showSuccess(getString(R.string.mail_fetch_attachment_success));
    }

    /**
     * Rebuilds the tab list with its single claim-all tab, which has id 0.
     */
    private void fetchDivineWeaponBag() {
        tabs.clear();
        TabEntity tabEntity = new TabEntity(0, getString(R.string.mail_fetch_all));
        tabs.add(tabEntity);
    }

    private void loadMails() {
        presenter.getMailList(this::onMailsLoaded);
    }

    private void onMailsLoaded(List<Mail> list) {
        adapter.setNewData(list);
        addThings(list);
        // For example, 4 mails of which one carries attachments gives 1, which lets the claim-all
        // tab send its request.
        attachmentCount = Stream.of(list).filter(Mail::hasAttachment).count();
    }

}
