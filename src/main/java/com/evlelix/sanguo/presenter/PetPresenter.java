/*
 * Sends the player's mount operations to GameApi: listing, opening eggs, refreshing, upgrading and
 * replacing skills, raising level, equipping, unequipping, decomposing and feeding. Each call goes
 * through addSubscribe with the shared scheduler transformer. Each response goes to a small static
 * handler that casts the response object for the caller's callback, or passes null when the
 * callback type is Void. Skill refresh also adjusts App.resourceManager locally, and a level
 * upgrade applies its result to shared context. Skill refresh and replacement take the selected
 * skill slot from PetContext.
 */
package com.evlelix.sanguo.presenter;

import android.support.annotation.NonNull;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.base.rx.RxScheduler;
import com.evlelix.sanguo.http.GameApi;
import com.evlelix.sanguo.http.NetworkManager;
import com.evlelix.sanguo.model.entity.Pet;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.SkillAugmentType;
import com.evlelix.sanguo.model.result.PetResult;
import com.evlelix.sanguo.presenter.contract.MarkerView;
import com.evlelix.sanguo.view.pet.PetContext;
import com.evlelix.support.response.ApiResponse;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class PetPresenter extends BasePresenter<MarkerView> {
	private GameApi gameApi;

	@Inject
    public PetPresenter(NetworkManager apiManager) {
		gameApi = apiManager.getGameApi();
    }

	/**
	 * 更新坐骑列表
	 */
	public void loadPetList(@NonNull Action1<List<Pet>> petsCallback) {
        addSubscribe(gameApi.getPetList()
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxFalseSubscriber("更新您的坐骑列表",
						response -> onPetListLoaded(petsCallback, response))));
	}

	private static void onPetListLoaded(Action1<List<Pet>> petsCallback, ApiResponse response){
		// The cast is unchecked; a response without an object gives the callback null.
		petsCallback.call((List<Pet>)response.getObject());
	}

	public void openEgg(String id, @NonNull Action1<Pet> petCallback) {
		addSubscribe(gameApi.openPetEgg(id)
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxFalseSubscriber("打开坐骑蛋",
						response -> onPetEggOpened(petCallback, response))));
	}

	private static void onPetEggOpened(Action1<Pet> petCallback, ApiResponse response){
		petCallback.call((Pet)response.getObject());
	}

	/**
	 * 刷新坐骑技能
	 */
	public void refreshSkill(String id, @NonNull Action1<SkillAugmentType> skillRefreshCallback) {
		// The skill slot comes from PetContext's current selection, not from a parameter, so it
		// must be set before this call. The two fixed numeric arguments are sent as they are.
		addSubscribe(gameApi
				.refreshPetSkill(id, PetContext.getInstance().getPetSkillPos(), 1, 0)
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxTrueSubscriber("刷新技能", response -> onSkillRefreshed(skillRefreshCallback, response))));
	}

	private static void onSkillRefreshed(Action1<SkillAugmentType> skillRefreshCallback, ApiResponse response){
		// The counts are updated locally from their current values rather than read from the
		// response. One refresh use and 100 yuanbao are deducted, so 5 uses and 1000 yuanbao
		// become 4 and 900.
		App.resourceManager
				.setRemainHorseSkillRefreshTimes(App.resourceManager.getRemainHorseSkillRefreshTimes() - 1);
		App.resourceManager.setYuanbao(App.resourceManager.getYuanbao() - 100);
		skillRefreshCallback.call((SkillAugmentType)response.getObject());
	}

	/**
	 * 强化坐骑技能
	 */
	public void upgradeSkill(String id, SkillAugmentType skillAugmentType, @NonNull Action1<Void> petSkillUpgradeCallback) {
		// The augment type is sent by its enum name. The callback receives null, and no local
		// state is changed.
		addSubscribe(gameApi.upgradePetSkillLevel(id, skillAugmentType.name())
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxSilenceSubscriber(response -> onSkillUpgraded(petSkillUpgradeCallback, response))));
	}

	private static void onSkillUpgraded(Action1<Void> petSkillUpgradeCallback, ApiResponse response){
		petSkillUpgradeCallback.call(null);
	}

	/**
	 * 替换坐骑技能
	 */
	public void replaceSkill(String id, @NonNull Action1<Void> petSkillReplaceCallback) {
		// Uses the same PetContext slot as refreshSkill, so the selection must match the skill
		// being replaced.
		addSubscribe(gameApi.replacePetSkill(id, PetContext.getInstance().getPetSkillPos())
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxSilenceSubscriber(response -> onSkillReplaced(petSkillReplaceCallback, response))));
	}

	private static void onSkillReplaced(Action1<Void> petSkillReplaceCallback, ApiResponse response){
		petSkillReplaceCallback.call(null);
	}

	public void upgradeLevel(String id, List<Things> pets, List<String> petNames, @NonNull Action1<PetResult> upgradeCallback) {
		// Both lists are serialized to JSON strings with fastjson and sent as request parameters.
		addSubscribe(gameApi.upgradePetLevel(id, com.alibaba.fastjson.JSON.toJSONString(pets), com.alibaba.fastjson.JSON.toJSONString(petNames))
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxTrueSubscriber("提升坐骑等级", response -> onLevelUpgraded(upgradeCallback, response))));
	}

	private static void onLevelUpgraded(Action1<PetResult> upgradeCallback, ApiResponse response){
		PetResult petResult = (PetResult) response.getObject();
		// A non-null result updates shared context before the callback. The callback is still
		// called when the result is null and then receives null.
		if (petResult != null) {
			petResult.updateContext();
		}
		upgradeCallback.call((PetResult)response.getObject());
	}

	public void equipPet(String id, HeroType heroType, @NonNull Action1<Void> equipCallback) {
		// The hero type is sent as its enum constant name.
		addSubscribe(gameApi.equip(id, heroType.name())
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxSilenceSubscriber(response -> onPetEquipped(equipCallback, response))));
	}

	private static void onPetEquipped(Action1<Void> equipCallback, ApiResponse response){
		equipCallback.call(null);
	}

	public void unequipPet(String id, @NonNull Action1<Void> unequipCallback) {
		addSubscribe(gameApi.unEquip(id)
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxSilenceSubscriber(response -> onPetUnequipped(unequipCallback, response))));
	}

	private static void onPetUnequipped(Action1<Void> unequipCallback, ApiResponse response){
		unequipCallback.call(null);
	}

	public void decomposePet(String id, @NonNull Action1<Void> decomposeCallback) {
		addSubscribe(gameApi.decompose(id)
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxSilenceSubscriber(response -> onPetDecomposed(decomposeCallback, response))));
	}

	private static void onPetDecomposed(Action1<Void> decomposeCallback, ApiResponse response){
		decomposeCallback.call(null);
	}

	/**
	 * 喂食
	 */
	public void feedPet(String id, List<Things> foods, @NonNull Action1<Pet> feedCallback) {
		// The foods are serialized to a JSON string with fastjson. The callback receives the Pet
		// object carried in the response.
		addSubscribe(gameApi.feed(id, com.alibaba.fastjson.JSON.toJSONString(foods))
				.compose(RxScheduler.rxSchedulerHelper())
				.subscribe(rxSilenceSubscriber(response -> onPetFed(feedCallback, response))));
	}

	private static void onPetFed(Action1<Pet> feedCallback, ApiResponse response){
		feedCallback.call((Pet)response.getObject());
	}
}
