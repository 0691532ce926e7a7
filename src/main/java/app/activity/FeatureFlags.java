package app.activity;

import android.content.Context;

import de.talnolor.app.MainConfig;

/**
 * Switches of optional behaviour, read from the app configuration.
 */
public final class FeatureFlags {

    public static final FeatureFlags instance = new FeatureFlags();

    /**
     * Whether screens may be replaced by custom ones; this app has none.
     */
    public static boolean customScreensEnabled;

    private FeatureFlags() {
    }

    public boolean isEnabled(String key, boolean defaultValue) {
        return MainConfig.instance.getBoolean(key, defaultValue);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
