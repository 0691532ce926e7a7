package de.talnolor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

/**
 * The user agent the app's web views send: the system's one with the app's package and version.
 */
public final class UserAgentUtils {

    private UserAgentUtils() {
    }

    public static String getUserAgent(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }
        return WebSettings.getDefaultUserAgent(context) + " " + context.getPackageName() + "/" + version;
    }
}
