/*
 * Turns a FuseRecipe into the title, descriptive text, avatar path and empty gadget string that
 * DisplayItemAdapter rows show. Only the recipe is stored, and equality and hashing depend on it
 * alone, so two wrappers of the same constant are equal.
 */
package com.evlelix.sanguo.view.fuse;

import com.evlelix.support.model.IDisplayItem;

class FuseItemDisplay implements IDisplayItem {

    private final FuseRecipe recipe;

    public FuseRecipe getRecipe() {
        return recipe;
    }

    @Override
    public String getGadget() {
        return "";
    }

    @Override
    public String getTitle() {
        return this.recipe.getTarget().getName();
    }

    @Override
    public String getContent() {

        // For LONGHOUZHANFU this builds "需要材料：<piece name>100件。\n需要催化剂：<catalyst
        // name>1件。\n成功概率：50%，费用：200000铜钱。".
        StringBuilder sb = new StringBuilder();
        sb.append("需要材料：");
        int i = 0;
        for (FuseMaterial fm : this.recipe.getMaterials()) {
            // The counter puts the separator only between materials, never before the first one.
            if (i > 0)
                sb.append("、");
            sb.append(fm.getType().getName()).append(fm.getCount()).append("件");
            i++;
        }

        sb.append("。\n");
        sb.append("需要催化剂：").append(this.recipe.getCatalyst().getName()).append(this.recipe.getCatalystCount()).append("件。");
        sb.append("\n成功概率：").append(this.recipe.getSuccessRate()).append("，");
        sb.append("费用：").append(this.recipe.getCopperCost()).append("铜钱。");

        return sb.toString();
    }

    @Override
    public String getAvatar() {
        // The image path is the target's name under EQUIP/ with a .png suffix, so it depends on
        // ThingType names matching the asset file names.
        return "EQUIP/" + this.recipe.getTarget().getName() + ".png";
    }

    public FuseItemDisplay(FuseRecipe recipe) {
        this.recipe = recipe;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FuseItemDisplay;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FuseItemDisplay)) return false;
        final FuseItemDisplay other = (FuseItemDisplay)o;
        // canEqual keeps equals symmetric if a subclass narrows which types it accepts.
        if (!other.canEqual(this)) return false;
        final Object this$type = this.getRecipe();
        final Object other$type = other.getRecipe();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $type = this.getRecipe();
        // The result is 59 × 1 plus the recipe's hash, with 43 standing in for a null recipe.
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        return result;
    }


    @Override
    public String toString() {
        return "FuseItem(type=" + this.getRecipe() + ")";
    }
}
