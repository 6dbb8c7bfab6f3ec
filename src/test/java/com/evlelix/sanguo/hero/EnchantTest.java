package com.evlelix.sanguo.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.view.enchant.EnchantActivity;
import com.evlelix.sanguo.view.enchant.HeroEquipFragment;
import com.evlelix.sanguo.view.enchant.HeroListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class EnchantTest {

    @Test
    public void enchantAWeapon() throws Exception {
        Host.serve();
        Host.player().addProperty("level", 90);
        Activity main = Host.enterGame();
        Host.tapGrid(main, "附魔系统");
        Activity enchant = Host.runUntil(main, a -> a instanceof EnchantActivity, 10000);
        RecyclerView heroes = (RecyclerView) Host.view(enchant, HeroListFragment.class, R.id.recyclerView);
        Host.runUntil(enchant, a -> heroes.getChildCount() > 0, 5000);
        Host.tap(heroes, "关羽");
        Host.runUntil(enchant, a -> Host.view(a, HeroEquipFragment.class, R.id.weapon).isShown(), 5000);
        Host.click(Host.view(enchant, HeroEquipFragment.class, R.id.weapon));
        Dialog enchantDialog = Host.dialog();
        RecyclerView materials = enchantDialog.findViewById(R.id.recyclerView);
        View key = null;
        // Each position is scrolled to before its holder is read, because RecyclerView only has
        // holders for rows it has laid out. The loop stops at the first row whose joined texts
        // begin with 魔法之钥(0/1).
        for (int i = 0; key == null && i < materials.getAdapter().getItemCount(); i++) {
            materials.scrollToPosition(i);
            Host.click(materials);
            View row = materials.findViewHolderForAdapterPosition(i).itemView;
            key = String.join("|", Host.texts(row)).startsWith("魔法之钥(0/1)") ? row : null;
        }
        // Submitting before any material is chosen is refused with a dialog, which is then
        // cancelled.
        Host.tapDialog(R.id.submit);
        assertTrue(Host.dialogText(), Host.dialogText().contains("您没有选择任何魔能材料!"));
        ShadowDialog.getLatestDialog().cancel();

        Host.click(key.findViewById(R.id.plus));
        // The predicate never holds, so this call only lets 1100 pass after the plus tap.
        Host.runUntil(enchant, a -> false, 1100);
        Host.click(enchantDialog.findViewById(R.id.submit));
        // After the key is added, a warning dialog and then a cost confirmation each need their
        // own submit.
        assertTrue(Host.dialogText(), Host.dialogText().contains("您附魔的材料中包含高级装备，确认要附魔吗？"));
        Host.tapDialog(R.id.submit);
        assertTrue(Host.dialogText(), Host.dialogText().contains("本次附魔需要消耗"));
        Host.tapDialog(R.id.submit);
        Host.runUntil(enchant, a -> Host.dialogText().contains("附魔成功!"), 5000);
        assertEquals(10, HeroTest.hero("GuanYu").getAsJsonArray("magicPoints").get(0).getAsInt());
        assertEquals(10, App.resourceManager.findHero(HeroType.GuanYu).getMagicPoints()[0]);
        assertTrue(StandIn.data("things").toString().contains("{\"type\":\"MoFaZhiYao\",\"count\":0}"));
    }

    @After
    public void stop() {
        Host.stop();
    }
}
