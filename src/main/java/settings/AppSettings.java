package settings;

import de.talnolor.app.MainConfig;

/**
 * The app configuration under the name the request helpers use.
 */
public final class AppSettings {
    public static final MainConfig instance = MainConfig.instance;

    private AppSettings() {
    }
}
