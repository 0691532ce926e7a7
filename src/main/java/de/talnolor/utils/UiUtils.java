/*
 * Shows toasts of short or chosen length from text or a string resource, and does nothing for a
 * null context or text. The toast is built on the application context when there is one, and its
 * show call is handed to AppUtils.runOnUiThread.
 */
package de.talnolor.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Toasts; they are shown on the main thread whatever thread asks.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (context == null || text == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AppUtils.runOnUiThread(() -> Toast.makeText(appContext, text, duration).show());
    }

    public static void showToast(Context context, @StringRes int text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, @StringRes int text, int duration) {
        if (context == null) {
            return;
        }
        // The resource is read at once on the calling thread, before the toast is posted.
        showToast(context, context.getString(text), duration);
    }
}
