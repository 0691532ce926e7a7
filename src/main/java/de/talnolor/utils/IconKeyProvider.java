package de.talnolor.utils;

import android.content.Context;

import de.talnolor.data.Location;

/**
 * The icon names of locations in search results.
 */
public class IconKeyProvider {

    public final Context context;

    public IconKeyProvider(Context context) {
        this.context = context;
    }

    /**
     * The location's own icon name, else one for its type.
     */
    public String getIconKey(Location location) {
        if (location.getIconName() != null) {
            return location.getIconName();
        }
        switch (location.getType()) {
            case Location.TYPE_STATION:
                return "haf_loc_station";
            case Location.TYPE_ADDRESS:
                return "haf_loc_address";
            case Location.TYPE_POI:
                return "haf_loc_poi";
            default:
                return "haf_loc_current";
        }
    }
}
