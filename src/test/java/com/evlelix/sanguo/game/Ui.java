package com.evlelix.sanguo.game;

import static com.evlelix.sanguo.Host.texts;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelix.sanguo.Host;
import com.evlelix.sanguo.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Finding and tapping list rows and reading the latest dialog, for this package's tests. */
final class Ui {

    private Ui() {
    }

    /** Taps the row (its R.id.holder) of the list under root with a text that starts with the given one. */
    static void tapRow(View root, String text) {
        View row = find(root, text);
        if (row == null) {
            throw new AssertionError("no row " + text + " in " + texts(root));
        }
        Host.click(row);
    }

    private static View find(View view, String text) {
        if (view.getId() == R.id.holder && texts(view).stream().anyMatch(t -> t.startsWith(text))) {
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

    /** Taps the view showing the text, or its nearest ancestor that takes taps (a tab, a button row). */
    static void tapText(View root, String text) {
        View v = textView(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        Host.click(v);
    }

    private static View textView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }



    /** A view of the activity's fragment of that class (fragments of one activity share ids). */
    static View view(Activity activity, Class<?> fragment, int id) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    static String text(Activity activity, Class<?> fragment, int id) {
        View v = view(activity, fragment, id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** The dialog shown last of those still showing (progress dialogs come and go), or null. */
    static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Taps the view of the last shown dialog still showing that has one with this id (progress dialogs have none). */
    static void tapDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                Host.click(shown.get(i).findViewById(id));
                return;
            }
        }
        throw new AssertionError("no dialog with that button: " + Host.dialogText());
    }
}
