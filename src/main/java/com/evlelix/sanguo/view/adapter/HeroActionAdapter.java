/*
 * Shows one row per HeroAction for a single hero: level and experience, star, skills, awakening,
 * WuXing property and divine weapon. Each row gets a status line built from string resources and
 * game data held by App. The hero and the action list are replaced together through updateHero.
 * The divine weapon texts arrive separately through setDivineWeapon, which redraws every row. Row
 * taps go through dispatchClick, which drops unbound or guide-blocked positions before calling the
 * click listener.
 */
package com.evlelix.sanguo.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.Rxv;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.entity.WuXingConversionOption;
import com.evlelix.sanguo.model.enumrate.HeroJieLevel;
import com.evlelix.sanguo.model.enumrate.TaskType;
import com.evlelix.sanguo.model.enumrate.WuXingType;
import com.evlelix.sanguo.model.guide.GuideType;
import com.evlelix.sanguo.view.hero.HeroAction;
import com.evlelix.support.commonutils.CurrencyUtil;

import java.text.MessageFormat;
import java.util.List;

import rx.functions.Action2;

public class HeroActionAdapter extends BaseQuickAdapter<HeroAction, BaseViewHolder> {

	/**
	 * Hero whose stats the rows read; the EXP and STAR rows leave their texts unchanged when it is
	 * null.
	 */
	private Hero hero;

	private Action2<Integer,HeroAction> clickListener;
	/**
	 * Title and content shown in the divine weapon row until setDivineWeapon supplies others.
	 */
	private String divineWeaponTitle = "神兵";
	private String divineWeaponContent = "无";
	/**
	 * Chooses which of the two action label texts the divine weapon row shows.
	 */
	private boolean equipped;
	private GuideType[] guideTypes;

	public HeroActionAdapter(Hero hero) {
		// Starts with no data; rows appear once updateHero supplies the actions.
		super(R.layout.recycle_list_item, null);
		openLoadAnimation(2);
		isFirstOnly(false);
		this.hero = hero;
	}

	public void setGuideTypes(GuideType... guideTypes){
		this.guideTypes = guideTypes;
	}

	public void setClickListener(Action2<Integer,HeroAction> clickListener) {
		this.clickListener = clickListener;
	}

	public void updateHero(Hero hero, List<HeroAction> actions) {
		this.hero = hero;
		// setNewData replaces the list and refreshes it, so the new hero is already stored when
		// the rows rebind.
		super.setNewData(actions);
	}

	public void setDivineWeapon(String title, String content, boolean equipped) {
		this.divineWeaponTitle = title;
		this.divineWeaponContent = content;
		this.equipped = equipped;
		// Only the divine weapon row reads these fields, but the whole list is redrawn.
		notifyDataSetChanged();
	}

	private String getString(BaseViewHolder holder, int res) {
		return holder.itemView.getContext().getString(res);
	}

	private String getFormattedString(BaseViewHolder holder, int res, Object... args) {
		// MessageFormat fills the {0}, {1}… placeholders of the resource text, and number
		// arguments get locale grouping, so 12000 may appear as "12,000".
		return MessageFormat.format(holder.itemView.getContext().getString(res), args);
	}

	@Override
    protected void convert(BaseViewHolder holder, HeroAction item) {
		bindAction(holder, item);
	}

