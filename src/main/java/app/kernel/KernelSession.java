package app.kernel;

import androidx.annotation.NonNull;

import java.util.Vector;

/**
 * Station lookups in the timetable kernel. Without the native kernel no station is known, so
 * every lookup gives an empty list.
 */
public final class KernelSession {

    private KernelSession() {
    }

    /**
     * The names of the stations matching the station number or name.
     */
    @NonNull
    public static Vector<String> lookupStation(@NonNull String key) {
        // Only the native kernel knows stations; it is never loaded in this build.
        return new Vector<>();
    }
}
