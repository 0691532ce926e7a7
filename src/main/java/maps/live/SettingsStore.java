package maps.live;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import category.CategoryKey;
import de.talnolor.data.callbacks.LoadDataCallback;

/**
 * The settings of the live map: its categories (by key) and the entries of each category.
 */
public final class SettingsStore {
    private static SettingsStore instance;

    public final Context context;
    public final MutableLiveData<Map<String, CategoryKey>> categories = new MutableLiveData<>(new LinkedHashMap<String, CategoryKey>());
    public final Map<String, List<Object>> entries = new LinkedHashMap<>();

    private SettingsStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @NonNull
    public static synchronized SettingsStore getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    /**
     * The entries of a category whose key starts with the prefix (all entries for null).
     */
    @NonNull
    public static List<Object> getEntries(@NonNull Context context, @NonNull String category, @Nullable String prefix) {
        List<Object> result = new ArrayList<>();
        List<Object> stored = getInstance(context).entries.get(category);
        if (stored != null) {
            for (Object entry : stored) {
                if (prefix == null || String.valueOf(entry).startsWith(prefix)) {
                    result.add(entry);
                }
            }
        }
        return result;
    }

    /**
     * Makes the stored settings available and tells the callback.
     */
    public static void load(@NonNull Context context, @Nullable LoadDataCallback callback) {
        SettingsStore store = getInstance(context);
        store.categories.postValue(store.categories.getValue());
        if (callback != null) {
            callback.onLoadingComplete();
        }
    }
}
