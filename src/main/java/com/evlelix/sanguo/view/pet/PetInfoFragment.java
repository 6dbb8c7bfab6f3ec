/*
 * Shows the current pet's info rows from PetContext and turns a click on a row into an action
 * chosen by the row's id: bind or unbind a hero, level up by devouring materials, upgrade or
 * reroll either skill, decompose the pet, or raise intimacy. Each action sends a request through
 * the presenter and applies the matching local change in its success callback. There, resources
 * are charged or granted through App.resourceManager, the pet is updated, any owning hero gets the
 * pet set and reloaded, and GameContext.postUpdate is called. refresh rebuilds the rows from
 * pet.getInfoList.
 */
package com.evlelix.sanguo.view.pet;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameContext;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.RxBus;
import com.evlelix.sanguo.data.SoundEffects;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Pet;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.result.PetResult;
import com.evlelix.sanguo.presenter.PetPresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.DynamicDialog;
import com.evlelix.sanguo.view.dialog.FormationHeroSelectionDialog;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;
import com.evlelix.support.model.LabelItem;

import java.util.ArrayList;
import java.util.List;

public class PetInfoFragment extends GameContextFragment<PetPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Filled by refresh; the id of each row picks the action in onLabelAction.
     */
    DisplayItemAdapter<LabelItem> labelAdapter;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        labelAdapter = new DisplayItemAdapter<>();
        recyclerView.setAdapter(labelAdapter);
        Pet pet = PetContext.getInstance().getPet();
        // With no current pet the hosting activity is closed and no click listener is set.
        if (pet != null) {
            refresh();
            labelAdapter.setListener((integer, item) -> onLabelClick(pet, integer, item));
        } else {
            getActivity().finish();
        }
    }

    private void onLabelClick(Pet pet, Integer integer, LabelItem item) {
        onLabelAction(pet, item);
    }

    private void onLabelAction(Pet pet, LabelItem item) {
        // Ids 1 to 6 mean change owner, enchant, skill 1, skill 2, decompose and intimacy; any
        // other id does nothing.
        switch (item.getId()) {
            case 1:
                changeHero(pet);
                break;
            case 2:
                openEnchantDialog(pet);
                break;
            case 3:
                // With a skill in the slot, a menu offers an upgrade priced from the current level
                // or a reroll; an empty slot goes straight to skill selection.
                if (pet.getSkillTyle1() != null) {
                    int price = PriceTable.getSkillUpgradePrice(pet.getSkill1Level());
                    DynamicDialog.createBuilder(getActivity())
                            .addAction("升级（" + price + "铜钱）", () -> requestSkill1Upgrade(pet, price))
                            .addAction("刷新", () -> refreshSkill1())
                            .show();
                } else {
                    openSkill(1);
                }
                break;
            case 4:
                if (pet.getSkillTyle2() != null) {
                    int price = PriceTable.getSkillUpgradePrice(pet.getSkill2Level());
                    DynamicDialog.createBuilder(getActivity())
                            .addAction("升级（" + price + "铜钱）", () -> requestSkill2Upgrade(pet, price))
                            .addAction("刷新", () -> refreshSkill2())
                            .show();
                } else {
                    openSkill(2);
                }
                break;
            case 5://分解坐骑
                // Only a pet without an owner can be decomposed.
                if (pet.getHeroType() != null) {
                    showError(0, "离开主人的情况下才能分解");
                    return;
                }
                ConfirmDialog.create(getActivity())
                        .title("分解")
                        .content(item.getContent())
                        .func0(() -> requestDecompose(pet))
                        .show();
                break;
            case 6:
                addIntimacy(pet);
                break;
            default:
                break;
        }
    }

    private Boolean requestSkill1Upgrade(Pet pet, int price) {
        presenter.upgradeSkill(pet.getId(), pet.getSkillTyle1(), r -> onSkill1Upgraded(pet, price, r));
        return true;
    }

    /**
     * Level, copper (deducted by passing a negative price to addTongqian) and the owner hero
     * change only in this success callback.
     */
    private void onSkill1Upgraded(Pet pet, int price, Void aVoid) {
        pet.setSkill1Level(pet.getSkill1Level() + 1);
        SoundEffects.playEffect(Resource.getEffect("技能升级"));
        App.resourceManager.addTongqian(-price);
        syncHero(pet);
        refresh();
        GameContext.postUpdate();
    }

    /**
     * Rerolling goes through the skill screen for slot 1, just like an empty slot.
     */
    private Boolean refreshSkill1() {
        openSkill(1);
        return true;
    }

    private Boolean requestSkill2Upgrade(Pet pet, int price) {
        presenter.upgradeSkill(pet.getId(), pet.getSkillTyle2(), r -> onSkill2Upgraded(pet, price, r));
        return true;
    }

    private void onSkill2Upgraded(Pet pet, int price, Void aVoid) {
      pet.setSkill2Level(pet.getSkill2Level() + 1);
      SoundEffects.playEffect(Resource.getEffect("技能升级"));
      App.resourceManager.addTongqian(-price);
      syncHero(pet);
      refresh();
      GameContext.postUpdate();
    }

    private Boolean refreshSkill2() {
        openSkill(2);
        return true;
    }

    private Boolean requestDecompose(Pet pet) {
        presenter.decomposePet(pet.getId(), r -> onDecomposed(pet, r));
        return true;
    }

    /**
     * Grants the decompose result, then closes the activity because the pet no longer exists.
     */
    private void onDecomposed(Pet pet, Void aVoid) {
      App.resourceManager.addThings(pet.getDecomposeResult());
      GameContext.postUpdate();
      getActivity().finish();
    }

    /**
     * 增加亲密度
     */
    private void addIntimacy(Pet pet) {
        // Feeding needs an owner; PetFeeder's dialog reports the chosen gains to applyIntimacy.
        if (pet.getHeroType() == null) {
            showError(0, "坐骑只有在有主人的情况下才能增加亲密度");
            return;
        } else {
            new PetFeeder(pet).showFeedDialog(getActivity(), gains -> applyIntimacy(pet, gains));
        }
    }

    /**
     * 服务端申请数据
     */
    private void applyIntimacy(Pet pet, List gains) {
        presenter.feedPet(pet.getId(), gains, p -> onIntimacyApplied(gains, pet, p));
    }

    /**
     * Consumes the fed things, adds any returned things, and copies the server's intimacy onto
     * both the captured pet and the pet PetContext holds now.
     */
    private static void onIntimacyApplied(List gains, Pet pet, Pet p) {
        App.resourceManager.consumeThings(gains);
        if (!Fusion.isEmpty(p.getReturnThings())) {
            App.resourceManager.addThings(p.getReturnThings());
        }
        pet.setIntimacy(p.getIntimacy());
        PetContext.getInstance().getPet().setIntimacy(p.getIntimacy());
        if (pet.getHeroType() != null) {
            Hero hero = App.resourceManager.findHero(pet.getHeroType());
            hero.setPet(pet);
            hero.reload();
        }
        GameContext.postUpdate();
    }
    /**
     * 魔能升级
     */
    private void openEnchantDialog(Pet pet) {
        PetEnchantDialog.builder(getActivity())
                .withSubmitCallback((selected, cost) -> confirmEnchant(pet, selected, cost))
                .show();
    }

    /**
     * Shows the copper cost reported by the enchant dialog and sends the request only after the
     * player confirms.
     */
    private Boolean confirmEnchant(Pet pet, List things, Integer cost) {
        ConfirmDialog.create(getActivity())
                .content("本次吞噬升级需要消耗" + cost + "铜钱，是否继续？")
                .func0(() -> enchantWith(things, pet))
                .show();
        return true;
    }

    /**
     * 服务端申请数据
     *
     * @param things 材料
     * @param pet    坐骑
     */
    private Boolean enchantWith(List<EnhanceMaterial> things, Pet pet) {
        // Materials without a type are sent by id as excludes and later removed from PetContext as
        // devoured pets; typed ones become Things with their selected count and are sent as
        // includes.
        final List includes = new ArrayList();
        final List excludes = new ArrayList();
        if (!Fusion.isEmpty(things)) {
            Stream.of(things)
                    .forEach(r -> collectFeedResult(excludes, includes, r));
        }
        presenter.upgradeLevel(pet.getId(), includes, excludes, r -> onEnchantResult(includes, excludes, pet, r));
        return true;
    }

    private static void collectFeedResult(List excludes, List includes, EnhanceMaterial r) {
        if (r.getType() == null) {
            excludes.add(r.getId());
        } else {
            includes.add(new Things(r.getType(), r.getSelectedCount()));
        }
    }

    private static void giveThings(Things things) {
        App.resourceManager.reduceThing(things.getType(), things.getCount());
    }

    /**
     * Removes included things from the inventory and excluded pets from PetContext, and plays a
     * sound only if the level rose. It then copies level and magic point to both pet references
     * and posts 0 to PetEnchantDialog over RxBus.
     */
    private void onEnchantResult(List<Things> includes, List excludes, Pet pet, PetResult result) {
        //从包裹清除
        Stream.of(includes).forEach(PetInfoFragment::giveThings);
        //清除被吞噬的坐骑
        PetContext.getInstance().removePetsByIds(excludes);
        if (result.getLevel() > pet.getLevel()) {
            //升级提示
            SoundEffects.playEffect(Resource.getEffect("武将升级"));
        }
        pet.setLevel(result.getLevel());
        pet.setMagicPoint(result.getMagicPoint());
        Pet myPet = PetContext.getInstance().getPet();
        myPet.setLevel(result.getLevel());
        myPet.setMagicPoint(result.getMagicPoint());
        RxBus.getInstance().post(PetEnchantDialog.class, 0);
        if (pet.getHeroType() != null) {
            Hero hero = App.resourceManager.findHero(pet.getHeroType());
            hero.setPet(pet);
            hero.reload();
        }
        GameContext.postUpdate();
        showError(0, "升级成功!");
    }

    /**
     * Does nothing when the pet has no owner or the owner cannot be found.
     */
    private void syncHero(Pet pet) {
        if (pet.getHeroType() == null) {
            return;
        }
        Hero hero = App.resourceManager.findHero(pet.getHeroType());
        if (hero != null) {
            hero.setPet(pet);
            hero.reload();
        }
    }

    /**
     * 改变主人
     */
    private void changeHero(Pet pet) {
        // A pet without an owner opens a picker of heroes that have no pet and are level 50 or
        // above; an owned pet asks to confirm leaving, which resets intimacy.
        if (pet.getHeroType() == null) {
            List<Hero> heroList = new ArrayList<>();
            Stream.of(App.resourceManager.getHeroList())
                    .filter(PetInfoFragment::isHeroFree)
                    .filter(PetInfoFragment::isHeroLevelEnough)
                    .forEach(heroList::add);
            FormationHeroSelectionDialog.newBuilder(getActivity())
                    .withHeroes(heroList)
                    .withTitle("请选择主人")
                    .withFilter(h -> requestBindHero(pet, h))
                    .show();
        } else {
            ConfirmDialog.create(getActivity())
                    .content("确定要让坐骑离开他的主人吗？ 离开后亲密度会重设为0")
                    .func0(() -> requestUnbindHero(pet))
                    .show();
        }
    }

    /**
     * 是武将等级是否足够50级
     */
    private static boolean isHeroLevelEnough(Hero h) {
        return h.getLevel() >= 50;
    }

    private static boolean isHeroFree(Hero heroStock) {
        return heroStock.getPet() == null;
    }

    /**
     * 服务器申请绑定主人
     */
    private Boolean requestBindHero(Pet pet, Hero h) {
        // A null pick sends no request.
        if (h != null) {
            presenter.equipPet(pet.getId(), h.getType(), r -> onHeroBound(pet, h, r));
        }
        return true;
    }

    private void onHeroBound(Pet pet, Hero h, Void aVoid) {
        pet.setHeroType(h.getType());
        Hero hero = App.resourceManager.findHero(h.getType());
        hero.setPet(pet);
        hero.reload();
        refresh();
        GameContext.postUpdate();
    }

    /**
     * 服务器申请解绑主人
     */
    private Boolean requestUnbindHero(Pet pet) {
        presenter.unequipPet(pet.getId(), r -> onHeroUnbound(pet, r));
        return true;
    }

    /**
     * The hero is looked up before heroType is cleared, because the lookup needs it; intimacy
     * drops to 0 as the confirmation text says.
     */
    private void onHeroUnbound(Pet pet, Void r) {
        Hero hero = App.resourceManager.findHero(pet.getHeroType());
            hero.setPet(null);
            hero.reload();
        pet.setHeroType(null);
        pet.setIntimacy(0.0);
        refresh();
        GameContext.postUpdate();
    }

    /**
     * 打开技能界面
     */
    private void openSkill(int skillPos) {
        // The slot is stored in PetContext first, then PetActivity is asked over RxBus to show
        // PetSkillFragment by class name.
        PetContext.getInstance().setPetSkillPos(skillPos);
        RxBus.getInstance().post(PetActivity.class, PetSkillFragment.class.getName());
    }

    @Override
    public void refresh() {
        Pet pet = PetContext.getInstance().getPet();
        // Does nothing when there is no current pet.
        if (pet != null) {
            labelAdapter.setNewData(pet.getInfoList());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_info;
    }
}
