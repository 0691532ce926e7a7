package app.wellalin.request;

import android.content.Context;

import androidx.annotation.Nullable;

import de.talnolor.data.Location;

/**
 * The text shown for the location of a request field: the location's name, empty without one.
 */
public final class LocationTextProvider {
    @Nullable
    public final Context context;

    public LocationTextProvider(@Nullable Context context) {
        this.context = context;
    }

    public CharSequence getText(@Nullable Location location) {
        return location != null && location.getName() != null ? location.getName() : "";
    }
}
