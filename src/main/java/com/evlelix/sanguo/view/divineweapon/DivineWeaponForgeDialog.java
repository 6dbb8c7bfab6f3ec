/*
 * Runs one forge slot's crafting screen: the player picks a blueprint and, when the level's rule
 * demands it, a divine weapon to consume, and the dialog then reports claim, speed-up or forge
 * requests through ForgeCallback. All data comes from two loosely typed maps, playerData and
 * slotData, read through the asInt/asLong/asText/asBoolean helpers so that missing or mistyped
 * values become zero, empty or false instead of throwing. Every selection change runs
 * refreshViews, which redraws the blueprint panel, material panel, cost text and action button
 * from selectedBlueprint and selectedMaterial. Per-level costs come from findForgeRule, which
 * looks in playerData first, then DivineWeaponConfig, and otherwise returns an all-zero rule.
 */
package com.evlelix.sanguo.view.divineweapon;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.adapter.DisplayItemAdapter;
import com.evlelix.sanguo.view.common.EmptyView;
import com.evlelix.sanguo.view.dialog.AbstractBaseDialog;
import com.evlelix.sanguo.view.dialog.ConfirmDialog;
import com.evlelix.sanguo.view.dialog.MessageDialog;
import com.evlelix.sanguo.view.dialog.SelectionDialog;
import com.evlelix.support.Resource;
import com.evlelix.support.commonutils.CurrencyUtil;
import com.evlelix.support.model.IDisplayItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * End-to-end forge dialog for divine weapon crafting.
 * <p>
 * Shows blueprint selection, material requirements, forge action,
 * speedup, and claim operations.
 */
public class DivineWeaponForgeDialog extends AbstractBaseDialog {

    /**
     * View references are filled by ButterKnife from the dialog layout; they are read in
     * initEventAndData and in every refresh method.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.blueprintTitleView) TextView blueprintTitleView;
    @BindView(R.id.blueprintStateView) TextView blueprintStateView;
    @BindView(R.id.materialWeaponTitleView) TextView materialWeaponTitleView;
    @BindView(R.id.materialWeaponStateView) TextView materialWeaponStateView;
    @BindView(R.id.forgeCostView) TextView forgeCostView;
    @BindView(R.id.actionButton) Button actionButton;
    @BindView(R.id.blueprintView) ImageView blueprintView;
    @BindView(R.id.materialWeaponView) ImageView materialWeaponView;
    @BindView(R.id.blueprintContainer) RelativeLayout blueprintContainer;
    @BindView(R.id.materialWeaponContainer) RelativeLayout materialWeaponContainer;

    /**
     * Player-wide values read by key, such as artisanLevel, maxForgeLevel, remainTongqian,
     * remainDivineIron, stackableItems, weapons and forgeRules.
     */
    private final Map<String, Object> playerData;
    /**
     * Values for the one forge slot this dialog shows: slotIndex, unlocked, status, remainSeconds,
     * heatValue and maxForgeLevel.
     */
    private final Map<String, Object> slotData;
    /**
     * May be null; every callback site checks for null before calling it, so the dialog can still
     * be shown without anyone receiving its requests.
     */
    private final ForgeCallback listener;
    /**
     * Null until the player picks a blueprint; it decides the rule used for costs, material needs
     * and heat checks.
     */
    private BlueprintItem selectedBlueprint;
    /**
     * Is cleared whenever a new blueprint is chosen, because the material must match that
     * blueprint's weapon type and rule level.
     */
    private DivineWeaponItem selectedMaterial;

    public DivineWeaponForgeDialog(Context context,
                                   Map<String, Object> playerData,
                                   Map<String, Object> slotData,
                                   ForgeCallback listener) {
        super(context);
        this.playerData = playerData;
        this.slotData = slotData;
        this.listener = listener;
    }

    /**
     * Builds the dialog and shows it right away, then returns it so the caller can keep a handle.
     */
    public static DivineWeaponForgeDialog open(Context context,
                                               Map<String, Object> playerData,
                                               Map<String, Object> slotData,
                                               ForgeCallback listener) {
        DivineWeaponForgeDialog dialog = new DivineWeaponForgeDialog(context, playerData, slotData, listener);
        dialog.show();
        return dialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_divine_weapon_forge;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen(true);

        // The slot index is shown as a Chinese numeral for 1 to 3 and as plain digits otherwise,
        // so slot 4 gives a title ending in "4".
        toolbar.setTitle("锻造台" + toChineseNumeral(asInt(slotData.get("slotIndex"))));
        toolbar.setNavigationOnClickListener(this::onCancelClick);
        toolbar.setNavigationContentDescription("返回");

        blueprintTitleView.setTypeface(App.getTypeface());
        blueprintStateView.setTypeface(App.getTypeface());
        materialWeaponTitleView.setTypeface(App.getTypeface());
        materialWeaponStateView.setTypeface(App.getTypeface());
        forgeCostView.setTypeface(App.getTypeface());
        actionButton.setTypeface(App.getBoldTypeface());

        // Both panels start with their placeholder art cropped to the centre, before any selection
        // exists.
        loadImage(blueprintView, "EQUIP/神兵图纸.png", true);
        loadImage(materialWeaponView, "EQUIP/神兵.png", true);
        blueprintContainer.setOnClickListener(this::onBlueprintClick);
        materialWeaponContainer.setOnClickListener(this::onMaterialClick);
        // Runs after the listeners are set so the first draw already reflects the current slot
        // state and the empty selection.
        refreshViews();
    }

    private void onCancelClick(View view) {
        cancel();
    }

    private void onBlueprintClick(View view) {
        showBlueprintSelection();
    }

    private void onMaterialClick(View view) {
        showMaterialSelection();
    }

    /**
     * Order matters only for readability; each sub-refresh reads the fields directly, so none
     * depends on another having run first.
     */
    private void refreshViews() {
        refreshBlueprintPanel();
        refreshMaterialPanel();
        refreshForgeCost();
        refreshActionButton();
    }

