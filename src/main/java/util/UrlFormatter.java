package util;

import androidx.annotation.NonNull;

import net.UrlUtils;

import java.util.List;

/**
 * Picks the URL of a URL setting for an environment (see {@link UrlUtils}); empty when none
 * applies.
 */
public final class UrlFormatter {

    private UrlFormatter() {
    }

    @NonNull
    public static String format(@NonNull String environment, @NonNull String value) {
        List<String> urls = UrlUtils.getValues(environment, value);
        return urls.isEmpty() ? "" : urls.get(0);
    }
}
