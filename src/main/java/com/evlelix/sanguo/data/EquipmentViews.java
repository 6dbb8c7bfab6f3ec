/*
 * Works out an equipment slot's status for a hero and draws equipment and star slots onto
 * TextViews. getEquipState runs a fixed order of checks, from equipped through owned, forging and
 * assembly to acquisition, and bindEquipSlot uses the result to pick the slot text. Both bind
 * methods copy a background resource into a mutable bitmap, draw an icon scaled to leave an
 * 8-pixel margin, and set that bitmap as the view background. Star slots are gated by
 * getUnlockHint.
 */
package com.evlelix.sanguo.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.entity.Equipment;
import com.evlelix.sanguo.model.entity.Hero;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.view.hero.EquipStatus;
import com.evlelix.sanguo.view.star.model.Star;
import com.evlelix.support.Fusion;
import com.evlelix.support.Resource;

/**
 * Helper class for equipment
 */
public class EquipmentViews {

    /**
     * Maps slot index to category for categoryAt; it has six entries, so valid indexes are 0 to 5.
     */
    static final ThingCategory [] slotOrder = {
            ThingCategory.Weapon,
            ThingCategory.Helmet,
            ThingCategory.Armour,
            ThingCategory.WaistSupport,
            ThingCategory.ArmGuard,
            ThingCategory.LegGuard,
    };

    /**
     * Returns the category's enum position relative to Weapon, so Weapon gives 0. It matches
     * slotOrder only where the enum declares these categories consecutively in the same order.
     */
    public static int indexOfCategory(@NonNull ThingCategory category) {
        return category.ordinal() - ThingCategory.Weapon.ordinal();
    }

    /**
     * An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public static ThingCategory categoryAt(int index) {
        return slotOrder[index];
    }

    /**
     * 检查是装备状态.
     */
    public static EquipStatus getEquipState(@NonNull Hero hero, Equipment equip) {
        // Missing equipment or missing type information gives NotSupport before any other check
        // runs.
        if (equip == null
                || equip.getInfo() == null
                || equip.getInfo().getThingType() == null) {
            return EquipStatus.NotSupport;
        }
        if (equip.isEquipped()) {
            return EquipStatus.Equiped;
        }
        ThingType equipType = equip.getInfo().getThingType();
        // Owning a thing of this type takes precedence over forging and assembly. The equip's
        // required hero level then decides the status: for example, required 30 with hero level 25
        // gives AcquireLevel.
        if (App.resourceManager.findThing(equipType) != null) {
             // 已经拥有
            return equip.getInfo().getHeroLevel()
                    > hero.getLevel() ? EquipStatus.AcquireLevel : EquipStatus.Available; // 佩戴等级不足
        }

        // Forging, assemble-from-other and support-assemble are checked in that order, so a type
        // flagged for several gets the first status that matches.
        if (equipType.isNeedForging()) {
            return EquipStatus.NeedForging;
        }
        if (equipType.isAllowAssembleFromOther()) {
             // 允许从部件合成装备
            return EquipStatus.AssembleThing;
        }
        if (equipType.isSupportAssembleFromOther()) {
            return EquipStatus.AssembleList;
        }

        // Without a piece type the item must be acquired whole. With one, an owned piece that can
        // be assembled gives AssemblePeice; otherwise the result is AcquirePiece.
        ThingType pieceType = equipType.getPieceType();
        if (pieceType == null) {
            return EquipStatus.AcquireEquip;                    //需要获得装备
        }
        Things piece = App.resourceManager.findThing(pieceType);
        if (piece != null && piece.isAssemble()) {
            return EquipStatus.AssemblePeice;           //需要从部件合成
        }
        return EquipStatus.AcquirePiece;                     //需要获得部件
    }

