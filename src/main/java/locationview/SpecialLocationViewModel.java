package locationview;

import android.content.Context;

import androidx.annotation.NonNull;

import app.viewmodel.LocationViewModel;
import de.talnolor.data.Location;

/**
 * A location that is not a place of its own, e.g. "current position"; shown with the special
 * marker and without distance.
 */
public class SpecialLocationViewModel extends LocationViewModel {

    public SpecialLocationViewModel(@NonNull Context context, @NonNull Location location) {
        super(context, location);
    }

    @Override
    public CharSequence getDescription() {
        return null;
    }

    @Override
    public boolean showsProducts() {
        return false;
    }
}
