package de.talnolor.tariff;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import de.talnolor.data.ExternalLink;
import de.talnolor.tracking.Webbug;

/**
 * Opens external fare content.
 */
public final class TariffUtils {

    private TariffUtils() {
    }

    /**
     * Tracks the event and opens the link's content in the browser.
     *
     * @param tariffContext the screen context the link was chosen in (kept for the tracking)
     */
    public static void openExternalLink(Activity activity, @Nullable ExternalLink link, @Nullable Object tariffContext, String event) {
        if (link == null || TextUtils.isEmpty(link.getContent())) {
            return;
        }
        Webbug.trackEvent(event);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getContent())));
        } catch (ActivityNotFoundException e) {
            // no app to show the link; nothing else to do
        }
    }
}
