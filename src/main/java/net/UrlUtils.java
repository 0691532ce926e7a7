package net;

import androidx.annotation.NonNull;

import de.talnolor.app.MainConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads URL settings. A setting may hold several URLs separated by commas, each optionally
 * prefixed with the environment it is for ("TEST|https://..."); a URL without prefix is for every
 * environment.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * The URLs of the value that apply to the configured environment.
     */
    @NonNull
    public static List<String> getValues(@NonNull MainConfig config, @NonNull String value) {
        return getValues(config.environment, value);
    }

    /**
     * The URLs of the value that apply to the given environment.
     */
    @NonNull
    public static List<String> getValues(@NonNull String environment, @NonNull String value) {
        List<String> result = new ArrayList<>();
        for (String part : value.split(",")) {
            String entry = part.trim();
            if (entry.isEmpty()) {
                continue;
            }
            int separator = entry.indexOf('|');
            if (separator < 0) {
                result.add(entry);
            } else if (entry.substring(0, separator).trim().equalsIgnoreCase(environment)) {
                result.add(entry.substring(separator + 1).trim());
            }
        }
        return result;
    }
}
