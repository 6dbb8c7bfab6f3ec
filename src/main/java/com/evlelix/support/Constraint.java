package com.evlelix.support;

import android.content.Context;

/**
 * An input rule. check returns the error text, or null when the input is valid. Without a context
 * the subclasses return their built-in texts.
 */
public abstract class Constraint {
    protected Context context;

    public Constraint withContext(Context context) {
        this.context = context;
        return this;
    }

    public abstract String check(String content);
}
