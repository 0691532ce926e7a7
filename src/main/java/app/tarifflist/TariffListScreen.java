package app.tarifflist;

import android.os.Bundle;

import androidx.annotation.Nullable;

import de.talnolor.data.Location;
import de.talnolor.tariff.TariffListFragment;

/**
 * The tariff list of a location (argument "de.talnolor.tariff.TariffListScreen.EXTRA_LOCATION",
 * the location in its string form) or of a tariff info box.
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
    }
}
