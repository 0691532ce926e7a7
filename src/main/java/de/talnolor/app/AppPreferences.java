/*
 * Reads app settings from two named CacheStore stores and combines them with MainConfig flags and
 * resource defaults. A lazily created shared instance reads two persistence flags from MainConfig
 * once, at construction, so MainConfig.instance must be set before the first getInstance call.
 * Theme lookups match a stored or resource name against the ThemeMode constant names, and getTheme
 * may write a corrected name back to the store.
 */
package de.talnolor.app;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;

import storage.CacheStore;
import storage.Preferences;

public class AppPreferences {

    public enum ThemeMode {
        LIGHT, DARK, SYSTEM
    }

    public static AppPreferences instance;

    /**
     * Creates the instance on the first call and returns that object afterwards, unless the public
     * field is reassigned.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public final boolean persistSortMode;
    public final boolean persistSelectedGroup;
    public final Preferences rmsOnOffStore = CacheStore.getStore("rmsonoffmode");
    public final Preferences appSettings = CacheStore.getStore("AppSettings");
    /**
     * The same store as {@link #appSettings}.
     */
    public final Preferences storage = appSettings;

    public String themeName;
    public TalnolorDataTypes.ConnectionSortType connectionSortType;

    public AppPreferences() {
        persistSortMode = MainConfig.instance.getBoolean("OVERVIEW_PERSIST_SORT_MODE", true);
        persistSelectedGroup = MainConfig.instance.getBoolean("CONNECTION_GROUPS_PERSIST_SELECTED_GROUP", false);
    }

    public ThemeMode getTheme(@NonNull Context context) {
        String savedTheme = appSettings.get("theme");
        // A saved theme is used only when THEME_MODE_AVAILABLE is on (default off); otherwise the
        // resource default wins even if a theme was saved.
        if (savedTheme != null && MainConfig.instance.getBoolean("THEME_MODE_AVAILABLE", false)) {
            ThemeMode theme = findTheme(savedTheme);
            // A saved name that matches no constant, such as "Dark", falls back to the resource
            // default and overwrites the stored value, so the default must name a constant for its
            // toString to be stored.
            if (theme == null) {
                String defaultTheme = context.getResources().getString(R.string.haf_default_theme_id);
                theme = findTheme(defaultTheme);
                appSettings.put("theme", theme.toString());
            }
            return theme;

        } else {
            String defaultTheme = context.getResources().getString(R.string.haf_default_theme_id);
            return findTheme(defaultTheme);
        }
    }

    public boolean isCrashlyticsEnabled() {
        String value = appSettings.get("crashlytics");
        // Only the exact string "true" enables this; a missing or any other value gives false.
        return "true".equals(value);
    }

    public boolean isRmsEnabled() {
        // RMS mode 2 forces this on and mode 1 forces it off whatever was stored; any other mode
        // uses the stored choice, which must be "1" and is still overridden by isRmsDisabled.
        if (MainConfig.instance.getRmsMode() == 2) {
            return true;
        } else if (MainConfig.instance.getRmsMode() == 1) {
            return false;
        } else {
            String value = rmsOnOffStore.get("rmsonoffmode");
            return value != null && value.equals("1") && !MainConfig.instance.isRmsDisabled();
        }
    }

    public boolean isTrackingEnabled() {
        String value = appSettings.get("tracking");
        // With nothing stored, the MainConfig default applies (true when unset); once a value is
        // stored, only "1" means enabled.
        if (value == null) {
            return MainConfig.instance.getBoolean("TRACKING_ENABLED_DEFAULT", true);
        }
        return "1".equals(value);
    }

    /**
     * The theme with this name; see {@link #findTheme}.
     */
    public final ThemeMode getThemeMode(String themeName) {
        return findTheme(themeName);
    }

    public final ThemeMode findTheme(String themeName) {
        // Case-sensitive match on constant names, so "DARK" matches and "Dark" does not; null or
        // unknown names give null.
        for (ThemeMode mode : ThemeMode.values()) {
            if (mode.toString().equals(themeName)) {
                return mode;
            }
        }
        return null;
    }

}
