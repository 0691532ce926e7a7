package de.talnolor.app;

/**
 * The user settings under the name the location search reads them by.
 */
public class Settings extends AppPreferences {

    public static Settings settings;

    public static Settings getInstance() {
        if (settings == null) {
            settings = new Settings();
        }
        return settings;
    }
}
