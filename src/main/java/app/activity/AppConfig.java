package app.activity;

import de.talnolor.app.MainConfig;

/**
 * The app configuration as read by the quit and map code; {@link #instance} is
 * {@link MainConfig#instance}.
 */
public final class AppConfig {

    public static final MainConfig instance = MainConfig.instance;

    private AppConfig() {
    }
}
