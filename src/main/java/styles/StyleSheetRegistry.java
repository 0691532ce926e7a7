package styles;

import android.content.Context;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The message style sheets of the app by name (e.g. "ConnectionDetailsSectionClosed"). A sheet
 * that is not configured otherwise shows every message as a plain line.
 */
public final class StyleSheetRegistry {

    private static StyleSheetRegistry instance;

    public final Map<String, StyleSheet> styles = new SheetMap();
    /** The same map as {@link #styles}. */
    public final Map<String, StyleSheet> styleSheets = styles;
    /** The same map as {@link #styles}. */
    public final Map<String, StyleSheet> sheets = styles;
    /** The same map as {@link #styles}. */
    public final Map<String, StyleSheet> entries = styles;

    private StyleSheetRegistry() {
    }

    public static synchronized StyleSheetRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new StyleSheetRegistry();
        }
        return instance;
    }

    public static StyleSheetRegistry forContext(Context context) {
        return getInstance(context);
    }

    public static StyleSheetRegistry get(Context context) {
        return getInstance(context);
    }

    /**
     * Creates the default sheet for a name on first access.
     */
    private static final class SheetMap extends AbstractMap<String, StyleSheet> {
        private final Map<String, StyleSheet> map = new ConcurrentHashMap<>();

        @Override
        public StyleSheet get(Object key) {
            if (!(key instanceof String)) {
                return null;
            }
            return map.computeIfAbsent((String) key,
                    name -> new StyleSheet(name, Collections.singletonList(new MessageStyle(null, 1))));
        }

        @Override
        public StyleSheet put(String key, StyleSheet value) {
            return map.put(key, value);
        }

        @Override
        public Set<Entry<String, StyleSheet>> entrySet() {
            return map.entrySet();
        }
    }
}
