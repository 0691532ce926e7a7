package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

/**
 * Provides a map based on a basic {@link SharedPreferences}.
 * Executes a lot of disk io, uses a cache to prevent constant calls to {@link
 * SharedPreferences#getString(String, String)}.
 */
public class PersistedMap {

    /**
     * Parsed values per key, filled by load(). A concurrent map lets several threads call get().
     */
    public final Map<String, List<Long>> cache = new ConcurrentHashMap<>();

    public final PrefsLoader loader;

    /**
     * Stays null until load() fetches it. Once it is non-null, the cache counts as filled.
     */
    public SharedPreferences prefs;

    /**
     * Creates a new PersistedMap for the Preferences file PersistedMap+nameSuffix.
     *
     * @param context for reading and writing the preferences
     * @param nameSuffix appendix for the name of the file to reduce the chance of colliding with
     *                another Persisted...Map
     */
    public PersistedMap(Context context, String nameSuffix) {
        // For example, nameSuffix "X" gives the file "PersistedMapX".
        loader = new PrefsLoader(context, "PersistedMap".concat(nameSuffix));
    }

    /**
     * Gets a persisted value within the map.
     *
     * @param key the key of the value to return
     *
     * @return the value in the map or an empty list if not persisted
     */
    @NonNull
    public List<Long> get(String key) {
        // The first call blocks until the background load has finished.
        load();
        List<Long> value = cache.get(key);
        if (value == null) {
            return Collections.emptyList();
        }
        return value;
    }

    /**
     * Converts a list of long values to a comman separated String.
     *
     * @param values the value list
     *
     * @return a string represenation of the list
     */
    public final String serialize(List<Long> values) {
        // For example, [5, 12] gives "5,12". An empty list gives "", which load() reads back as an
        // empty list.
        StringBuilder stringBuilder = new StringBuilder();
        String prefix = "";
        for (Long alarmTime : values) {
            stringBuilder.append(prefix);
            stringBuilder.append(alarmTime);
            prefix = ",";
        }
        return stringBuilder.toString();
    }

    /**
     * Loads all values from the SharedPreferences if this not done yet.
     */
    @SuppressWarnings("unchecked")
    public final synchronized void load() {
        if (prefs != null) {
            //already loaded
            return;
        }

        try {
            // Waits for the task the loader started in its constructor.
            prefs = loader.prefsTask.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        } catch (ExecutionException e) {
            return;
        }

        for (String key : prefs.getAll().keySet()) {
            List<Long> values;
            try {
                // getString throws ClassCastException when the stored value is not a String, such
                // as a long.
                String entry = prefs.getString(key, null);
                if (entry == null || entry.isEmpty()) {
                    values = Collections.emptyList();
                } else {
                    // For example, "5,12" becomes [5, 12].
                    String[] split = entry.split(",");
                    values = new ArrayList<>(split.length);
                    for (String part : split) {
                        values.add(Long.parseLong(part));
                    }
                }
            } catch (ClassCastException ce) {
                //update the persisted prefs.
                //the entry holds a single long value instead of a comma-separated string
                long loadedValue = prefs.getLong(key, -1);
                values = new ArrayList<>(1);
                values.add(loadedValue);

                // from now store only String multiple times
                prefs.edit().putString(key, serialize(values)).apply();
            }

            cache.put(key, values);
        }
    }
}
