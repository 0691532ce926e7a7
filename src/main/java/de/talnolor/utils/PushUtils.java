package de.talnolor.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;
import de.talnolor.data.TrackedJourney;

/**
 * Texts and notices of push subscriptions.
 */
public final class PushUtils {

    private PushUtils() {
    }

    /**
     * The lead time and delay setting of the subscription, e.g. "10 min before, from 5 min delay".
     */
    public static String getAddInfo(Context context, TrackedJourney subscription) {
        if (subscription == null) {
            return "";
        }
        return context.getString(R.string.haf_push_add_info, subscription.getNotifyLeadTime(), subscription.getNotifyInitialDelay());
    }

    /**
     * Tells the user that a subscription needs data that is missing (e.g. a connection without
     * real-time data).
     */
    public static void showMissingDataMessage(Context context, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.haf_push_missing_data)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.haf_ok, null)
                .show();
    }
}
