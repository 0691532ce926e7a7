package app.input;

import android.view.View;

import app.location.LocationRequester;
import app.screens.LocationSearchFragment;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.app.ViewSwitcher;

/**
 * The station field of the station table request screen: opens the location input; its result
 * comes back under "wellaLinLocation".
 */
public final class StationInputClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    public StationInputClickListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ViewSwitcher viewSwitcher = fragment.getViewSwitcher();
        if (viewSwitcher != null) {
            viewSwitcher.showScreen(LocationSearchFragment.newInstance("wellaLinLocation", LocationRequester.ID_STATION), null, 7);
        }
    }
}