    /**
     * The heat value is shown in both branches, so the player sees the slot's current heat even
     * before choosing a blueprint.
     */
    private void refreshBlueprintPanel() {
        String heatText = "当前炉火值：" + heatValue();
        if (selectedBlueprint == null) {
            blueprintTitleView.setText("选择图纸");
            blueprintStateView.setText(heatText);
            blueprintContainer.setContentDescription("选择图纸" + heatText);
            loadImage(blueprintView, "EQUIP/神兵图纸.png", true);
            return;
        }
        blueprintTitleView.setText(selectedBlueprint.getTitle());
        blueprintStateView.setText(heatText);
        // The container's description combines the chosen title, a hint that tapping re-selects,
        // and the heat text, so a screen reader gets all of it in one focus stop.
        blueprintContainer.setContentDescription("已选择" + selectedBlueprint.getTitle() + "，点击可重新选择" + heatText);
        loadImage(blueprintView, "EQUIP/神兵图纸.png", true);
    }

    /**
     * The material panel exists only when a blueprint is chosen and its rule has a positive
     * materialWeaponLevel; otherwise it is hidden and its description is cleared.
     */
    private void refreshMaterialPanel() {
        if (!hasMaterialRequirement()) {
            materialWeaponContainer.setVisibility(View.GONE);
            materialWeaponContainer.setContentDescription(null);
            return;
        }
        materialWeaponContainer.setVisibility(View.VISIBLE);
        // The image and title are kept out of accessibility focus so the container's own
        // description is what gets read.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            materialWeaponView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            materialWeaponTitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        // With nothing chosen yet, the state line shows the requirement, and the container alone
        // carries it for accessibility, so the state view is hidden from screen readers to avoid
        // reading it twice.
        if (selectedMaterial == null) {
            String requirement = materialRequirementText();
            materialWeaponTitleView.setText("选择要消耗的神兵");
            materialWeaponStateView.setText(requirement);
            materialWeaponStateView.setVisibility(View.VISIBLE);
            materialWeaponStateView.setContentDescription(null);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                materialWeaponStateView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            loadImage(materialWeaponView, "EQUIP/神兵.png", true);
            materialWeaponContainer.setContentDescription(requirement);
            return;
        }
        String selectedTitle = "消耗:" + selectedMaterial.getTitle();
        materialWeaponTitleView.setText(selectedTitle);
        String selectedDescription = selectedMaterial.getBaseDescription();
        materialWeaponStateView.setText(selectedDescription);
        materialWeaponStateView.setVisibility(View.VISIBLE);
        materialWeaponContainer.setContentDescription(selectedTitle + "，点击可重新选择");
        // Newlines in the description are swapped for Chinese commas so a screen reader speaks the
        // multi-line text as one sentence.
        materialWeaponStateView.setContentDescription(selectedDescription.replace('\n', '，'));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            materialWeaponStateView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        materialWeaponStateView.setFocusable(true);
        // The chosen weapon's own avatar is shown uncropped, unlike the placeholder art.
        loadImage(materialWeaponView, selectedMaterial.getAvatar(), false);
    }

