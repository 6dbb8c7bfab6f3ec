package com.evlelix.sanguo.arena;

import static com.evlelix.sanguo.Host.texts;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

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
            Host.clickGuard();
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

    /** Whether a text shows anywhere in the activity. */
    public static boolean has(Activity activity, String text) {
        return texts(activity).contains(text);
    }

    /** Places the player's first hero in the showing formation dialog's first slot and submits it. */
    public static void placeFirstHero(Activity activity) throws Exception {
        Dialog formation = Grid.withView(R.id.relation);
        Host.click(((RecyclerView) formation.findViewById(R.id.recyclerView)).getChildAt(0));
        Host.runUntil(activity, a -> Grid.withView(R.id.top_nav) != null, 5000);
        Host.click(((RecyclerView) Grid.withView(R.id.top_nav).findViewById(R.id.recyclerView)).getChildAt(0));
        Host.click(formation.findViewById(R.id.submit));
    }

    /** Selects a tab of a CommonTabLayout. */
    public static void tab(View tabLayout, int index) {
        Host.click(((ViewGroup) tabLayout).getChildAt(index));
    }



    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Selects a tab of the showing dialog's bottom_nav (FormationHeroListDialog's actions). */
    public static void dialogTab(int index) {
        tab(withView(R.id.bottom_nav).findViewById(R.id.bottom_nav), index);
    }

    /** Clicks a button of the showing dialog that shows the text. */
    public static void press(String text, int button) {
        Host.click(showing(text).findViewById(button));
    }

    /** The button of a showing dialog that reads the text. */
    public static View button(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View b = d.isShowing() ? find(d.getWindow().getDecorView(), v -> v instanceof TextView
                    && text.equals(((TextView) v).getText().toString())) : null;
            if (b != null) {
                return b;
            }
        }
        throw new AssertionError("no button " + text + " in " + Host.dialogText());
    }

    private static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The showing dialog that has a view of that id, or null. */
    public static Dialog withView(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** The showing dialog that shows the text, or null. */
    public static Dialog showing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && String.join("|", texts(d.getWindow().getDecorView())).contains(text)) {
                return d;
            }
        }
        return null;
    }
}
