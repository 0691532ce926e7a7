package mapconfig;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stores downloaded configurations as JSON files in the app's files directory.
 */
public final class MapConfigStore {

    private MapConfigStore() {
    }

    /**
     * Writes the object as JSON to the named file, replacing an older one.
     */
    public static void save(Context context, Object config, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(config, writer);
        } catch (IOException e) {
            Log.e("MapConfigStore", "Could not save " + fileName, e);
        }
    }

    /**
     * Sets one entry of a properties map; a null value removes it.
     */
    public static <V> void put(Map<String, V> properties, String key, V value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }
}
