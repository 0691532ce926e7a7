package app.screens;

import android.os.Bundle;

import androidx.annotation.NonNull;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Location;
import screen.BackDispatcher;

/**
 * Base of the location search of a request field (see LocationSearchScreen): the chosen location
 * is delivered under the request key ("LocationSearch.ResultLocation" as location string,
 * "LocationSearch.ResultId" as field id if one was given; "LocationSearch.Canceled" on back).
 */
public class LocationSearchFragment extends BackDispatcher {
    public static final String ARG_REQUEST_KEY = "LocationSearch.RequestKey";
    public static final String ARG_RESULT_ID = "LocationSearch.ResultId";

    /** Whether searching is possible (e.g. not while offline). */
    public boolean searchActive = true;
    public boolean delivered;

    public void deliver(@NonNull Location location) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        Bundle result = new Bundle();
        result.putString("LocationSearch.ResultLocation", location.getLocationAsString());
        if (args.containsKey(ARG_RESULT_ID)) {
            result.putInt("LocationSearch.ResultId", args.getInt(ARG_RESULT_ID));
        }
        delivered = true;
        FragmentResultManager.INSTANCE.deliverResult(args.getString(ARG_REQUEST_KEY), result);
        ViewSwitcher viewSwitcher = getViewSwitcher();
        if (viewSwitcher instanceof ScreenNavigation) {
            ((ScreenNavigation) viewSwitcher).goBack();
        }
    }

    /**
     * Tells the requester that no location was chosen, unless a result was already delivered.
     */
    public void deliverCanceled() {
        Bundle args = getArguments();
        if (!delivered && args != null) {
            Bundle result = new Bundle();
            result.putBoolean("LocationSearch.Canceled", true);
            delivered = true;
            FragmentResultManager.INSTANCE.deliverResult(args.getString(ARG_REQUEST_KEY), result);
        }
    }

    @Override
    public void onDestroy() {
        deliverCanceled();
        super.onDestroy();
    }
}