    /**
     * If the asset cannot be loaded, the view keeps whatever image it had before. When cropping
     * yields null, the full bitmap is used instead.
     */
    private void loadImage(ImageView imageView, String assetPath, boolean cropCenter) {
        Bitmap bitmap = Resource.loadBitmap(getContext(), assetPath);
        if (bitmap == null) {
            return;
        }
        Bitmap source = cropCenter ? cropCenter(bitmap, 1.65f) : bitmap;
        if (source == null) {
            source = bitmap;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageBitmap(source);
    }

    /**
     * Keeps the middle 1/factor of each side. For a 330×165 bitmap with factor 1.65: cropWidth =
     * round(200) = 200, cropHeight = round(100) = 100, x = (330−200)/2 = 65, y = (165−100)/2 = 32.
     * A factor of 1 or less returns the source unchanged.
     */
    private static Bitmap cropCenter(Bitmap source, float factor) {
        if (source == null || factor <= 1.0f) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Math.max(1, …) keeps each side at least one pixel wide, so a very small bitmap still
        // gives a valid size for createBitmap.
        int cropWidth = Math.max(1, Math.round(width / factor));
        int cropHeight = Math.max(1, Math.round(height / factor));
        int x = Math.max(0, (width - cropWidth) / 2);
        int y = Math.max(0, (height - cropHeight) / 2);
        // These clamps keep the crop rectangle inside the source, which createBitmap requires.
        if (x + cropWidth > width) {
            cropWidth = width - x;
        }
        if (y + cropHeight > height) {
            cropHeight = height - y;
        }
        return Bitmap.createBitmap(source, x, y, cropWidth, cropHeight);
    }

    /**
     * True only when a blueprint is chosen and its level's rule asks for a consumed weapon of some
     * level.
     */
    private boolean hasMaterialRequirement() {
        if (selectedBlueprint == null) {
            return false;
        }
        ForgeRule rule = findForgeRule(selectedBlueprint.level);
        return rule.materialWeaponLevel > 0;
    }

    /**
     * Sets the container's description to the requirement and speaks it. On API levels below Jelly
     * Bean, where announceForAccessibility is unavailable, a focus event is sent instead.
     */
    private void announceMaterialState() {
        String requirement = materialRequirementText();
        materialWeaponContainer.setContentDescription(requirement);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            materialWeaponContainer.announceForAccessibility(requirement);
        } else {
            materialWeaponContainer.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    /**
     * Builds the requirement from the blueprint's weapon type name plus the rule's material level,
     * e.g. type name X with material level 3 gives "…X3级". Without a blueprint it falls back to a
     * generic one-weapon message.
     */
    private String materialRequirementText() {
        if (selectedBlueprint == null) {
            return "需要消耗1件神兵";
        }
        ForgeRule rule = findForgeRule(selectedBlueprint.level);
        return "需要消耗1件" + weaponTypeName(selectedBlueprint) + rule.materialWeaponLevel + "级";
    }

    /**
     * The cost line is shown only once a blueprint is chosen; the visible text and the spoken
     * description are built separately from the same data.
     */
    private void refreshForgeCost() {
        if (selectedBlueprint == null) {
            forgeCostView.setVisibility(View.GONE);
            forgeCostView.setText("");
            forgeCostView.setContentDescription(null);
            return;
        }
        forgeCostView.setVisibility(View.VISIBLE);
        forgeCostView.setText(formatCost(selectedBlueprint));
        forgeCostView.setContentDescription(formatCostDescription(selectedBlueprint));
    }

    private String formatCost(BlueprintItem blueprint) {
        return buildCostText(blueprint, false);
    }

    private String formatCostDescription(BlueprintItem blueprint) {
        return buildCostText(blueprint, true);
    }

    /**
     * Lists copper, divine iron when the rule asks for any, the blueprint itself, hero cards, and
     * the consumed weapon when needed, each as required against owned. The visual form puts each
     * item on its own line, ends every line but the last with ";" and the last with "。". The
     * spoken form joins items with commas on one line and ends with "。". With three items the
     * visual text is header, then item1;, item2; and item3。 on separate lines.
     */
    private String buildCostText(BlueprintItem blueprint, boolean accessibilityText) {
        ForgeRule rule = findForgeRule(blueprint.level);
        List<String> items = new ArrayList<>();
        items.add(formatCostItem("铜钱", rule.tongqianCost, asLong(playerData.get("remainTongqian")), accessibilityText));
        if (rule.divineIronCost > 0) {
            items.add(formatCostItem("神铁", rule.divineIronCost, ownedDivineIron(), accessibilityText));
        }
        // The blueprint always costs exactly one, compared with the owned count stored on the
        // item.
        items.add(formatCostItem(blueprintDisplayName(blueprint), 1, blueprint.ownedCount, accessibilityText));
        items.add(formatCostItem(heroNameOf(blueprint) + "卡牌", rule.heroCardCost, ownedHeroCardCount(blueprint), accessibilityText));
        if (rule.materialWeaponLevel > 0) {
            // Before a material is chosen, the name is built from type and level; afterwards the
            // chosen weapon's title is shown. The owned count is the number of matching weapons
            // either way.
            String materialName = selectedMaterial == null
                    ? weaponTypeName(blueprint) + rule.materialWeaponLevel + "级"
                    : selectedMaterial.getTitle();
            items.add(formatCostItem(materialName, 1, countMatchingMaterials(blueprint.weaponType, rule.materialWeaponLevel), accessibilityText));
        }
        StringBuilder builder = new StringBuilder(accessibilityText ? "锻造条件，" : "锻造条件:");
        for (int i = 0; i < items.size(); i++) {
            if (accessibilityText) {
                if (i > 0) {
                    builder.append("，");
                }
                builder.append(items.get(i));
            } else {
                builder.append('\n').append(items.get(i)).append(i == items.size() - 1 ? "。" : ";");
            }
        }
        if (accessibilityText) {
            builder.append("。");
        }
        return builder.toString();
    }

    /**
     * Both amounts go through CurrencyUtil, so large numbers use that library's grouping. Visual
     * form is "name×required/owned"; spoken form is "name×required，当前拥有owned".
     */
    private static String formatCostItem(String name, long required, long owned, boolean accessibilityText) {
        String requiredText = CurrencyUtil.formatCurrency(required);
        String ownedText = CurrencyUtil.formatCurrency(owned);
        if (accessibilityText) {
            return name + "×" + requiredText + "，当前拥有" + ownedText;
        }
        return name + "×" + requiredText + "/" + ownedText;
    }

    /**
     * Same items and order as buildCostText but with required amounts only, used for the confirm
     * prompt, where owned counts are not shown.
     */
    private List<String> listCostItems(BlueprintItem blueprint) {
        ForgeRule rule = findForgeRule(blueprint.level);
        List<String> items = new ArrayList<>();
        items.add("铜钱×" + CurrencyUtil.formatCurrency(rule.tongqianCost));
        if (rule.divineIronCost > 0) {
            items.add("神铁×" + CurrencyUtil.formatCurrency(rule.divineIronCost));
        }
        items.add(blueprintDisplayName(blueprint) + "×1");
        items.add(heroNameOf(blueprint) + "卡牌×" + CurrencyUtil.formatCurrency(rule.heroCardCost));
        if (rule.materialWeaponLevel > 0) {
            String materialName = selectedMaterial == null
                    ? weaponTypeName(blueprint) + rule.materialWeaponLevel + "级"
                    : selectedMaterial.getTitle();
            items.add(materialName + "×1");
        }
        return items;
    }

    /**
     * Prefers the blueprint's own name; if that is empty, builds one from the weapon type name and
     * the level.
     */
    private static String blueprintDisplayName(BlueprintItem blueprint) {
        if (blueprint.name != null && blueprint.name.length() > 0) {
            return blueprint.name;
        }
        return weaponTypeName(blueprint) + "图纸" + blueprint.level + "级";
    }

    /**
     * Uses the PriceTable name for the weapon type when there is one; otherwise cleans the
     * blueprint name and removes every "图纸" in it.
     */
    private static String weaponTypeName(BlueprintItem blueprint) {
        String name = PriceTable.getWeaponName(blueprint.weaponType);
        if (name.length() > 0) {
            return name;
        }
        return stripBlueprintSuffix(DivineWeaponHelper.cleanWeaponName(blueprint.name));
    }

    /**
     * A null name yields "图纸". Because replace removes every occurrence, a name containing the
     * word twice loses both.
     */
    private static String stripBlueprintSuffix(String name) {
        if (name == null) {
            return "图纸";
        }
        return name.replace("图纸", "");
    }

    /**
     * The title shows the range 1 to maxSelectableLevel, which is the same ceiling
     * loadBlueprintOptions filters by, so the list and the title agree.
     */
    private void showBlueprintSelection() {
        List<BlueprintItem> blueprints = loadBlueprintOptions();
        int maxLevel = maxSelectableLevel();
        DisplayItemAdapter<BlueprintItem> adapter = new DisplayItemAdapter<>(com.evlelix.sanguo.R.layout.recycle_list_item_divine_weapon, blueprints);
        adapter.setTitleTextSizeSp(13f);
        adapter.setEmptyView(new EmptyView(getContext(), "没有符合工匠等级的图纸"));
        SelectionDialog.<BlueprintItem>builder(getContext())
                .setTitle("选择图纸（当前可选1-" + maxLevel + "级）").setAdapter(adapter)
                .setItemCallback(this::onBlueprintSelected)
                .show();
    }

    /**
     * Changing the blueprint drops any chosen material, since it may not fit the new rule. The
     * announcement is posted so it runs after the refreshed views have been laid out. Returns true
     * to the selection dialog's item callback.
     */
    private Boolean onBlueprintSelected(Integer position, BlueprintItem blueprint) {
        selectedBlueprint = blueprint;
        selectedMaterial = null;
        refreshViews();
        if (hasMaterialRequirement()) {
            materialWeaponContainer.post(this::announceMaterialState);
        }
        return true;
    }

    /**
     * Blueprints listed in playerData's stackableItems are used first; the resource manager's
     * inventory is consulted only when none of those pass the filters, so the two sources are
     * never mixed.
     */
    private List<BlueprintItem> loadBlueprintOptions() {
        List<BlueprintItem> items = new ArrayList<>();
        int maxLevel = maxSelectableLevel();
        collectStackableBlueprints(items, maxLevel);
        if (items.isEmpty()) {
            List<Things> blueprints = App.resourceManager.getThingsByCategory(ThingCategory.DivineWeaponBlueprint);
            if (blueprints != null) {
                for (Things things : blueprints) {
                    BlueprintItem item = toBlueprintItem(things, maxLevel);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        }
        // Sorted by level from high to low, and by name alphabetically within one level.
        Collections.sort(items, new Comparator<BlueprintItem>() {
            @Override public int compare(BlueprintItem o1, BlueprintItem o2) {
                int l = o2.level - o1.level;
                if (l == 0) {
                    return o1.name.compareTo(o2.name);
                }
                return l;
            }
        });
        return items;
    }

    /**
     * Takes the smaller of the forge ceiling and the artisan level. For example, artisan level 5
     * with slot ceiling 3 and player ceiling 4 gives maxForgeLevel 3, so 3 is returned.
     */
    private int maxSelectableLevel() {
        int artisanLevel = artisanLevel();
        int maxForgeLevel = maxForgeLevel();
        int maxLevel = Math.min(maxForgeLevel, artisanLevel);
        return maxLevel > 0 ? maxLevel : artisanLevel;
    }

    /**
     * Returns null for empty stacks, items without a type, non-blueprint categories, levels that
     * cannot be found or exceed maxLevel, and types without a base weapon name. The level comes
     * from PriceTable first, then from the type's name.
     */
    private BlueprintItem toBlueprintItem(Things things, int maxLevel) {
        if (things == null || things.getCount() <= 0 || things.getType() == null) {
            return null;
        }
        ThingType type = things.getType();
        if (type.getCategory() != ThingCategory.DivineWeaponBlueprint) {
            return null;
        }
        int level = PriceTable.getBlueprintLevel(type);
        if (level <= 0) {
            level = DivineWeaponHelper.parseLevel(type.getName());
        }
        if (level <= 0 || level > maxLevel) {
            return null;
        }
        String weaponType = PriceTable.getBlueprintBaseName(type);
        if (weaponType.length() == 0) {
            return null;
        }
        // The type's own hero is preferred; the weapon's hero from PriceTable is the fallback, and
        // the hero name is empty if both are missing.
        HeroType heroType = type.getHeroType();
        if (heroType == null) {
            heroType = PriceTable.getWeaponHero(weaponType);
        }
        String heroName = heroType != null ? heroType.getName() : "";
        return new BlueprintItem(type.getName(), heroName, heroType,
                weaponType, level, things.getCount());
    }

    /**
     * Each entry is a map. It qualifies as a blueprint when its "type" parses to a blueprint
     * ThingType, or when its "category" text is "DivineWeaponBlueprint", so entries whose type is
     * unknown to the enum can still appear. Entries with a count of zero or less are skipped.
     */
    private void collectStackableBlueprints(List<BlueprintItem> items, int maxLevel) {
        Object value = playerData.get("stackableItems");
        if (!(value instanceof List)) {
            return;
        }
        List<?> list = (List<?>) value;
        for (Object item : list) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<?, ?> values = (Map<?, ?>) item;
            long count = asLong(values.get("count"));
            if (count <= 0) {
                continue;
            }
            ThingType type = toThingType(values.get("type"));
            String category = asText(values.get("category"));
            if ((type == null || type.getCategory() != ThingCategory.DivineWeaponBlueprint)
                    && !"DivineWeaponBlueprint".equals(category)) {
                continue;
            }
            // Level is found in three steps, each used only if the previous gave zero or less:
            // PriceTable for a known type, parsing the name, then the entry's own "level" field.
            int level = type != null ? PriceTable.getBlueprintLevel(type) : 0;
            String blueprintName = type != null ? type.getName() : asText(values.get("name"));
            if (level <= 0) {
                level = DivineWeaponHelper.parseLevel(blueprintName);
            }
            if (level <= 0) {
                level = asInt(values.get("level"));
            }
            if (level <= 0 || level > maxLevel) {
                continue;
            }
            // For an unknown type the weapon key comes from the "weaponType" field, or else from
            // the raw type text before "Blueprint".
            String weaponType = type != null
                    ? PriceTable.getBlueprintBaseName(type)
                    : asText(values.get("weaponType"));
            if (weaponType.length() == 0) {
                weaponType = weaponTypeKey(values.get("type"));
            }
            if (weaponType.length() == 0) {
                continue;
            }
            HeroType heroType = type != null ? type.getHeroType() : toHeroType(values.get("heroType"));
            if (heroType == null) {
                heroType = PriceTable.getWeaponHero(weaponType);
            }
            String heroTypeName = heroType != null
                    ? heroType.getName()
                    : heroTypeNameOf(values.get("heroType"));
            // When the entry has no name, the title is built from the weapon name, or "神兵" if
            // PriceTable has none, plus the level, e.g. "神兵图纸2级".
            String title = blueprintName;
            if (title.length() == 0) {
                String weaponName = PriceTable.getWeaponName(weaponType);
                if (weaponName.length() <= 0) {
                    weaponName = "神兵";
                }
                title = weaponName + "图纸" + level + "级";
            }
            items.add(new BlueprintItem(title, heroTypeName, heroType, weaponType, level, count));
        }
    }

    /**
     * States are checked in a fixed order: awaiting claim, forging, locked, no blueprint, ready. A
     * slot waiting for a claim or still forging therefore shows that action even when locked or
     * with a blueprint chosen. A missing status becomes the text "null" and matches neither
     * string.
     */
    private void refreshActionButton() {
        boolean unlocked = asBoolean(slotData.get("unlocked"));
        String status = String.valueOf(slotData.get("status"));
        int slotIndex = asInt(slotData.get("slotIndex"));

        if ("WaitingClaim".equals(status)) {
            actionButton.setText("领取神兵");
            actionButton.setContentDescription("领取神兵");
            actionButton.setEnabled(true);
            actionButton.setOnClickListener(view -> onClaimClick(slotIndex, view));
            return;
        }
        if ("Forging".equals(status)) {
            // remainSeconds is clamped at zero and turned into milliseconds before pricing, so 90
            // seconds is passed as 90000. When the price is zero the button shows the forging
            // label and is disabled with no listener.
            long finishAt = Math.max(0L, asLong(slotData.get("remainSeconds"))) * 1000L;
            int yuanbao = DivineWeaponConfig.getForgeSpeedupYuanbao(finishAt);
            actionButton.setText(yuanbao > 0 ? "加速锻造（" + yuanbao + "元宝）" : "锻造中");
            actionButton.setContentDescription(yuanbao > 0
                    ? "加速锻造，需要" + yuanbao + "元宝" : "锻造中");
            actionButton.setEnabled(yuanbao > 0);
            actionButton.setOnClickListener(yuanbao > 0
                    ? view -> onSpeedUpClick(yuanbao, slotIndex, view)
                    : null);
            return;
        }
        if (!unlocked) {
            actionButton.setText("未解锁");
            actionButton.setContentDescription("未解锁");
            actionButton.setEnabled(false);
            actionButton.setOnClickListener(null);
            return;
        }
        if (selectedBlueprint == null) {
            actionButton.setText("开始锻造");
            actionButton.setContentDescription("开始锻造");
            actionButton.setEnabled(false);
            actionButton.setOnClickListener(null);
            return;
        }
        // The button stays enabled even when heat is below the requirement; the heat check happens
        // in forgeBlockReason when it is pressed.
        int heat = heatValue();
        int heatRequired = requiredHeatFor(selectedBlueprint.level);
        actionButton.setText("开始锻造 " + heat + "/" + heatRequired);
        actionButton.setContentDescription("开始锻造，当前炉火值" + heat + "，需要炉火值达到" + heatRequired);
        actionButton.setEnabled(true);
        actionButton.setOnClickListener(view -> onForgeClick(slotIndex, view));
    }

    /**
     * Claiming closes the dialog at once; whatever follows is up to the listener.
     */
    private void onClaimClick(int slotIndex, View view) {
        if (listener != null) {
            listener.onClaim(slotIndex);
        }
        cancel();
    }

    /**
     * Asks for confirmation with the price that was computed when the button was last refreshed.
     */
    private void onSpeedUpClick(int cost, int slotIndex, View view) {
        ConfirmDialog.create(getContext())
                .content("确定要花费" + cost + "元宝进行加速锻造吗？")
                .label0("确定").label1("取消")
                .func0(() -> onSpeedUpConfirmed(slotIndex))
                .show();
    }

    /**
     * Returns true to the confirm dialog after sending the request and closing this dialog.
     */
    private Boolean onSpeedUpConfirmed(int slotIndex) {
        if (listener != null) {
            listener.onSpeedUp(slotIndex);
        }
        cancel();
        return true;
    }

    private void onForgeClick(int slotIndex, View view) {
        onForgeAttempt(slotIndex);
    }

    /**
     * A missing material is handled before the other checks. If no matching weapon exists, the
     * shortage is shown; otherwise the player is prompted to pick one. Only with a material
     * chosen, or none needed, do the full block checks run, and any failure stops the forge with
     * all reasons in one message.
     */
    private void onForgeAttempt(int slotIndex) {
        if (hasMaterialRequirement() && selectedMaterial == null) {
            ForgeRule rule = findForgeRule(selectedBlueprint.level);
            if (countMatchingMaterials(selectedBlueprint.weaponType, rule.materialWeaponLevel) < 1) {
                showMessage(weaponTypeName(selectedBlueprint) + rule.materialWeaponLevel + "级不足");
                return;
            }
            showMaterialPicker();
            return;
        }
        String blockReason = forgeBlockReason();
        if (blockReason.length() > 0) {
            showMessage(blockReason);
            return;
        }
        confirmForge(slotIndex);
    }

    private void showMessage(String message) {
        MessageDialog.newBuilder(getContext())
                .setContent(message).setSubmitText("确定").build();
    }

    /**
     * Confirming opens the material list; the cancel action only returns true.
     */
    private void showMaterialPicker() {
        ConfirmDialog.create(getContext())
                .content("请选择要消耗的神兵")
                .label0("确定").label1("取消")
                .func0(this::onMaterialPickerConfirmed)
                .func1(DivineWeaponForgeDialog::keepPickerOpen)
                .show();
    }

    private Boolean onMaterialPickerConfirmed() {
        showMaterialSelection();
        return true;
    }

    private static Boolean keepPickerOpen() {
        return true;
    }

    /**
     * Re-checks the blueprint and material before asking, so it can be reached without going
     * through onForgeAttempt's checks first. The prompt lists the costs joined with "、".
     */
    private void confirmForge(int slotIndex) {
        if (selectedBlueprint == null) {
            return;
        }
        if (hasMaterialRequirement() && selectedMaterial == null) {
            showMaterialPicker();
            return;
        }
        ConfirmDialog.create(getContext())
                .content("确定花费" + describeCostItems(selectedBlueprint) + "进行锻造吗？")
                .label0("确定").label1("取消")
                .func0(() -> onForgeConfirmed(slotIndex))
                .func1(DivineWeaponForgeDialog::keepForgeOpen)
                .show();
    }

    /**
     * Sends the slot, the blueprint's weapon type and level, and the chosen material's id (0 when
     * none), then closes the dialog.
     */
    private Boolean onForgeConfirmed(int slotIndex) {
        if (listener != null) {
            listener.onForge(slotIndex, selectedBlueprint.weaponType,
                    selectedBlueprint.level, selectedMaterialHeat());
        }
        cancel();
        return true;
    }

    private static Boolean keepForgeOpen() {
        return true;
    }

    /**
     * Falls back to the player's maxForgeLevel when artisanLevel is missing or not positive, and
     * to 1 when both are missing, so the result is at least 1.
     */
    private int artisanLevel() {
        int level = asInt(playerData.get("artisanLevel"));
        if (level > 0) {
            return level;
        }
        int maxLevel = asInt(playerData.get("maxForgeLevel"));
        return maxLevel > 0 ? maxLevel : 1;
    }

    /**
     * When both are positive the smaller one wins; otherwise whichever one is positive is used,
     * and the artisan level is the last fallback.
     */
    private int maxForgeLevel() {
        int slotLevel = asInt(slotData.get("maxForgeLevel"));
        int playerLevel = asInt(playerData.get("maxForgeLevel"));
        if (slotLevel > 0 && playerLevel > 0) {
            return Math.min(slotLevel, playerLevel);
        }
        if (playerLevel > 0) {
            return playerLevel;
        }
        if (slotLevel > 0) {
            return slotLevel;
        }
        return artisanLevel();
    }

    private int heatValue() {
        return asInt(slotData.get("heatValue"));
    }

    /**
     * Level 1 or lower never needs heat; higher levels use the rule's requiredHeat, with negative
     * values clamped to zero.
     */
    private int requiredHeatFor(int level) {
        if (level <= 1) {
            return 0;
        }
        ForgeRule rule = findForgeRule(level);
        return Math.max(0, rule.requiredHeat);
    }

    private String describeCostItems(BlueprintItem blueprint) {
        return joinItems(listCostItems(blueprint));
    }

    /**
     * Joins with "、"; an empty list gives an empty string, which is also what the loop would
     * produce.
     */
    private String joinItems(List<String> items) {
        if (items.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append("、");
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }

    /**
     * Gathers every failing condition instead of stopping at the first, and joins them one per
     * line; an empty result means forging may go ahead. Here the slot ceiling is read only from
     * slotData, unlike maxForgeLevel, which also looks at playerData.
     */
    private String forgeBlockReason() {
        if (selectedBlueprint == null) {
            return "";
        }
        ForgeRule rule = findForgeRule(selectedBlueprint.level);
        List<String> reasons = new ArrayList<>();
        int artisanLevel = artisanLevel();
        int maxForgeLevel = asInt(slotData.get("maxForgeLevel"));
        if (selectedBlueprint.level > artisanLevel) {
            reasons.add("工匠等级不足：当前最高可锻造" + artisanLevel + "级神兵");
        }
        if (maxForgeLevel > 0 && selectedBlueprint.level > maxForgeLevel) {
            reasons.add("炉火值不足：当前锻造台最高可锻造" + maxForgeLevel + "级神兵");
        }
        int currentHeat = heatValue();
        int requiredHeat = requiredHeatFor(selectedBlueprint.level);
        if (currentHeat < requiredHeat) {
            reasons.add("炉火值不足：当前炉火值为" + currentHeat + "，锻造该神兵需要炉火值达到" + requiredHeat);
        }
        // A blueprint with a count of zero cannot normally be listed, so this check matters only
        // for items that arrive with a count of zero or less.
        if (selectedBlueprint.ownedCount < 1) {
            reasons.add(blueprintNameOrDefault(selectedBlueprint.name) + "不足：需要1张");
        }
        long heroCardCount = ownedHeroCardCount(selectedBlueprint);
        if (heroCardCount < rule.heroCardCost) {
            reasons.add(heroNameOf(selectedBlueprint) + "卡牌不足：需要"
                    + CurrencyUtil.formatCurrency(rule.heroCardCost) + "张，当前"
                    + CurrencyUtil.formatCurrency(heroCardCount) + "张");
        }
        if (rule.materialWeaponLevel > 0
                && countMatchingMaterials(selectedBlueprint.weaponType, rule.materialWeaponLevel) < 1) {
            reasons.add(weaponTypeName(selectedBlueprint) + rule.materialWeaponLevel + "级不足");
        }
        long divineIron = ownedDivineIron();
        if (divineIron < rule.divineIronCost) {
            reasons.add("神铁不足：需要" + CurrencyUtil.formatCurrency(rule.divineIronCost)
                    + "件，当前拥有" + CurrencyUtil.formatCurrency(divineIron) + "件");
        }
        long tongqian = asLong(playerData.get("remainTongqian"));
        if (tongqian < rule.tongqianCost) {
            reasons.add("铜钱不足：需要" + CurrencyUtil.formatCurrency(rule.tongqianCost)
                    + "，当前拥有" + CurrencyUtil.formatCurrency(tongqian));
        }
        return joinLines(reasons);
    }

    /**
     * Puts a newline between lines only, so there is no trailing newline; an empty list gives an
     * empty string.
     */
    private String joinLines(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(line);
        }
        return sb.toString();
    }

    private String blueprintNameOrDefault(String name) {
        return name == null || name.length() == 0 ? "图纸" : name;
    }

    /**
     * Guards match the cases where no choice exists: no blueprint, or a rule that consumes no
     * weapon. Either way a message is shown instead of the list.
     */
    private void showMaterialSelection() {
        if (selectedBlueprint == null) {
            MessageDialog.newBuilder(getContext()).setContent("请先选择图纸").build();
            return;
        }
        ForgeRule rule = findForgeRule(selectedBlueprint.level);
        if (rule.materialWeaponLevel <= 0) {
            MessageDialog.newBuilder(getContext()).setContent("当前图纸无需消耗神兵").build();
            return;
        }
        List<DivineWeaponItem> weapons = findMatchingMaterials(selectedBlueprint.weaponType,
                rule.materialWeaponLevel);
        DisplayItemAdapter<DivineWeaponItem> adapter = new DisplayItemAdapter<>(
                com.evlelix.sanguo.R.layout.recycle_list_item_divine_weapon, weapons);
        adapter.setTitleTextSizeSp(13f);
        adapter.setEmptyView(new EmptyView(getContext(),
                "没有可消耗的" + weaponTypeName(selectedBlueprint) + rule.materialWeaponLevel + "级"));
        SelectionDialog.<DivineWeaponItem>builder(getContext())
                .setTitle("选择消耗神兵").setAdapter(adapter)
                .setItemCallback(this::onMaterialSelected)
                .show();
    }

    /**
     * Only sets the field and redraws; the choice is not checked again here because the list
     * already holds only matching weapons.
     */
    private Boolean onMaterialSelected(Integer position, DivineWeaponItem item) {
        selectedMaterial = item;
        refreshViews();
        return true;
    }

    /**
     * Uses the blueprint's stored hero name first, then its hero type, then the hero for its
     * weapon type; if none gives a name, a generic label is returned.
     */
    private String heroNameOf(BlueprintItem blueprint) {
        if (blueprint == null) {
            return "对应武将";
        }
        if (blueprint.heroName.length() > 0) {
            return blueprint.heroName;
        }
        HeroType heroType = blueprint.heroType != null
                ? blueprint.heroType
                : lookupHeroType(blueprint.weaponType);
        return heroType != null ? heroType.getName() : "对应武将";
    }

    /**
     * The hero is found the same way as in heroNameOf, and a missing card counts as zero owned.
     */
    private long ownedHeroCardCount(BlueprintItem blueprint) {
        if (blueprint == null) {
            return 0;
        }
        HeroType heroType = blueprint.heroType != null
                ? blueprint.heroType
                : lookupHeroType(blueprint.weaponType);
        Things card = App.resourceManager.findHeroCard(heroType);
        return card != null ? card.getCount() : 0;
    }

    private long countMatchingMaterials(String weaponType, int materialLevel) {
        return findMatchingMaterials(weaponType, materialLevel).size();
    }

    /**
     * A weapon qualifies only if its level equals materialLevel exactly, it matches the weapon
     * type, it has no equippedHeroType, and its tradable flag is not false. A missing tradable
     * flag counts as tradable.
     */
    private List<DivineWeaponItem> findMatchingMaterials(String weaponType, int materialLevel) {
        if (materialLevel <= 0) {
            return Collections.emptyList();
        }
        Object value = playerData.get("weapons");
        if (!(value instanceof List)) {
            return Collections.emptyList();
        }
        List<DivineWeaponItem> items = new ArrayList<>();
        List<?> weapons = (List<?>) value;
        for (Object item : weapons) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map weaponValues = (Map) item;
            if (materialLevel != asInt(weaponValues.get("level"))
                    || !matchesWeapon(weaponType, weaponValues)
                    || asText(weaponValues.get("equippedHeroType")).length() > 0
                    || !asBooleanOr(weaponValues.get("tradable"), true)) {
                continue;
            }
            items.add(new DivineWeaponItem(weaponValues, ""));
        }
        return items;
    }

    /**
     * Reports the chosen weapon's id, and 0 when nothing is chosen.
     */
    private int selectedMaterialHeat() {
        return selectedMaterial == null ? 0 : selectedMaterial.getId();
    }

    /**
     * The player's rules take precedence over the global config. When neither has the level, an
     * all-zero rule is returned, which means no cost, no material and no heat requirement, so
     * callers never receive null.
     */
    private ForgeRule findForgeRule(int level) {
        ForgeRule rule = parseForgeRule(playerData == null ? null : playerData.get("forgeRules"), level);
        if (rule != null) {
            return rule;
        }
        Map<String, Object> config = DivineWeaponConfig.getConfigMap();
        rule = parseForgeRule(config != null ? config.get("forgeRules") : null, level);
        if (rule != null) {
            return rule;
        }
        return new ForgeRule(level, 0, 0, 0, 0, 0);
    }

    /**
     * Returns the first map whose "level" equals the requested level; later duplicates are
     * ignored. Non-numeric fields become zero.
     */
    private ForgeRule parseForgeRule(Object value, int level) {
        if (!(value instanceof List)) {
            return null;
        }
        for (Object item : (List<?>) value) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<?, ?> map = (Map<?, ?>) item;
            if (level == asInt(map.get("level"))) {
                return new ForgeRule(level,
                        asInt(map.get("divineIronCost")),
                        asLong(map.get("tongqianCost")),
                        asInt(map.get("heroCardCost")),
                        asInt(map.get("materialWeaponLevel")),
                        asInt(map.get("requiredHeat")));
            }
        }
        return null;
    }

    /**
     * A numeric remainDivineIron wins. Otherwise the first stackable entry whose type is
     * "DivineIron" or whose name is "神铁" gives the count, and none found means zero.
     */
    private long ownedDivineIron() {
        Object value = playerData.get("remainDivineIron");
        if (value instanceof Number) {
            return asLong(value);
        }
        Object items = playerData.get("stackableItems");
        if (!(items instanceof List)) {
            return 0;
        }
        List<?> list = (List<?>) items;
        for (Object item : list) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<?, ?> map = (Map<?, ?>) item;
            if ("DivineIron".equals(String.valueOf(map.get("type")))
                    || "神铁".equals(String.valueOf(map.get("name")))) {
                return asLong(map.get("count"));
            }
        }
        return 0;
    }