	protected void bindAction(BaseViewHolder holder, HeroAction action) {
		holder.setText(R.id.action, action.getTitle());
		holder.setText(R.id.action, getFormattedString(holder, R.string.hero_action_click, action.getTitle()));
		holder.setImageResource(R.id.avator, action.getIconRes());
		Things things;
		// The owned card count stays 0 when no hero card is found, so the star row then reports
		// none owned.
		long count = 0;
        switch (action) {
            case EXP:
                if (hero != null) {
                    holder.setText(R.id.title, getFormattedString(holder, R.string.hero_action_current_level, hero.getLevel()));
                    int nextLevelExp = hero.getExperienceForNextLevel();
                    // A non-positive experience-to-next-level value is shown as full experience
                    // instead of a number.
                    if (nextLevelExp > 0) {
                        holder.setText(R.id.content, getFormattedString(holder, R.string.hero_action_next_level_exp, nextLevelExp));
                    } else {
                        holder.setText(R.id.content, getString(holder, R.string.hero_action_exp_full));
                    }
                }
                break;
            case STAR:
                if (hero != null) {
                    holder.setText(R.id.title, getFormattedString(holder, R.string.hero_action_star_level, hero.getStar()));
					// Star 5 or more shows the max text; below it, the row shows the card count
					// PriceTable gives for the next star, e.g. star 3 asks for star 4, next to the
					// owned count.
					if (hero.getStar() >= 5) {
						holder.setText(R.id.content, getString(holder, R.string.hero_action_star_max));
					} else {
						things = App.resourceManager.findHeroCard(hero.getType());
						if (things != null) {
							count = things.getCount();
						}
						holder.setText(R.id.content, getFormattedString(holder, R.string.hero_action_star_need,
								PriceTable.getCardsUpgradeCount(hero.getStar()+1), count));
					}
                }
                break;
            case SKILL:
                holder.setText(R.id.title, getFormattedString(holder, R.string.hero_action_skill_count, hero.getSkillLevels().length));
                holder.setText(R.id.content, getString(holder, R.string.hero_action_skill_detail));
                break;
            case AWAKE:
                holder.setText(R.id.title, getString(holder, R.string.hero_action_awake_title));
                switch (hero.getAwakeStatus()) {
                    case AWAKE:
                        holder.setText(R.id.content, getString(holder,R.string.hero_action_awakened));
                        break;
                    case ACCEPT:
                        holder.setText(R.id.content, getString(holder, R.string.hero_action_processing));
                        break;
                    default:
						// The start text needs all three: level at least 90, a jie level at or
						// after OrangeLevel in enum order, and an awake task for this hero type;
						// otherwise the requirement text names the hero type.
						if (hero.getLevel() >= 90 && hero.getJieLevel().ordinal()>= HeroJieLevel.OrangeLevel.ordinal()  && TaskType.getAwakeTaskFor(hero.getType()) != null) {
                            holder.setText(R.id.content, getString(holder,R.string.hero_action_awake_start));
                        } else {
                            holder.setText(R.id.content, getFormattedString(holder, R.string.hero_action_awake_requirement, hero.getType().getName()));
                        }
                        break;
                }
                break;
            case PROPERTY:
				// A null or NONE WuXing type selects the activation texts in the else branch
				// instead of level and costs.
				if (hero.getWuXingType() != null && hero.getWuXingType() != WuXingType.NONE) {
                    holder.setText(R.id.title, getFormattedString(holder, R.string.hero_action_wuxing_level, hero.getWuXingType().getName(), hero.getWuXingLevel()));
                    holder.setText(R.id.action, getString(holder, R.string.hero_action_wuxing_adjust));
					StringBuilder builder = new StringBuilder();
					// At or above the session maximum the max text is added; otherwise the cost
					// for level + 1 is looked up, and a missing entry adds nothing.
					if (hero.getWuXingLevel() >= App.sessionManager.getMaxWuxingProperty()) {
                        builder.append(getString(holder, R.string.hero_action_wuxing_max));
                    } else {
						Integer wuxingCost = App.sessionManager.getWuXingUpgradeOptions().get(hero.getWuXingLevel() + 1);
						if (wuxingCost != null) {
                            builder.append(getFormattedString(holder, R.string.hero_action_wuxing_upgrade_need, wuxingCost, hero.getWuXingType().getItemType().getName()));
                        }
                    }
                    // The abandon cost is always appended, after any upgrade text.
                    builder.append(getFormattedString(holder, R.string.hero_action_wuxing_abandon_cost, App.sessionManager.getAbandonWuxingCost()));

					// Only the first conversion option whose level range contains the hero's level
					// adds a conversion-cost line; if none matches, no line is added.
					com.annimon.stream.Stream.of(App.sessionManager.getWuXingConversionOptions())
							.filter((com.annimon.stream.function.Predicate<WuXingConversionOption>) option -> {
						return inRange(option);
					}).findFirst().ifPresent(option->appendConvertCost(builder, holder, option));
					holder.setText(R.id.content, builder.toString());
                } else {
                    holder.setText(R.id.title, getString(holder, R.string.hero_action_wuxing_inactive));
                    holder.setText(R.id.action, getString(holder, R.string.hero_action_wuxing_activate));
                    holder.setText(R.id.content, getString(holder, R.string.hero_action_wuxing_activate_need));
                }
                break;
            case DIVINE_WEAPON:
                holder.setText(R.id.title, divineWeaponTitle);
                // The label depends on the equipped flag last given to setDivineWeapon.
                holder.setText(R.id.action, equipped?"点击调整神兵":"点击装备神兵");
                holder.setText(R.id.content, divineWeaponContent);
                break;
            default:
                break;
        }

		// Click handling is attached only if a listener exists at bind time; one set later takes
		// effect on the next rebind.
		if(clickListener!=null) {
			View holderView = holder.getView(R.id.holder);
			if (holderView != null) {
				Rxv.clicks(holderView, v -> dispatchClick(holder, action, v));
			}
		}
    }

	private boolean inRange(WuXingConversionOption option) {
		// Both bounds are inclusive, so WuXing level 5 matches both a 1–5 and a 5–10 option, and
		// the first in list order wins.
		return hero.getWuXingLevel() >= option.getMinLevel() && hero.getWuXingLevel() <= option.getMaxLevel();
	}

	private void appendConvertCost(StringBuilder builder, BaseViewHolder holder, WuXingConversionOption option) {
		// The coin amount is formatted by CurrencyUtil; the compass and item amounts go straight
		// into MessageFormat.
		builder.append(getFormattedString(holder, R.string.hero_action_wuxing_convert_cost, option.getCompassAmount(), option.getItemAmount(), CurrencyUtil.formatCurrency(option.getCoin())));
	}

	private void dispatchClick(BaseViewHolder holder, HeroAction action, View v) {
		// Read at tap time; a negative position means the holder is no longer bound to a row, so
		// nothing is dispatched.
		int position = holder.getAdapterPosition();
		if (position < 0) {
			return;
		}
		if(GuideType.blockListForGuide(position,guideTypes)){
			return;
		}
		clickListener.call(position,action);
	}

}
