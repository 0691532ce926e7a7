package de.talnolor.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.debuginfo.DebugPrefsKt;
import de.talnolor.android.R;

import requests.RequestState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The app configuration: one set of keys read from the settings file shipped with the app
 * ({@code res/raw/talnolor_config.properties}). A key missing from the file gives the default
 * that the caller passes. The feature getters below name the key they read.
 * <p>
 * {@code app.activity.AppFeatures} and {@code app.activity.AppPreferences} are this class under
 * the names other parts of the code use; every instance reads the same values.
 */
public class MainConfig {

    public enum TariffListMode {
        UNGROUPED, EXPANDABLE, AUTO_EXPAND_FIRST
    }

    public enum TariffLayoutMode {
        DEFAULT, SIMPLE
    }

    /**
     * How the input of a connection request screen is configured.
     */
    public interface Options {
    }

    public enum InputMode implements Options {
        ANY_INPUT
    }

    /**
     * When the map-based planner starts a search by itself.
     */
    public enum SearchTrigger {
        MANUAL, ON_CHANGE, IMMEDIATE
    }

    /**
     * The values of the settings file, shared by every instance.
     */
    public static final Values VALUES = new Values();

    public static final MainConfig instance = new MainConfig();
    public static final MainConfig INSTANCE = instance;
    public static final MainConfig config = instance;
    public static final MainConfig settings = instance;

    /**
     * The server environment the URLs are formatted for (key ENVIRONMENT).
     */
    public static String environment = "";

    /**
     * The raw key/value access; {@code store} names the same values.
     */
    public final Values properties = VALUES;
    public final Values store = VALUES;

    public static MainConfig getInstance() {
        return instance;
    }

