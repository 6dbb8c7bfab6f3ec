package com.evlelix.sanguo.fight;

import static com.evlelix.sanguo.Host.texts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evlelix.sanguo.Host;
import com.google.gson.JsonElement;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** What the battle tests share: taps on lists, tabs and dialogs, and the stand-in player's things. */
final class Fights {

    private Fights() {
    }

    /** Takes all of a thing from the stand-in player. */
    static void useUp(String type) {
        for (JsonElement e : StandIn.data("things").getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) {
                e.getAsJsonObject().addProperty("count", 0);
            }
        }
    }

    /** Taps the first item of a list with a text containing the given one, scrolling it into view first. */
    static void tap(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = holder(list, i);
            if (holder != null && texts(holder.itemView).stream().anyMatch(t -> t.contains(text))) {
                Host.click(holder.itemView);
                return;
            }
        }
        throw new AssertionError("no item " + text + " in " + items(list));
    }

    /** The texts of all items of a list. */
    static List<String> items(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = holder(list, i);
            texts.addAll(holder == null ? new ArrayList<>() : texts(holder.itemView));
        }
        return texts;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A list in a dialog may not have had its first layout yet: it gets a phone's size.
        int width = list.getWidth() > 0 ? list.getWidth() : 480;
        int height = list.getHeight() > 0 ? list.getHeight() : 800;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Selects a tab of a CommonTabLayout. */
    static void tab(View tabs, int index) {
        Host.click(((ViewGroup) tabs).getChildAt(index));
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Waits (running the looper and following started activities) until a dialog shows a text. */
    static Activity untilDialog(Activity current, String text) throws Exception {
        Activity reached = Host.runUntil(current, a -> dialog() != null && dialogTexts().stream().anyMatch(t -> t.contains(text)), 20000);
        if (dialogTexts().stream().noneMatch(t -> t.contains(text))) {
            throw new AssertionError("no dialog " + text + " but " + dialogTexts());
        }
        return reached;
    }

    static List<String> dialogTexts() {
        return dialog() == null ? new ArrayList<>() : texts(dialog().getWindow().getDecorView());
    }



    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
