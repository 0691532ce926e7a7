package app.activity;

import de.talnolor.app.MainConfig;

/**
 * The app configuration as read by the shortcut code. It reads the same values as
 * {@link MainConfig#instance}.
 */
public final class AppPreferences extends MainConfig {

    public static final AppPreferences instance = new AppPreferences();

    private AppPreferences() {
    }
}
