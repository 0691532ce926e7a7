package de.rendavia.mticket.http;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * HTTP header fields by name. Names are matched ignoring case, and a field sent several times is
 * kept as its values joined with ", ".
 */
public class HeaderMap {

    private final TreeMap<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * From the header fields of a connection. The status line, which has a null name, is left out.
     */
    public HeaderMap(Map<String, List<String>> fields) {
        if (fields == null) {
            return;
        }
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (field.getKey() != null && field.getValue() != null) {
                headers.put(field.getKey(), String.join(", ", field.getValue()));
            }
        }
    }

    /**
     * From a bundle written by toBundle.
     */
    public HeaderMap(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (String name : bundle.keySet()) {
            headers.put(name, bundle.getString(name));
        }
    }

    public boolean hasHeader(String name) {
        return headers.containsKey(name);
    }

    public String getValue(String name) {
        return headers.get(name);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            bundle.putString(header.getKey(), header.getValue());
        }
        return bundle;
    }

    @Override
    public String toString() {
        return headers.toString();
    }
}
