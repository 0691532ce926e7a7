package app.input;

import android.view.View;

import app.screens.LocationPickerLauncher;
import app.wellalin.request.WellaLinRequestFragment;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.common.R;
import locations.LocationSearchConfig;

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
            new LocationPickerLauncher(fragment, viewSwitcher, "wellaLinLocation").pick(new LocationSearchConfig(R.string.haf_hint_station), null);
        }
    }
}
