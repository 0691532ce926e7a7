package de.talnolor.tariff;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import de.talnolor.data.ExternalLink;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

/**
 * Opens external fare content.
 */
public final class TariffUtils {

    private TariffUtils() {
    }

    /**
     * Tracks the event and opens the link's content, a web page in the in-app browser.
     *
     * @param tariffContext the screen context the link was chosen in (kept for the tracking)
     */
    public static void openExternalLink(Activity activity, @Nullable ExternalLink link, @Nullable Object tariffContext, String event) {
        if (link == null || TextUtils.isEmpty(link.getContent())) {
            return;
        }
        Webbug.trackEvent(event);
        AppUtils.viewUrl(activity, link.getContent(), link.getTitle());
    }
}