    /**
     * Reads the settings file. Called once by the Application; keys read before that get their
     * defaults.
     */
    public void load(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.talnolor_config)) {
            VALUES.values.load(in);
            environment = VALUES.getString("ENVIRONMENT", "");
            // A switch set in the debug info ("1" or "0" in the store DEBUG) overrides the shipped one.
            for (String key : getBooleanKeys()) {
                String debugValue = DebugPrefsKt.getPrefValue(key);
                if (debugValue != null) {
                    VALUES.values.setProperty(key, String.valueOf("1".equals(debugValue)));
                }
            }
        } catch (IOException e) {
            Log.e("MainConfig", "cannot read configuration", e);
        }
    }

    /**
     * The keys whose values are switches (true or false), sorted.
     */
    public List<String> getBooleanKeys() {
        List<String> keys = new ArrayList<>();
        for (String key : VALUES.values.stringPropertyNames()) {
            String value = VALUES.values.getProperty(key).trim();
            if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                keys.add(key);
            }
        }
        Collections.sort(keys);
        return keys;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return properties.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return properties.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return properties.getString(key, defaultValue);
    }

    /**
     * A colon-separated value split into its trimmed, non-empty parts.
     */
    public String[] getStringArray(String key, String defaultValue) {
        return properties.getStringArray(key, defaultValue);
    }

    public String[] getStrings(String key, String defaultValue) {
        return getStringArray(key, defaultValue);
    }

    /**
     * The enum constant named by the value; an unknown or missing name gives the default.
     */
    public <E extends Enum<E>> E getEnum(String key, E defaultValue) {
        String name = properties.getString(key, null);
        if (name != null) {
            for (E constant : defaultValue.getDeclaringClass().getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(name.trim())) {
                    return constant;
                }
            }
        }
        return defaultValue;
    }

    // ---- connection request

    /**
     * The request options that the option descriptions take into account.
     */
    public Map<String, String> getOptionExtras(RequestState requestState) {
        return getRequestOptions();
    }

    public boolean is24HourClock() {
        return getBoolean("TIME_24H", true);
    }

    public Options getMainConfig() {
        return getEnum("REQUEST_INPUT_MODE", InputMode.ANY_INPUT);
    }

    public boolean isConnectionEnabled() {
        return getBoolean("CONNECTION_ENABLED", true);
    }

    public boolean isPlannerDisabled() {
        return !isConnectionEnabled();
    }

    public boolean isExpandingMap() {
        return getBoolean("REQUEST_EXPANDING_MAP", false);
    }

    public int getDropDownMode() {
        return getInt("REQUEST_DROPDOWN_MODE", 0);
    }

    public int getLayoutMode() {
        return getInt("UNIFIED_PLANNER_LAYOUT_MODE", 0);
    }

    public boolean isCombinedConDepEnabled() {
        return getBoolean("COMBINED_CONDEP_REQUEST_ONLY", false);
    }

    public int getRequestMode() {
        return getInt("REQUEST_MODE", 0);
    }

    public int getViaCount() {
        return getInt("REQUEST_VIA_COUNT", 1);
    }

    public int getOfflineMode() {
        return getInt("OFFLINE_MODE", 0);
    }

    public int getMode() {
        return getInt("CONNECTION_SCREEN_MODE", 0);
    }

    public boolean isProfileSupportEnabled() {
        return getBoolean("CONNECTION_PROFILES", false);
    }

    public boolean isNonStationLocationAllowed() {
        return getBoolean("NON_STATION_LOCATIONS_ALLOWED", true);
    }

    public boolean isTakeMeThereEnabled() {
        return getBoolean("TAKEMETHERE_ENABLED", false);
    }

    public boolean isTakeMeThereDisabled() {
        return !isTakeMeThereEnabled();
    }

    public int getTakeMeThereMode() {
        return getInt("TAKEMETHERE_MODE", 0);
    }

    /**
     * The search trigger named in the planner's anchor configuration; unknown names are MANUAL.
     */
    public SearchTrigger getTrigger(String name) {
        if (name != null) {
            for (SearchTrigger trigger : SearchTrigger.values()) {
                if (trigger.name().equalsIgnoreCase(name.trim())) {
                    return trigger;
                }
            }
        }
        return SearchTrigger.MANUAL;
    }

    /**
     * The request options switched on for every request (key REQUEST_OPTIONS, colon-separated
     * entries "name" or "name=value"), by name.
     */
    public Map<String, String> getRequestOptions() {
        Map<String, String> options = new LinkedHashMap<>();
        for (String entry : getStringArray("REQUEST_OPTIONS", "")) {
            int split = entry.indexOf('=');
            if (split < 0) {
                options.put(entry, "");
            } else {
                options.put(entry.substring(0, split).trim(), entry.substring(split + 1).trim());
            }
        }
        return options;
    }

    public boolean isRequestOptionsDisabled() {
        return getBoolean("REQUEST_OPTIONS_DISABLED", false);
    }

    public boolean isOptionDescriptionEnabled() {
        return getBoolean("REQUEST_OPTION_DESCRIPTION", true);
    }

    public boolean isOptionResetHidden() {
        return getBoolean("REQUEST_OPTION_RESET_HIDDEN", false);
    }

    public boolean showResetOptions() {
        return getBoolean("OPTIONS_SHOW_RESET", true);
    }

    public boolean showRefreshAction() {
        return getBoolean("OPTIONS_SHOW_REFRESH", false);
    }

    // ---- station table

    public boolean isStationTableEnabled() {
        return getBoolean("STATIONTABLE_ENABLED", true);
    }

    public boolean isMultiDepartureEnabled() {
        return getBoolean("STATIONTABLE_MULTI_DEPARTURE", false);
    }

    public boolean isDirectionFilterEnabled() {
        return getBoolean("STATIONTABLE_DIRECTION_FILTER", false);
    }

    /**
     * Whether the station table offers the mode ("DEPARTURE" or "ARRIVAL").
     */
    public boolean isRequestModeEnabled(String mode) {
        for (String enabled : getStringArray("STATIONTABLE_REQUEST_MODES", "DEPARTURE:ARRIVAL")) {
            if (enabled.equals(mode)) {
                return true;
            }
        }
        return false;
    }

    public boolean useCurrentNavigationAction() {
        return getBoolean("STATIONTABLE_USE_CURRENT_NAVIGATION_ACTION", false);
    }

    public boolean isDepartureBoard() {
        return getBoolean("STOP_ACTIONS_DEPARTURE_BOARD", true);
    }

    public boolean isStartLocationHidden() {
        return getBoolean("STOP_ACTIONS_HIDE_START", false);
    }

    public boolean isFeederFetcherEnabled() {
        return getBoolean("FEEDER_FETCHER", false);
    }

    // ---- journeys and connections

    public boolean isSwipeRefreshEnabled() {
        return getBoolean("JOURNEY_DETAILS_SWIPE_REFRESH", true);
    }

    public boolean isJourneyRefreshEnabled() {
        return getBoolean("JOURNEY_DETAILS_REFRESH", true);
    }

    public boolean isCompleteJourneyLocked() {
        return getBoolean("JOURNEY_COMPLETE_LOCKED", false);
    }

    public boolean hideStopsWithoutTimes() {
        return getBoolean("JOURNEY_HIDE_STOPS_WITHOUT_TIMES", false);
    }

    public boolean isDeviationHighlightEnabled() {
        return getBoolean("DEVIATION_HIGHLIGHT", false);
    }

    public int getHeightProfileMode() {
        return getInt("HEIGHT_PROFILE_MODE", 0);
    }

    public boolean isMapFeatureEnabled() {
        return getBoolean("MAP_FEATURES", false);
    }

    public boolean usesMapPicker() {
        return getBoolean("MAP_PICKER", false);
    }

    public boolean isSaveOnPause() {
        return getBoolean("LINE_FILTER_SAVE_ON_PAUSE", true);
    }

    public boolean isStorageEnabled() {
        return getBoolean("CONNECTION_STORAGE", false);
    }

    public boolean isMyAddressesAvailable() {
        return getBoolean("MY_ADDRESSES", false);
    }

    public TariffLayoutMode getTariffLayoutMode() {
        return getEnum("TARIFF_LAYOUT_MODE", TariffLayoutMode.DEFAULT);
    }

    public TariffListMode getTariffSetting() {
        return getEnum("TARIFF_LIST_MODE", TariffListMode.UNGROUPED);
    }

    public String getWebBaseUrl() {
        return getString("WEB_BASE_URL", "file:///android_asset/");
    }

    // ---- features (bits of FEATURES)

    public boolean isFeatureEnabled(int feature) {
        return (getInt("FEATURES", 0) & feature) != 0;
    }

    public boolean isEnabled(int feature) {
        return isFeatureEnabled(feature);
    }

    public boolean isSupported(int feature) {
        return isFeatureEnabled(feature);
    }

    public boolean isAllowed(int feature) {
        return isFeatureEnabled(feature);
    }

    // ---- push (modes are bits of PUSH_MODES)

    public boolean isPushConfigured() {
        return getBoolean("PUSH_CONFIGURED", false);
    }

    public boolean isModeEnabled(int mode) {
        return (getInt("PUSH_MODES", 0) & mode) != 0;
    }

    public boolean isPushEnabled(int mode) {
        return isModeEnabled(mode);
    }

    public boolean isPushAvailable(int modes) {
        return isModeEnabled(modes);
    }

    public boolean isPushAvailable() {
        return isPushAvailable(Integer.MAX_VALUE);
    }

    public boolean isPushChannelsEnabled() {
        return getBoolean("PUSH_CHANNELS", false);
    }

    public boolean isPushChannelRequired() {
        return getBoolean("PUSH_CHANNEL_REQUIRED", false);
    }

    public boolean hasRegionChannels() {
        return getBoolean("PUSH_REGION_CHANNELS", false);
    }

    public boolean isRefreshEnabled() {
        return getBoolean("PUSH_CENTER_REFRESH", true);
    }

    public boolean isPullToRefreshEnabled() {
        return getBoolean("PUSH_PULL_TO_REFRESH", true);
    }

    /**
     * The shortest gap, in minutes, of an interval subscription.
     */
    public int getMinimumInterval() {
        return getInt("PUSH_INTERVAL_MIN", 15);
    }

    /**
     * The longest gap, in minutes, of an interval subscription.
     */
    public int getMaximumInterval() {
        return getInt("PUSH_INTERVAL_MAX", 120);
    }

    public int getRmsMode() {
        return getInt("RMS_MODE", 0);
    }

    public boolean isRmsDisabled() {
        return getBoolean("RMS_DISABLED", false);
    }

    /**
     * The key/value store behind the configuration.
     */
    public static final class Values {

        final Properties values = new Properties();

        public String get(String key, String defaultValue) {
            return values.getProperty(key, defaultValue);
        }

        public String getString(String key, String defaultValue) {
            return values.getProperty(key, defaultValue);
        }

        public boolean getBoolean(String key, boolean defaultValue) {
            String value = values.getProperty(key);
            if (value == null) {
                return defaultValue;
            }
            value = value.trim();
            return "true".equalsIgnoreCase(value) || "1".equals(value);
        }

        public int getInt(String key, int defaultValue) {
            String value = values.getProperty(key);
            if (value == null) {
                return defaultValue;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public String[] getStringArray(String key, String defaultValue) {
            String value = values.getProperty(key, defaultValue);
            if (TextUtils.isEmpty(value)) {
                return new String[0];
            }
            String[] parts = value.split(":");
            int count = 0;
            for (String part : parts) {
                if (!part.trim().isEmpty()) {
                    parts[count++] = part.trim();
                }
            }
            String[] result = new String[count];
            System.arraycopy(parts, 0, result, 0, count);
            return result;
        }
    }
}
