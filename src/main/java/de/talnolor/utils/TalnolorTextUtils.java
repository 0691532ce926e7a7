package de.talnolor.utils;

import android.content.Context;
import android.text.Spanned;
import android.text.style.URLSpan;

/**
 * Text helpers.
 */
public final class TalnolorTextUtils {

    private TalnolorTextUtils() {
    }

    public static CharSequence nullToEmpty(CharSequence text) {
        return text == null ? "" : text;
    }

    public static boolean containsUrlSpan(Spanned text) {
        return text != null && text.getSpans(0, text.length(), URLSpan.class).length > 0;
    }

    /**
     * The string resource with this name, or the fallback text when there is none.
     */
    public static String getResourceStringByName(Context context, String name, String fallback) {
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : fallback;
    }

    /**
     * The string resource with this name, or the string with the fallback id (none for -1).
     */
    public static String getResourceStringByName(Context context, String name, int fallbackResId) {
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id != 0) {
            return context.getString(id);
        }
        return fallbackResId > 0 ? context.getString(fallbackResId) : null;
    }
}
