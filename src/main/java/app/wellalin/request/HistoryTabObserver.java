package app.wellalin.request;

import androidx.lifecycle.Observer;

/**
 * Reports the history tab shown on the station table request screen.
 */
public final class HistoryTabObserver implements Observer<String> {
    public final WellaLinRequestFragment fragment;

    public HistoryTabObserver(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String tag) {
        if (tag != null) {
            fragment.trackTabDisplayed(tag);
        }
    }
}
