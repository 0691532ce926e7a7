package de.rendavia.mticket.text;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.UUID;

/**
 * Device helpers of the shop: the device id sent to the backend, theme colours and the soft
 * keyboard.
 */
public final class DeviceInfo {

    private static final String PREFS_NAME = "tickeos_device_info";
    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceInfo() {
    }

    /**
     * The Android id of the device. Where the system has none, a random id is created once and
     * kept in the app's preferences, so the value stays the same for this installation.
     */
    public static synchronized String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty()) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String storedId = prefs.getString(KEY_DEVICE_ID, null);
        if (storedId == null) {
            storedId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, storedId).apply();
        }
        return storedId;
    }

    public static String getDeviceIdentifier(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceString(Context context) {
        return getDeviceId(context);
    }

    /**
     * The colour the current theme sets for the attribute, or 0 when the theme does not set it.
     */
    public static int getThemeColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    public static int getColorFromAttribute(Context context, int attr) {
        return getThemeColor(context, attr);
    }

    public static int resolveColor(Context context, int attr) {
        return getThemeColor(context, attr);
    }

    /**
     * Single-line input with the cursor after the given text.
     */
    public static void setupEditText(EditText editText) {
        editText.setSingleLine(true);
        editText.setSelection(editText.getText().length());
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the device is protected by a PIN, pattern or password.
     */
    public static boolean hasSecureLockScreen(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    /**
     * Hides the keyboard a screen left open when its views go away.
     */
    public static void cleanUp(Activity activity) {
        if (activity != null) {
            hideKeyboard(activity.getCurrentFocus());
        }
    }
}
