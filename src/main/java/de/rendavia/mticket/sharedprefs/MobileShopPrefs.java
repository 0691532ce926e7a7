/*
 * All reads and writes go through getString and saveString. getLong and getBoolean parse the
 * decrypted string. Removing or saving a value commits synchronously and then notifies every
 * registered listener of the affected key on the caller's thread. A null context makes reads
 * return the default and writes only log an error.
 */
package de.rendavia.mticket.sharedprefs;

import android.content.Context;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.signature.ContextSignature;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Static access to the "mTicketPrefs" file. String values pass through AppUtils.encryptDes on
 * save and AppUtils.decryptDes on read, each with a ContextSignature built from the context and
 * the key string.
 */
public class MobileShopPrefs {

    /**
     * Iteration works on a snapshot of the set. A listener added while notifyChanged runs
     * therefore does not receive that change.
     */
    private static final CopyOnWriteArraySet<OnPrefsChangedListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Returns false if the listener is already registered.
     */
    public static boolean addListener(OnPrefsChangedListener listener) {
        return listeners.add(listener);
    }

    private static void notifyChanged(MobileShopPrefKey prefKey) {
        for (OnPrefsChangedListener listener : listeners) {
            listener.onPrefsChanged(prefKey);
        }
    }

    public static boolean hasKey(Context context, MobileShopPrefKey prefKey) {
        if (context != null) {
            return context.getSharedPreferences("mTicketPrefs", Context.MODE_PRIVATE).contains(prefKey.getKey());
        } else {
            return false;
        }
    }

    public static String getString(Context context, MobileShopPrefKey prefKey, String defaultValue) {
        if (context == null) {
            return defaultValue;
        } else {
            String data = context.getSharedPreferences("mTicketPrefs", Context.MODE_PRIVATE).getString(prefKey.getKey(), defaultValue);
            // The default is returned without decrypting when nothing is stored, or when the
            // stored text equals the default itself.
            if (data != null && !data.equals(defaultValue)) {
                ContextSignature signature = new ContextSignature(context, prefKey.getKey());
                String value = AppUtils.decryptDes(data, signature);
                return value;
            } else {
                return defaultValue;
            }
        }
    }

    public static void removeValue(Context context, MobileShopPrefKey prefKey) {
        if (context != null) {
            // commit writes synchronously, so listeners notified next already see the removal.
            context.getSharedPreferences("mTicketPrefs", Context.MODE_PRIVATE).edit().remove(prefKey.getKey()).commit();
            notifyChanged(prefKey);
        } else {
            LogCat.e("SharedPrefs", "removeValue called with context == null");
        }
    }

    public static void saveString(Context context, MobileShopPrefKey prefKey, String value) {
        if (context != null) {
            ContextSignature signature = new ContextSignature(context, prefKey.getKey());
            String data = AppUtils.encryptDes(value, signature);
            // The value is encrypted with a signature built from this key's string, so it can only
            // be decrypted under the same key string.
            context.getSharedPreferences("mTicketPrefs", Context.MODE_PRIVATE).edit().putString(prefKey.getKey(), data)
                    .commit();
            notifyChanged(prefKey);
        } else {
            LogCat.e("SharedPrefs", "saveString called with context == null");
        }
    }

    public static Long getLong(Context context, MobileShopPrefKey prefKey, long defaultValue) {
        String value = getString(context, prefKey, String.valueOf(defaultValue));
        // The default is turned into a string so it passes through getString. For example, a
        // missing key with default 30 yields "30", which parses to 30. A stored value that is not
        // a number makes Long.valueOf throw NumberFormatException.
        return Long.valueOf(value);
    }

    public static boolean getBoolean(Context context, MobileShopPrefKey prefKey,
            boolean defaultValue) {
        String value = getString(context, prefKey, String.valueOf(defaultValue));
        // parseBoolean gives true only for "true", ignoring case. Any other decrypted text,
        // including null, yields false.
        return Boolean.parseBoolean(value);
    }
}
