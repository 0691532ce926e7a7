package net;

import android.content.Context;
import android.net.Uri;

import de.talnolor.app.MainConfig;

/**
 * Turns a URL from the configuration or a server answer into a full URL: a relative one is
 * resolved against the server's base URL (key BASE_URL).
 */
public final class UrlResolver {

    private UrlResolver() {
    }

    public static String resolve(Context context, String url) {
        if (url == null || url.isEmpty() || Uri.parse(url).getScheme() != null) {
            return url;
        }
        String base = MainConfig.instance.getString("BASE_URL", "");
        if (base.isEmpty()) {
            return url;
        }
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }
}
