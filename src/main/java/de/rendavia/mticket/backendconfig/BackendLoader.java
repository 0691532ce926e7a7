/*
 * Reads the encrypted backend list bundled as a raw resource, decrypts it with AES and turns the
 * JSON into Backend objects. The bytes go through ParcelUtils.decryptAes and are decoded as UTF-8.
 * They are then parsed into a generic map so top-level null values and empty arrays can be
 * dropped, serialized again and bound to Backends. BackendRegistry calls loadBackends lazily and
 * keeps the result.
 */
package de.rendavia.mticket.backendconfig;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.ParcelUtils;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backend.structure.Backends;
import de.rendavia.mticket.common.LogCat;
import de.tickeos.mobile.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

public class BackendLoader {

    public static List<Backend> loadBackends(Context context) {
        InputStream backendsStream = context.getResources().openRawResource(R.raw.parsed_licenses);
        byte[] buffer = null;
        try {
            buffer = new byte[backendsStream.available()];
            backendsStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                backendsStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String phrase = "This apps version is outdated. Please visit the Play Store and download the latest update!";
        String backendsJson = null;
        try {
            byte[] key = phrase.getBytes("UTF-8");

            byte[] trimmedKey = new byte[16]; // use the first 128 bits of the phrase
            System.arraycopy(key, 0, trimmedKey, 0, 16);

            SecretKeySpec secretKeySpec = new SecretKeySpec(trimmedKey, 0, 16, "AES");

            // The key bytes are copied into a second AES SecretKeySpec, which is what decryptAes
            // receives; the decrypted bytes must be UTF-8 JSON for the parsing below.
            byte[] decrypted = ParcelUtils.decryptAes(buffer, new SecretKeySpec(secretKeySpec.getEncoded(), "AES"));
            backendsJson = new String(decrypted, StandardCharsets.UTF_8);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Type jsonMapType = new TypeToken<Map<String, Object>>() {
        }.getType();
        // Parsing into Map<String, Object> lets Gson accept any top-level shape: JSON arrays
        // become ArrayList, objects become nested maps and numbers become Double.
        Map<String, Object> jsonMap = new Gson().fromJson(backendsJson, jsonMapType);

        // remove null and empty items from jsonMap
        Iterator<Map.Entry<String, Object>> iterator = jsonMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            // Entries whose JSON value was null are removed through the iterator, so the loop can
            // go on over the same entry set.
            if (entry.getValue() == null) {
                iterator.remove();
                LogCat.v("a", "remove" + entry.getKey());
                continue;
            }
            // Only top-level values that are exactly an empty ArrayList are dropped: "x": []
            // disappears, while an empty nested object stays.
            if (entry.getValue().getClass().equals(ArrayList.class)) {
                if (((ArrayList) entry.getValue()).size() == 0){
                    iterator.remove();
                    LogCat.v("a", "remove array" + entry.getKey());
                }
            }
        }
        // Writing the filtered map back to text is how it reaches the typed binding, so Backends
        // sees the pruned fields as absent rather than null or empty.
        backendsJson = new GsonBuilder().setPrettyPrinting().create().toJson(jsonMap);
        Backends backends = new Gson().fromJson(backendsJson, Backends.class);
        return backends.getBackends();
    }
}
