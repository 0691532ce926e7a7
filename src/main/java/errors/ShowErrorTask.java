package errors;

import app.screens.NearbyLocationsFragment;

/**
 * Shows an error text in the empty view of the nearby locations screen; runs on the UI thread.
 */
public class ShowErrorTask implements Runnable {

    public final NearbyLocationsFragment fragment;
    public final CharSequence text;

    public ShowErrorTask(NearbyLocationsFragment fragment, CharSequence text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        if (fragment.emptyView != null) {
            fragment.emptyView.setProgressMode(false);
            fragment.emptyView.setText(text);
        }
    }
}
