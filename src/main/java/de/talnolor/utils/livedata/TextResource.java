/*
 * Holds either a direct text, marked by resId 0, or a resource id with format arguments, and
 * resolves it against a context only when getText is called.
 */
package de.talnolor.utils.livedata;

import android.content.Context;

/**
 * A text given either directly or as a string resource with format arguments.
 */
public final class TextResource {

    public final CharSequence text;
    public final int resId;
    public final Object[] args;

    public TextResource(CharSequence text) {
        this.text = text;
        this.resId = 0;
        this.args = new Object[0];
    }

    public TextResource(int resId, Object... args) {
        this.text = null;
        this.resId = resId;
        this.args = args;
    }

    public CharSequence getText(Context context) {
        if (resId == 0) {
            return text;
        }
        // Without arguments getText keeps any styling of the resource; with arguments getString
        // returns a formatted plain String.
        return args.length == 0 ? context.getText(resId) : context.getString(resId, args);
    }
}
