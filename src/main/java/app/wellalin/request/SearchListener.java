package app.wellalin.request;

import de.talnolor.ui.view.OnlineOfflineSearchButton;

/**
 * The search button of the station table request screen: starts the request, online or with the
 * offline data.
 */
public final class SearchListener implements OnlineOfflineSearchButton.OnSearchListener {
    public final WellaLinRequestFragment fragment;

    public SearchListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(OnlineOfflineSearchButton button, int searchMode) {
        fragment.startWellaLinRequest(searchMode == OnlineOfflineSearchButton.MODE_OFFLINE, null);
    }
}
