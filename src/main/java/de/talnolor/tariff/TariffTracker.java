package de.talnolor.tariff;

import androidx.annotation.Nullable;

import de.talnolor.data.ExternalLink;
import quickwalk.QuickWalkRequest;
import screen.BackDispatcher;

/**
 * Tracks the choice of an external fare link and opens it.
 */
public final class TariffTracker {

    private TariffTracker() {
    }

    public static void track(@Nullable QuickWalkRequest request, ExternalLink link, BackDispatcher screen, String event) {
        if (screen.getActivity() != null) {
            TariffUtils.openExternalLink(screen.getActivity(), link, request, event);
        }
    }
}
