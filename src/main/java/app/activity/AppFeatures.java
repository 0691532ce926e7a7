package app.activity;

import de.talnolor.app.MainConfig;

/**
 * The app configuration under the names the screens use. It reads the same values as
 * {@link MainConfig#instance}.
 */
public final class AppFeatures extends MainConfig {

    public static final AppFeatures instance = new AppFeatures();
    public static final AppFeatures INSTANCE = instance;
    public static final AppFeatures config = instance;
    public static final AppFeatures mainConfig = instance;
    public static final AppFeatures settings = instance;
    public static final AppFeatures current = instance;
    public static final AppFeatures features = instance;

    private AppFeatures() {
    }
}
