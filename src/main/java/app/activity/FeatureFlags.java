package app.activity;

import de.talnolor.app.MainConfig;

/**
 * Switches of optional behaviour, read from the app configuration.
 */
public final class FeatureFlags {

    public static final FeatureFlags instance = new FeatureFlags();

    private FeatureFlags() {
    }

    public boolean isEnabled(String key, boolean defaultValue) {
        return MainConfig.instance.getBoolean(key, defaultValue);
    }
}
