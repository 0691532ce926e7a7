/*
 * Reads and writes two booleans in a private SharedPreferences file; the enabled flag reads false
 * until set, and the registered flag is only written here, never read.
 */
package push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's push settings: whether push is switched on and whether the device is registered.
 */
public final class PushPreferences {

    private static final String NAME = "push_preferences";
    private static final String KEY_ENABLED = "push_enabled";
    private static final String KEY_REGISTERED = "push_registered";

    private PushPreferences() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPushEnabled(Context context) {
        return preferences(context).getBoolean(KEY_ENABLED, false);
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        // apply() writes to disk asynchronously but updates the in-memory values at once, so a
        // following isPushEnabled already returns the new value.
        preferences(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static void setPushRegistered(Context context, boolean registered) {
        preferences(context).edit().putBoolean(KEY_REGISTERED, registered).apply();
    }
}
