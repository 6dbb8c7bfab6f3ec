/*
 * Placeholder view built in code that inflates the empty_view layout into itself and shows the
 * given text in its emptyText child, if that child exists.
 */
package com.evlelix.sanguo.view.common;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlelix.sanguo.R;

public class EmptyView extends LinearLayout {
    private String text;

    public EmptyView(final Context context, final String text) {
        super(context);
        // text must be stored before init, which reads it.
        this.text = text;
        init();
    }

    private void init() {
        inflate(this.getContext(), R.layout.empty_view, this);
        final TextView txt = (TextView) findViewById(R.id.emptyText);
        if (txt != null) {
            txt.setText(text);
        }
    }
}
