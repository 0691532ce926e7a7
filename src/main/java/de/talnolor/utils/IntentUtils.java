package de.talnolor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Intent helpers.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Starts the activity; returns false when no activity handles the intent.
     */
    public static boolean startActivityIfAvailable(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