    /**
     * Draws the slot background and, when equipped, overlays
     * the item icon. The text shows the status.
     */
    public static void bindEquipSlot(Context context, TextView slotView, ThingCategory category, int resId, Hero hero, int marginSize) {
        slotView.setTag(category);
        // A Canvas needs a mutable bitmap, so the decoded resource is copied onto a fresh bitmap
        // of the same size and config.
        Bitmap mark = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap newMark = Bitmap.createBitmap(mark.getWidth(), mark.getHeight(), mark.getConfig());
        Canvas can = new Canvas(newMark);
        can.drawBitmap(mark, 0, 0, null);
        // The slot side is a quarter of marginSize; for example, 400 gives a 100-pixel square
        // view.
        int width = marginSize / 4;
        slotView.setWidth(width);
        slotView.setHeight(width);
        slotView.setTypeface(App.getTypeface());
        Equipment equipment = hero.getEquipment(category);
        EquipStatus state = getEquipState(hero, equipment);
        // Only equipped slots get an item icon; every other state shows text only.
        if (state.equals(EquipStatus.Equiped)) {
            if (equipment != null && equipment.getThingType() != null) {
                slotView.setText(equipment.getDescription());

                Bitmap drawableOrigin = Resource.loadBitmap(context, "EQUIP/" + equipment.getThingType().getName() + ".png");
                if (drawableOrigin != null) {

                    Matrix matrix = new Matrix();

                    // Scales the icon to the background size minus 16. For example, a 128x128
                    // background and a 64x64 icon give a scale of 112/64 = 1.75. Drawing at offset
                    // 8 then leaves an even 8-pixel border.
                    matrix.postScale((float) (mark.getWidth() - 16) / drawableOrigin.getWidth(), (float) (mark.getHeight() - 16) / drawableOrigin.getHeight());
                    Bitmap newBitmap = Bitmap.createBitmap(drawableOrigin, 0, 0,
                            drawableOrigin.getWidth(), drawableOrigin.getHeight(), matrix, true);

                    can.drawBitmap(newBitmap, 8, 8, null);
                }
            }

        } else {
            // When the required level exceeds the hero's level, a second line shows that level.
            if (equipment != null && equipment.getInfo() != null &&  equipment.getInfo().getHeroLevel() > hero.getLevel()) {
                slotView.setText(state.getDescription() + "\n需要等级:" + equipment.getInfo().getHeroLevel());
            } else {
                slotView.setText(state.getDescription());
            }

        }

        slotView.setBackgroundDrawable(new BitmapDrawable(newMark));
    }
    public static void bindStarSlot(Context context, TextView slotView, int index, int resId, Hero hero, int marginSize) {
        // The tag holds the star slot index, whereas bindEquipSlot tags the view with the
        // category.
        slotView.setTag(index);
        Bitmap mark = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap newMark = Bitmap.createBitmap(mark.getWidth(), mark.getHeight(), mark.getConfig());
        Canvas can = new Canvas(newMark);
        can.drawBitmap(mark, 0, 0, null);
        int width = marginSize / 4;
        slotView.setWidth(width);
        slotView.setHeight(width);
        slotView.setTypeface(App.getTypeface());

        // A locked slot shows only its unlock hint; the star and its icon are looked up only once
        // the slot is unlocked.
        String hint = getUnlockHint(hero, index);
        if (!Fusion.isEmpty(hint)) {
            slotView.setText(hint);
        } else {
            Star star = hero.getEquippedStar(index);
            if (star != null) {
                slotView.setText(star.getTitle() + "\n" + star.getDescription());
                // The icon asset is picked by the star type's color name and uses the same scaling
                // and offset as equipment icons.
                Bitmap drawableOrigin = Resource.loadBitmap(context, "EQUIP/" + star.getStarType().getColor().getName() + "星宿.png");
                if (drawableOrigin != null) {

                    Matrix matrix = new Matrix();

                    matrix.postScale((float) (mark.getWidth() - 16) / drawableOrigin.getWidth(), (float) (mark.getHeight() - 16) / drawableOrigin.getHeight());
                    Bitmap newBitmap = Bitmap.createBitmap(drawableOrigin, 0, 0,
                            drawableOrigin.getWidth(), drawableOrigin.getHeight(), matrix, true);

                    can.drawBitmap(newBitmap, 8, 8, null);
                }


            } else {
                slotView.setText("可装备");
            }
        }
        slotView.setBackgroundDrawable(new BitmapDrawable(newMark));

    }

    /*
    * 判断是否解锁
    * */
    public static String getUnlockHint(Hero hero, int index) {
        int heroLev = hero.getLevel();
        // The unlock level rises by 10 per slot from 50: index 0 needs 50 and index 2 needs 70. A
        // hero at exactly that level counts as unlocked and gets null.
        int unlockLvl = (index + 5) * 10;
        if (heroLev < unlockLvl) {
            return "" + unlockLvl + "级开启";
        }
        return null;
    }


}
