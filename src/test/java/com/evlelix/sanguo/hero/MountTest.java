package com.evlelix.sanguo.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.view.pet.PetActivity;
import com.evlelix.sanguo.view.pet.PetInfoFragment;
import com.evlelix.sanguo.view.pet.PetListActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MountTest {

    @Test
    public void hatchAnEggAndBindTheMount() throws Exception {
        Host.serve();
        Host.player().addProperty("level", 90);
        HeroTest.hero("GuanYu").addProperty("level", 50);
        Activity main = Host.enterGame();
        Host.tapGrid(main, "坐骑");
        Activity pets = Host.runUntil(main, a -> a instanceof PetListActivity
                && String.join("|", Host.texts(a.getWindow().getDecorView())).contains("绿色坐骑蛋"), 10000);
        assertTrue(String.join("|", Host.texts(pets.getWindow().getDecorView())).contains("绿色坐骑蛋"));
        // Row 0 of the list is the egg, and tapping it asks to confirm opening it.
        Host.tapRow(pets.findViewById(R.id.recyclerView), 0);
        assertTrue(Host.dialogText(), Host.dialogText().contains("确定要打开这颗绿色坐骑蛋吗"));
        Host.tapDialog(R.id.submit);
        Host.runUntil(pets, a -> Host.dialogText().contains("恭喜您获得了普通的灰鬃马"), 5000);
        JsonObject egg = StandIn.data("heroPart").getAsJsonObject().get("pets").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("HuiZongHorse", egg.get("type").getAsString());
        ShadowDialog.getLatestDialog().cancel();

        // 我的坐骑 switches to owned mounts, where row 0 opens the new horse's PetActivity.
        Host.tap(pets.getWindow().getDecorView(), "我的坐骑");
        Host.tapRow(pets.findViewById(R.id.recyclerView), 0);
        Activity pet = Host.runUntil(pets, a -> a instanceof PetActivity
                && Host.view(a, PetInfoFragment.class, R.id.recyclerView) != null, 5000);
        // The info list is fetched once its fragment exists, then waited on until it has rows.
        RecyclerView info = (RecyclerView) Host.view(pet, PetInfoFragment.class, R.id.recyclerView);
        Host.runUntil(pet, a -> info.getChildCount() > 0, 5000);
        Host.tapRow(info, 0);
        assertTrue(Host.dialogText(), Host.dialogText().contains("请选择主人"));
        // Choosing row 0 of the owner dialog binds 关羽, after which the rows read 主人:关羽 followed by
        // the option to leave.
        Host.tapRow((RecyclerView) Host.dialog().findViewById(R.id.recyclerView), 0);
        Host.runUntil(pet, a -> String.join("|", Host.texts(info)).contains("主人:关羽"), 5000);
        assertTrue(String.join("|", Host.texts(info)), String.join("|", Host.texts(info)).contains("主人:关羽|点击离开主人"));
        String mounts = StandIn.data("heroPart").getAsJsonObject().get("pets").toString();
        assertTrue(mounts, mounts.contains("\"heroType\":\"GuanYu\""));
        assertEquals(HeroType.GuanYu, App.resourceManager.findHero(HeroType.GuanYu).getPet().getHeroType());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
