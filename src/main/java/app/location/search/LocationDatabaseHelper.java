/*
 * Subclass of DatabaseHelper built from just a Context, with the other two constructor arguments
 * fixed.
 */
package app.location.search;

import android.content.Context;

import hci.adapter.DatabaseHelper;

public final class LocationDatabaseHelper extends DatabaseHelper {
    public LocationDatabaseHelper(Context context) {
        super(context, null, 2);
    }
}
