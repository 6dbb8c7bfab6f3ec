package com.evlelix.sanguo.arena;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.base.rx.RxBus;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Tapping list rows by their text and reading the latest dialog, for this package's tests. */
public final class Grid {

    private Grid() {
    }

    /** Taps the row of a list under root (a RecyclerView's child) that shows the text. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    public static void tap(View root, String text) {
        View row = find(root, text);
        if (row == null) {
            throw new AssertionError("no row " + text + " in " + texts(root));
        }
        try {
            Thread.sleep(1100); // rows take one click a second (Rxv.clicks)
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Host.click(row);
    }

    private static View find(View view, String text) {
        if (view.getParent() instanceof RecyclerView && texts(view).contains(text)) {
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

    /** Drops this app's sound subscribers, whose looper ends with the test (they would fill up in the next). */
    public static void reset() {
        RxBus.getInstance().unregister("Effect");
    }

    /** Whether a text shows anywhere in the activity. */
    public static boolean has(Activity activity, String text) {
        return texts(activity).contains(text);
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Selects a tab of a CommonTabLayout. */
    public static void tab(View tabLayout, int index) {
        Host.click(((ViewGroup) tabLayout).getChildAt(index));
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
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

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The latest showing dialog's texts joined by |, or "". */
    public static String dialogText() {
        Dialog d = dialog();
        return d == null ? "" : String.join("|", texts(d.getWindow().getDecorView()));
    }
}
