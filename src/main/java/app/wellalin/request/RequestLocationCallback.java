package app.wellalin.request;

import androidx.annotation.Nullable;

import app.location.LocationFieldListener;
import app.refresh.RefreshViewsTask;
import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

/**
 * Told when a location of the station table request changed: the screen shows it.
 */
public final class RequestLocationCallback implements LocationFieldListener {
    public final WellaLinRequestFragment fragment;

    public RequestLocationCallback(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationSelected(@Nullable Location location, int id) {
        AppUtils.runOnUiThread(new RefreshViewsTask(fragment));
    }
}
