package com.evlelix.sanguo.event;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Stand-in data, views of the showing dialogs and taps by text, for this package's tests. */
final class Ev {

    private Ev() {
    }

    static JsonObject data(String key) {
        return StandIn.data(key).getAsJsonObject();
    }

    /** A view of the topmost showing dialog that shows the text (earlier tests' late errors may show too), or null. */
    static View dialogView(int id, String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            List<String> texts = new ArrayList<>();
            texts.addAll(Host.texts(d.getWindow().getDecorView()));
            if (d.isShowing() && d.findViewById(id) != null && String.join("|", texts).contains(text)) {
                return d.findViewById(id);
            }
        }
        return null;
    }

    static void tapDialog(int id, String text) {
        View v = dialogView(id, text);
        if (v == null) {
            throw new AssertionError("no dialog view " + id + " with " + text + " in " + Host.dialogText());
        }
        Host.click(v);
    }

    /** Host.runUntil, failing with what the screen and the dialogs show when done never holds. */
    static Activity until(Activity current, Predicate<Activity> done, long millis) throws Exception {
        Activity a = Host.runUntil(current, done, millis);
        if (!done.test(a)) {
            throw new AssertionError("still waiting on " + a.getClass().getSimpleName() + " showing " + Host.texts(a) + "; dialogs: " + Host.dialogText());
        }
        return a;
    }

    static boolean shows(Activity activity, String text) {
        return Host.texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    /** Taps the nearest clickable ancestor of the first visible text view containing the text, after the one-second click guard. */
    static void tap(Activity activity, String text) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) throws InterruptedException {
        View v = find(root, text);
        if (v == null) {
            List<String> texts = new ArrayList<>();
            texts.addAll(Host.texts(root));
            throw new AssertionError("no " + text + " in " + texts);
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        Host.clickGuard();
        Host.click(v);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
