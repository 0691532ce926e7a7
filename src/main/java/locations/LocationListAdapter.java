/*
 * Each row's text is the location's name; the adapter starts with an empty list.
 */
package locations;

import java.util.ArrayList;

import app.adapter.TextRowAdapter;
import de.talnolor.data.Location;

/**
 * A list of locations by name.
 */
public class LocationListAdapter extends TextRowAdapter<Location> {

    public LocationListAdapter() {
        super(new ArrayList<>());
    }

    @Override
    protected CharSequence textOf(Location location) {
        return location.getName();
    }
}
