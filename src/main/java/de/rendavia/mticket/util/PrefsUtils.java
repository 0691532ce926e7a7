/*
 * Static shortcuts that pass context, key and default straight to MobileShopPrefs to read strings
 * and longs or remove a value, with no state of their own.
 */
package de.rendavia.mticket.util;

import android.content.Context;

import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

/**
 * Short access to the shop preferences (MobileShopPrefs).
 */
public final class PrefsUtils {

    /**
     * The class has only static helpers, so it has no instances.
     */
    private PrefsUtils() {
    }

    public static String getString(Context context, MobileShopPrefKey key, String defaultValue) {
        return MobileShopPrefs.getString(context, key, defaultValue);
    }

    public static Long getLong(Context context, MobileShopPrefKey key, long defaultValue) {
        return MobileShopPrefs.getLong(context, key, defaultValue);
    }

    public static void remove(Context context, MobileShopPrefKey key) {
        MobileShopPrefs.removeValue(context, key);
    }
}
