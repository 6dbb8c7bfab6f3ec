/*
 * Handles the player's mail through GameApi: the list, single and all-at-once attachment claims,
 * and marking a mail as read, each subscribed through addSubscribe with the shared scheduler
 * transformer. Claimed attachments are merged into App.resourceManager before the caller's
 * callback gets them. The exception is finished divine weapons, which are not added as items and
 * instead trigger a reload of the divine weapon bag; that reload updates resourceManager and posts
 * a GameContext update.
 */
package com.evlelix.sanguo.presenter;

import android.support.annotation.NonNull;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.GameApi;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.entity.Mail;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.presenter.contract.MarkerView;
import com.evlelix.support.Fusion;
import com.evlelix.support.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.functions.Action1;

public class MailPresenter extends BasePresenter<MarkerView> {
	private GameApi gameApi;

	@Inject
    public MailPresenter(NetworkManager apiManager) {
		gameApi = apiManager.getGameApi();
    }

	/**
	 * 更新邮件列表信息
	 */
	public void getMailList(@NonNull Action1<List<Mail>> mailsCallback) {
        addSubscribe(gameApi.getMailList()
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxFalseSubscriber("更新您的邮件列表",
						response -> deliverMailList(mailsCallback, response))));
	}

	private static void deliverMailList(Action1<List<Mail>> mailsCallback, ApiResponse response){
		// The cast is unchecked; a response without an object gives the callback null.
		mailsCallback.call((List<Mail>)response.getObject());
	}

	/**
	 * 提取邮件中的附件
	 * @param mailId The mail id
	 */
	public void fetchMailAttachment(int mailId, @NonNull Action1<List<Things>> itemsCallback) {
		addSubscribe(gameApi
				.getMailAttachment(mailId)
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxFalseSubscriber("提取附件", response -> onAttachmentFetched(itemsCallback, response))));
	}

	private void onAttachmentFetched(Action1<List<Things>> itemsCallback, ApiResponse response){
		// resourceManager is updated first. The callback then gets the full list, including the
		// divine weapon entries that addThings skipped.
		addThings((List<Things>) response.getObject());
		itemsCallback.call((List<Things>) response.getObject());
	}

	/**
	 * 一键领取所有附件
	 */
	public void claimAllAttachments(@NonNull Action1<List<Things>> itemsCallback) {
		addSubscribe(gameApi
				.getAllMailAttachment()
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxFalseSubscriber("一键提取", response -> onAllAttachmentsFetched(itemsCallback, response))));
	}

	private void onAllAttachmentsFetched(Action1<List<Things>> itemsCallback, ApiResponse response){
		addThings((List<Things>) response.getObject());
		itemsCallback.call((List<Things>) response.getObject());
	}

	/**
	 * 标记已读邮件
	 */
	public void markMailRead(int mailId) {
		// The read mark uses the silent subscriber, and its result is dropped.
		addSubscribe(gameApi.markSingleMailAsRead(mailId)
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxSilenceSubscriber(MailPresenter::ignoreResponse)));
	}

	/**
	 * Passed as the handler so the read-mark response is ignored.
	 */
	private static void ignoreResponse(ApiResponse response){ }

	private void addThings(List<Things> things) {
		// Nothing is added for an empty list or while resourceManager is not yet set.
		if(Fusion.isEmpty(things) || App.resourceManager == null) return;

		ArrayList<Things> mailThings = new ArrayList<>();
		boolean openDivineWeaponBag = false;

		for (Things thing : things) {
			// Null entries and entries without a type are skipped.
			if(thing == null || thing.getType() == null) continue;

			// Finished divine weapons set a flag instead of being added, and the bag is fetched
			// once after the loop. For example, [coins, weapon, weapon] adds only the coins and
			// triggers one bag fetch.
			if(thing.getType() == ThingType.DivineWeaponFinished){
				openDivineWeaponBag = true;
			}else {
				mailThings.add(thing);
			}
		}

		if(Fusion.isEmpty(mailThings) == false){
			App.resourceManager.addThings(mailThings);
		}

		if(openDivineWeaponBag){
			fetchDivineWeaponBag();
		}
	}

	private void fetchDivineWeaponBag(){
		addSubscribe(gameApi.getDivineWeaponBag()
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxSilenceSubscriber(MailPresenter::updateDivineWeapons)));
	}

	private static void updateDivineWeapons(ApiResponse response){
		Map<String, Object> divineBag = (Map<String, Object>) response.getObject();
		// The map's "weapons" entry replaces the bag contents in resourceManager, and then
		// GameContext.postUpdate runs. A null map or a missing resourceManager skips both steps.
		if(divineBag != null && App.resourceManager != null) {
			App.resourceManager.setDivineWeaponBagWeapons(divineBag.get("weapons"));
			GameContext.postUpdate();
		}
	}
}
