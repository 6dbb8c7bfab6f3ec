/*
 * Checks item-type rules and PriceTable lookups without opening any screen. The Before method puts
 * a fresh GameGlobal in App.sessionManager and the After method puts the old one back. PriceInfo
 * and fuse options set in one test therefore stay out of the others. The price tests first read
 * the built-in tables, then set a session value and read again.
 */
package com.evlelix.sanguo.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.GameGlobal;
import com.evlelix.sanguo.PriceTable;
import com.evlelix.sanguo.model.entity.ThingFuseOption;
import com.evlelix.sanguo.model.enumrate.ShopType;
import com.evlelix.sanguo.model.enumrate.ThingCategory;
import com.evlelix.sanguo.model.enumrate.ThingType;
import com.evlelix.sanguo.model.persist.PriceInfo;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ThingType's categories and piece rules; PriceTable over the server's PriceInfo and its own tables. */
@RunWith(RobolectricTestRunner.class)
public class ItemRulesTest {
    /**
     * Holds the session manager that was in place before each test, so restore can put it back.
     */
    private GameGlobal saved;

    @Before
    public void session() {
        saved = App.sessionManager;
        // A new GameGlobal has no PriceInfo or fuse options yet, which is what makes the built-in
        // table values below observable.
        App.sessionManager = new GameGlobal();
    }

    @After
    public void restore() {
        App.sessionManager = saved;
    }

    @Test
    public void categoriesAndPieces() {
        assertTrue(ThingType.WmZBSM.isEquip() && ThingType.WmZBSM.isWeapon());
        assertTrue(ThingType.PoJunHelmet.isEquip());
        assertFalse(ThingType.PoJunHelmet.isWeapon());
        assertTrue(ThingType.ZhangFeiCard.isHeroCard());
        assertTrue(ThingType.SmallTongQianBox.isGift());
        assertEquals(ThingCategory.Gift, ThingType.SmallTongQianBox.getCategory());
        // Ordinary pieces, five-element pieces and blueprint fragments are pieces; a piece points at its item and back.
        assertTrue(ThingType.WmZBSMPiece.isPiece() && ThingType.GJLZPiece.isPiece()
                && ThingType.ShenQiXingBaoDaoBlueprintFragment.isPiece());
        // A piece and its item point to each other; SweepTicket has no piece type and gives null.
        assertEquals(ThingType.WmZBSM, ThingType.WmZBSMPiece.getComplexedThingType());
        assertEquals(ThingType.WmZBSMPiece, ThingType.WmZBSM.getPieceType());
        assertNull(ThingType.SweepTicket.getPieceType());
        assertTrue(ThingCategory.forgeSet.contains(ThingType.LHZFPiece.getCategory()));
    }

    @Test
    public void pricesComeFromPriceInfoThenTheTable() {
        // With no PriceInfo the table answers: 50 for index 1 and 1800 for index 17. The
        // cross-arena ticket stays at 50 even at 99.
        assertEquals(50, PriceTable.getLiangcaoPrice(1));
        assertEquals(1800, PriceTable.getLiangcaoPrice(17));
        assertEquals(50, PriceTable.getCrossArenaTicketPrice(99));
        PriceInfo info = new PriceInfo();
        info.setYuanbaoNeededToBuyLiangcao(new int[]{0, 10, 20});
        App.sessionManager.setPriceInfo(info);
        // With the array {0,10,20}, index 2 reads 20, so the argument indexes the server array
        // directly.
        assertEquals(20, PriceTable.getLiangcaoPrice(2));
        // Past the server's array the built-in table answers.
        assertEquals(100, PriceTable.getLiangcaoPrice(3));
        // The arena ticket is not in PriceInfo and still comes from the table.
        assertEquals(50, PriceTable.getArenaTicketPrice(1));
    }

    @Test
    public void fuseShopAndBlueprintPrices() {
        // Before fuse options are set, the weapon-piece category reports Integer.MAX_VALUE, while
        // blueprint fragments have a table count of 50.
        assertEquals(Integer.MAX_VALUE, PriceTable.getFuseCount(ThingCategory.WmWeaponPiece));
        assertEquals(50, PriceTable.getFuseCount(ThingCategory.DivineWeaponBlueprintFragment));
        ThingFuseOption option = new ThingFuseOption();
        option.setCount(10);
        option.setPrice(5000);
        App.sessionManager.setFuseOptionsMap(Collections.singletonMap(ThingCategory.WmWeaponPiece, option));
        // Once the map holds an option for the category, its count of 10 and price of 5000 take
        // over.
        assertEquals(10, PriceTable.getFuseCount(ThingCategory.WmWeaponPiece));
        assertEquals(5000, PriceTable.getFusePrice(ThingCategory.WmWeaponPiece));
        // Shop refresh prices depend on the shop type: the normal shop at 5 gives 50, the guild
        // shop at 1 gives 100, and the black shop gives 50 at 2 and 100 at 3.
        assertEquals(50, PriceTable.getShopPrice(5, ShopType.NormalShop));
        assertEquals(100, PriceTable.getShopPrice(1, ShopType.GuildShop));
        assertEquals(50, PriceTable.getShopPrice(2, ShopType.BlackShop));
        assertEquals(100, PriceTable.getShopPrice(3, ShopType.BlackShop));
        assertEquals(3, PriceTable.getBlueprintLevel(ThingType.ShenQiXingBaoDaoBlueprint3));
        assertEquals(ThingType.ShenQiXingBaoDaoBlueprint1, PriceTable.getFirstBlueprint(ThingType.ShenQiXingBaoDaoBlueprintFragment));
        // Blueprint level 5 has no next blueprint, so the chain ends there.
        assertNull(PriceTable.getNextBlueprint(ThingType.ShenQiXingBaoDaoBlueprint5));
    }
}
