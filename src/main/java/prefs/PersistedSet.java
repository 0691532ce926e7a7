package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads the file "PersistedSet" plus nameSuffix, loaded in the background as soon as the set is built.
 */
public class PersistedSet {

    public final PrefsLoader loader;

    public SharedPreferences prefs;

    public Set<String> values = new HashSet<>();

    /**
     * Creates a new PersistedSet for the Preferences file PersistedSet+nameSuffix.
     *
     * @param context for reading and writing the preferences
     * @param nameSuffix appendix for the name of the file to reduce the chance of colliding with
     *                another Persisted...Map
     */
    public PersistedSet(Context context, String nameSuffix) {
        loader = new PrefsLoader(context, "PersistedSet".concat(nameSuffix));
    }
}
