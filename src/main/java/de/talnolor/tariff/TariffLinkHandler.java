package de.talnolor.tariff;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.ExternalLink;

/**
 * Opens the tariff link of a location or connection.
 */
public final class TariffLinkHandler {

    private TariffLinkHandler() {
    }

    public static void open(@NonNull Activity activity, @NonNull ExternalLink link, @Nullable ViewSwitcher viewSwitcher, @Nullable String title) {
        TariffUtils.openExternalLink(activity, link, title, "tariff-link-pressed");
    }

    /**
     * Opens the link and tracks it under the given event.
     */
    public static void openLink(@NonNull Activity activity, @Nullable ExternalLink link, @Nullable ViewSwitcher viewSwitcher, @NonNull String event) {
        TariffUtils.openExternalLink(activity, link, null, event);
    }
}
