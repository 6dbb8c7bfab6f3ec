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

/** Stand-in data, the showing dialogs' texts and taps by text, for this package's tests. */
final class Ev {

    private Ev() {
    }

    static JsonObject data(String key) {
        return StandIn.data(key).getAsJsonObject();
    }

    static long player(String key) {
        return data("player").get(key).getAsLong();
    }

    /** The texts of the dialogs still showing, joined. */
    static String dialogText() {
        List<String> texts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                collect(d.getWindow().getDecorView(), texts);
            }
        }
        return String.join("|", texts);
    }

    /** Taps a view of the topmost showing dialog. */
    static void tapDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                Host.click(shown.get(i).findViewById(id));
                return;
            }
        }
        throw new AssertionError("no dialog view " + id + " in " + dialogText());
    }

    static boolean shows(Activity activity, String text) {
        return Host.texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    /** Taps the nearest clickable ancestor of the first visible text view containing the text, after the one-second click guard. */
    static void tap(Activity activity, String text) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the list row (a RecyclerView's child) showing exactly the text, e.g. an item of MainFragment's grid. */
    static void tapGrid(Activity main, String text) throws InterruptedException {
        View row = row(main.getWindow().getDecorView(), text);
        if (row == null) {
            throw new AssertionError("no row " + text + " in " + Host.texts(main));
        }
        Thread.sleep(1100);
        Host.click(row);
    }

    private static View row(View view, String text) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        if (view.getParent() instanceof android.support.v7.widget.RecyclerView && texts.contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(View root, String text) throws InterruptedException {
        View v = find(root, text);
        if (v == null) {
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            throw new AssertionError("no " + text + " in " + texts);
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        Thread.sleep(1100);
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

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
