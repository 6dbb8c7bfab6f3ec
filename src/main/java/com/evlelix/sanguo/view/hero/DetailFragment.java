/*
 * Shows one hero's attribute grids and four text summaries: relations, pet, five-element level and
 * divine weapon. The hero type comes from the hosting HeroActivity. initEventAndData sets up two
 * grid adapters and then calls refresh. refresh reloads the hero from App.resourceManager each
 * time and rebuilds every section. Each text section falls back to 无 when it has nothing to show.
 */
package com.evlelix.sanguo.view.hero;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.Relation;
import com.evlelix.sanguo.model.enumrate.WuXingType;
import com.evlelix.sanguo.presenter.GamePresenter;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.GameContextFragment;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.LabelItem;

import java.text.MessageFormat;
import java.util.List;

public class DetailFragment extends GameContextFragment<GamePresenter> {
    @BindView(R.id.basic)
    RecyclerView gvBasicListView;
    @BindView(R.id.adv)
    RecyclerView gvAdvListView;

    /**
     * Both adapters are created only when a hero type is known, and refresh returns before
     * touching them otherwise, so it never sees them unset.
     */
    DisplayItemAdapter<LabelItem> basicAdapter;
    DisplayItemAdapter<LabelItem> advAdapter;

    @BindView(R.id.relation)
    TextView relationView;
    @BindView(R.id.pet)
    TextView petView;
    @BindView(R.id.fiveElements)
    TextView wuxingView;
    @BindView(R.id.divineWeapon)
    TextView divineWeaponView;

    private HeroType heroType;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {

        // Any other host leaves heroType null, which skips the setup below and makes refresh do
        // nothing.
        if (getActivity() instanceof HeroActivity) {
            heroType = ((HeroActivity) getActivity()).getHeroType();
        }

        if (heroType != null) {
            // Basic attributes lay out in two columns and advanced ones in three; both grids start
            // with no data until refresh supplies it.
            gvBasicListView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            basicAdapter = new DisplayItemAdapter<>(R.layout.recycle_item_small, null);
            gvBasicListView.setAdapter(basicAdapter);

            gvAdvListView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            advAdapter = new DisplayItemAdapter<>(R.layout.recycle_item_small, null);
            gvAdvListView.setAdapter(advAdapter);

            refresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hero_detail;
    }

    @Override
    public void refresh() {
        if (heroType == null) return;

        Hero hero = App.resourceManager.findHero(heroType);
        if (hero == null) return;

        // Basic attributes are computed from the hero's adjusted growth values for power,
        // intelligence and swiftness.
        List<LabelItem> basics = hero.getBasicAttribute(hero.getAdjustedPowerInc(),
                hero.getAdjustedIntelligenceInc(), hero.getAdjustedSwiftnessInc());
        basicAdapter.setNewData(basics);

        List<LabelItem> advs = hero.getAdvAttribute();
        advAdapter.setNewData(advs);

        List<Relation> relations = hero.getRelations(heroType);
        if (!Fusion.isEmpty(relations)) {

            // Builds one line per relation, each ending in a newline, then deletes the final
            // newline, so two relations give exactly two lines with no trailing break. The list is
            // known to be non-empty here, so the deletion always has a character to remove.
            StringBuilder sb = new StringBuilder();
            for (Relation r : relations) {
                sb.append(r.name()).append("：").append(r.getDescription()).append("，合体技：").append(r.getSkillType().getName()).append("\n");
            }
            sb.deleteCharAt(sb.length() - 1);
            relationView.setText(sb.toString());
        } else {
            relationView.setText("无");
        }

        if (hero.getPet() != null) {
            // The pattern puts argument 1 before argument 0, so a level-3 pet titled X reads as
            // 3级X, followed by its intimacy.
            String petText = MessageFormat.format("{1}级{0}，亲密度：{2}", hero.getPet().getTitle(), hero.getPet().getLevel(), hero.getPet().getIntimacy());
            petView.setText(petText);
        } else {
            petView.setText("无");
        }

        // This section is shown only for a real element with a level above zero; a missing
        // restrain target prints 无 in its place.
        if (hero.getWuXingType() != null && hero.getWuXingType() != WuXingType.NONE && hero.getWuXingLevel() > 0) {
            WuXingType type = hero.getWuXingType();
            int level = hero.getWuXingLevel();

            String restrainStr = "无";
            if (type.getRestrainTarget() != null) {
                restrainStr = type.getRestrainTarget().getName() + "属性";
            }

            // {3} appears twice, so the level is both the damage bonus and the damage reduction
            // percent; level 5 gives 5% each way.
            String wuxingText = MessageFormat.format("{0}属性{1}级，克制属性：{2}、无属性，"
                            + "对克制属性武将造成的直接伤害增加{3}%，"
                            + "被克制武将对此武将造成的直接伤害减少{3}%",
                    type.getName(), level,
                    restrainStr, level);
            wuxingView.setText(wuxingText);
        } else {
            wuxingView.setText("无");
        }

        String weaponTitle = hero.resolveDivineWeaponTitle();
        if (!Fusion.isEmpty(weaponTitle)) {
            divineWeaponView.setText(weaponTitle);
        } else {
            divineWeaponView.setText("无");
        }
    }
}
