/*
 * Reads the location from the fragment arguments in onCreate. When a location is set and no result
 * exists yet, it requests the location's tariffs in a background task and then passes the outcome
 * to setResult on the UI thread. A failed request becomes a TariffResult built with null, so the
 * screen still gets a result.
 */
package app.tarifflist;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.activity.RequestException;
import app.tariff.TariffViewModel;

import de.talnolor.data.Location;
import de.talnolor.tariff.TariffData;
import de.talnolor.tariff.TariffListFragment;
import de.talnolor.utils.AppUtils;

/**
 * The tariff list of a location (argument "de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION",
 * the location in its string form), loaded from the journey-planner server, or of a tariff info
 * box.
 */
public class TariffListScreen extends TariffListFragment {

    @Nullable
    public Location location;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            location = Location.createLocation(args.getString("de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION"));
        }
        showsToolbar = true;
        setTitle(de.talnolor.common.R.string.haf_tariffs_title);
        // An existing result skips the request, so a screen that already has tariffs does not load
        // them again.
        if (location != null && result == null) {
            final Location tariffLocation = location;
            // The task holds the application context rather than the fragment's context.
            final android.content.Context context = requireContext().getApplicationContext();
            runAsync(() -> {
                TariffData.TariffResult loaded;
                try {
                    loaded = TariffViewModel.requestTariffs(context, tariffLocation);
                } catch (RequestException e) {
                    // The failure is turned into an empty result instead of leaving the screen
                    // without one.
                    loaded = new TariffData.TariffResult(null);
                }
                final TariffData.TariffResult tariffs = loaded;
                // The result is handed to setResult through the UI thread.
                AppUtils.runOnUiThread(() -> setResult(tariffs));
            });
        }
    }
}
