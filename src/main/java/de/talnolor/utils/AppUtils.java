package de.talnolor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import java.util.Locale;

import de.talnolor.app.WebViewActivity;

/**
 * Small helpers for the app: threads, keyboard, permissions, device and system screens.
 */
public final class AppUtils {

    /**
     * Whether the screen is wide enough for the tablet layout; set by the main activity.
     */
    public static boolean isTabletLayout;
    /**
     * Whether the device is a tablet; set together with {@link #isTabletLayout}.
     */
    public static boolean isTabletDevice;
    /**
     * Set when the app runs as a library inside another app.
     */
    public static boolean library;
    /**
     * Set for debuggable builds by the Application.
     */
    public static boolean debug;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AppUtils() {
    }

    /**
     * Runs the action on the main thread: at once when called there, otherwise posted.
     */
    public static void runOnUiThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN_HANDLER.post(action);
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens the system settings page of this app, where its permissions are changed.
     */
    public static void openSystemPermissionSettingsForApp(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("AppUtils", "no settings screen for the app", e);
        }
    }

    /**
     * Starts the activity anew with its intent.
     */
    public static void restartActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        activity.finish();
        activity.startActivity(intent);
    }

    public static boolean isVoiceInputAvailable(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isRtl(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isLibrary() {
        return library;
    }

    public static boolean isDebug() {
        return debug;
    }

    @SuppressWarnings("deprecation")
    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the URL: a web page in the in-app browser, any other link in the app that shows it;
     * returns false when none can show it.
     */
    public static boolean viewUrl(Context context, String url) {
        return viewUrl(context, url, null);
    }

    /**
     * As {@link #viewUrl(Context, String)}; the in-app browser shows the title in its toolbar.
     */
    public static boolean viewUrl(Context context, String url, String title) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent intent = WebContentUtils.isUriValid(context, uri)
                ? new Intent(context, WebViewActivity.class).setData(uri).putExtra("title", title)
                : new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }


    /**
     * Opens the dialer with the number; returns false when there is no dialer.
     */
    public static boolean dialPhoneNumber(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The resource ids held by an array resource.
     */
    public static int[] getResourceArray(Context context, int arrayResId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayResId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }
}
