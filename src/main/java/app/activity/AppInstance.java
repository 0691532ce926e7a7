package app.activity;

import de.talnolor.app.MainConfig;

/**
 * The app configuration under the names the activity code uses; both fields are
 * {@link MainConfig#instance}.
 */
public final class AppInstance {

    public static final MainConfig instance = MainConfig.instance;
    public static final MainConfig config = instance;

    private AppInstance() {
    }
}
