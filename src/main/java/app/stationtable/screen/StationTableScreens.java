package app.stationtable.screen;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nearby.LocationScreen;
import screen.StationTableRequest;

/**
 * Creates the result screen of a station table request.
 */
public final class StationTableScreens {

    private StationTableScreens() {
    }

    /**
     * @param reuse a result screen to show the request in, or null for a new one
     */
    @NonNull
    public static LocationScreen create(@Nullable LocationScreen reuse, @NonNull StationTableRequest request, boolean offline) {
        if (reuse != null) {
            reuse.request = request;
            reuse.offline = offline;
            reuse.viewModel.location.setValue(request.location);
            return reuse;
        }
        return new LocationScreen(request, offline);
    }
}
