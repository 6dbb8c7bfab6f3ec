/*
 * Drives the team-info dialog that opens from the main screen's avatar and checks each change
 * against Host's player data and App.resourceManager. Each test begins with Host.serve() and
 * Host.enterGame(), and the @After method stops Host so every test starts fresh. openTeamInfo and
 * enter are the two steps every flow repeats: wait out the avatar's guard, open a row, then type
 * into a field and submit.
 */
package com.evlelix.sanguo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.view.common.BackgroundMusicManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class TeamInfoTest {

    /**
     * Opens the dialog row whose label equals row. The 1100 ms wait keeps more than a second
     * between avatar taps, so a second call in the same test is not swallowed.
     */
    private static void openTeamInfo(Activity main, String row) throws Exception {
        Host.runUntil(main, a -> false, 1100); // the avatar takes one tap a second
        Host.click(main.findViewById(R.id.avator));
        Host.tap(Host.dialog().findViewById(R.id.recyclerView), row);
    }

    /**
     * Fills the current dialog's field with this id and taps its submit. Callers then wait for
     * whatever toast or reply dialog follows.
     */
    private static void enter(int id, String text) {
        ((TextView) Host.dialog().findViewById(id)).setText(text);
        Host.tapDialog(R.id.submit);
    }

    /** The avatar's team info renames the team (free, then 50 yuanbao within 30 days), redeems a code and sets the music volume. */
    @Test
    public void renameTeamAndRedeemCode() throws Exception {
        Host.serve();
        Activity main = Host.enterGame();
        long yuanbao = Host.count("yuanbao");
        long copper = Host.count("tongqian");
        openTeamInfo(main, "战队名称");
        // A lone space is refused, so the name is checked after trimming. The refusal comes back
        // as a toast with no wait.
        enter(R.id.editText, " ");
        assertEquals("战队名不能为空!", ShadowToast.getTextOfLatestToast());
        Host.runUntil(main, a -> false, 1100); // the submit button takes one tap a second
        enter(R.id.editText, "蜀汉");
        Host.runUntil(main, a -> Host.dialogText().contains("战队名称修改成功!"), 5000);
        assertEquals("蜀汉", Host.player().get("name").getAsString());
        // The first rename costs nothing, so the yuanbao count is unchanged.
        assertEquals(yuanbao, Host.count("yuanbao"));
        Host.tapDialog(R.id.submit);

        openTeamInfo(main, "战队名称");
        enter(R.id.editText, "季汉");
        // The second rename first shows its cost, and only the extra submit confirms it. Both the
        // stored count and App.resourceManager then drop by exactly 50.
        assertTrue(Host.dialogText().contains("本次修改需要消耗50元宝"));
        Host.tapDialog(R.id.submit);
        Host.runUntil(main, a -> Host.dialogText().contains("战队名称修改成功!"), 5000);
        assertEquals("季汉", Host.player().get("name").getAsString());
        assertEquals(yuanbao - 50, Host.count("yuanbao"));
        assertEquals(yuanbao - 50, App.resourceManager.getYuanbao());
        Host.tapDialog(R.id.submit);

        openTeamInfo(main, "使用兑换码");
        enter(R.id.editText, "SANGUO666");
        Host.runUntil(main, a -> Host.dialogText().contains("兑换成功!"), 5000);
        // The code SANGUO666 adds 8888 tongqian to the count read at the start.
        assertEquals(copper + 8888, Host.count("tongqian"));
        Host.tapDialog(R.id.submit);

        openTeamInfo(main, "背景音乐");
        // Picking the row sets the music manager's volume at once, with no submit.
        Host.tap(Host.dialog().findViewById(R.id.recyclerView), "音量3");
        assertEquals(3, BackgroundMusicManager.getInstance().getVolume());
    }

    /** A team with heroes and no name is asked to name itself on entering the main screen. */
    @Test
    public void teamWithoutNameIsAskedForOne() throws Exception {
        Host.serve();
        // With the name emptied before entering, the main screen opens the naming dialog on its
        // own. The wait keys on codeEditText, which that dialog carries, and then the same
        // editText and submit path as a rename applies.
        Host.player().addProperty("name", "");
        Activity main = Host.enterGame();
        Host.runUntil(main, a -> Host.dialog() != null && Host.dialog().findViewById(R.id.codeEditText) != null, 3000);
        enter(R.id.editText, "蜀汉");
        // Waiting on App.resourceManager shows the client took the name, and the player data shows
        // it was stored.
        Host.runUntil(main, a -> "蜀汉".equals(App.resourceManager.getName()), 5000);
        assertEquals("蜀汉", Host.player().get("name").getAsString());
    }

    @After
    public void stop() {
        Host.stop();
    }
}