    /**
     * Accepts either an enum value or its exact constant name; any other text, including an
     * unknown name, yields null instead of an exception.
     */
    private static ThingType toThingType(Object value) {
        if (value instanceof ThingType) {
            return (ThingType) value;
        }
        String name = asText(value);
        if (name.length() == 0) {
            return null;
        }
        try {
            return ThingType.valueOf(name);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Returns the text before "Blueprint", so "AbcBlueprint" gives "Abc". If the word is missing
     * or starts the text, the result is empty.
     */
    private static String weaponTypeKey(Object value) {
        String name = asText(value);
        int index = name.indexOf("Blueprint");
        return index > 0 ? name.substring(0, index) : "";
    }

    /**
     * Matches on either the enum constant name or the display name and always returns the display
     * name, or an empty string when nothing matches.
     */
    private static String heroTypeNameOf(Object value) {
        String text = asText(value);
        if (text.length() == 0) {
            return "";
        }
        for (HeroType item : HeroType.values()) {
            if (item.name().equals(text) || item.getName().equals(text)) {
                return item.getName();
            }
        }
        return "";
    }

    private static HeroType toHeroType(Object value) {
        String text = asText(value);
        if (text.length() == 0) {
            return null;
        }
        for (HeroType item : HeroType.values()) {
            if (item.name().equals(text) || item.getName().equals(text)) {
                return item;
            }
        }
        return null;
    }

    private static HeroType lookupHeroType(String weaponType) {
        return PriceTable.getWeaponHero(weaponType);
    }

    /**
     * An empty weapon type matches nothing. Otherwise the weapon map matches when any of its type,
     * weaponType or name fields equals the key exactly.
     */
    private static boolean matchesWeapon(String weaponType, Map<?, ?> itemMap) {
        return weaponType.length() > 0
                && (weaponType.equals(asText(itemMap.get("type")))
                || weaponType.equals(asText(itemMap.get("weaponType")))
                || weaponType.equals(asText(itemMap.get("name"))));
    }

    private static String asText(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Non-numbers, including numeric strings, become 0; larger numbers are cut down by intValue.
     */
    private static int asInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static long asLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /**
     * Non-Boolean values are parsed from their text ignoring case, so "TRUE" is true and null or
     * "yes" is false.
     */
    private static boolean asBoolean(Object value) {
        return value instanceof Boolean ? ((Boolean) value) : Boolean.parseBoolean(String.valueOf(value));
    }

    /**
     * Only a missing value takes the default; a present but unparseable value is false.
     */
    private static boolean asBooleanOr(Object value, boolean defaultValue) {
        return value == null ? defaultValue : asBoolean(value);
    }

    /**
     * Only 1, 2 and 3 have numerals here; any other slot number, including 0 or negatives, is
     * shown as digits.
     */
    private static String toChineseNumeral(int value) {
        switch (value) {
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            default:
                return String.valueOf(value);
        }
    }

    /** Receives claim, speed-up and forge requests from this dialog. */
    public interface ForgeCallback {

        void onClaim(int slot);

        void onSpeedUp(int slot);

        void onForge(int slot, String weaponType, int level, int materialHeat);
    }

    /**
     * Immutable list row for one blueprint stack, used both as the selection entry and as
     * selectedBlueprint.
     */
    private static final class BlueprintItem implements IDisplayItem {
        final String name;

        final String heroName;

        final HeroType heroType;

        final String weaponType;

        final int level;

        final long ownedCount;

        BlueprintItem(String name, String heroName, HeroType heroType, String weaponType,
                      int level, long ownedCount) {
            this.name = name;
            this.heroName = heroName;
            this.heroType = heroType;
            this.weaponType = weaponType;
            this.level = level;
            this.ownedCount = ownedCount;
        }

        /**
         * Appends the hero name in parentheses when it is known, e.g. name "A" with hero "B" gives
         * "A(B)".
         */
        @Override public String getTitle() {
            return heroName.length() > 0 ? name + "(" + heroName + ")" : name;
        }

        @Override public String getContent() {
            return "拥有：" + CurrencyUtil.formatCurrency(ownedCount);
        }

        @Override public String getGadget() {
            return level + "级";
        }

        @Override public String getAvatar() {
            return "EQUIP/神兵图纸.png";
        }
    }

    /**
     * Costs and requirements for forging one level. A materialWeaponLevel of 0 means no weapon is
     * consumed; requiredHeat is the slot heat needed before forging.
     */
    private static final class ForgeRule {
        final int level;

        final int divineIronCost;

        final long tongqianCost;

        final int heroCardCost;

        final int materialWeaponLevel;

        final int requiredHeat;

        ForgeRule(int level, int divineIronCost, long tongqianCost, int heroCardCost,
                  int materialWeaponLevel, int requiredHeat) {
            this.level = level;
            this.divineIronCost = divineIronCost;
            this.tongqianCost = tongqianCost;
            this.heroCardCost = heroCardCost;
            this.materialWeaponLevel = materialWeaponLevel;
            this.requiredHeat = requiredHeat;
        }
    }
}
