package com.siemens.sdk.flow.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the banner SDK's helper singleton (com.siemens.sdk, served by no registry): the
 * SDK's preferences, which its host hands in at start, and a handler on the main thread.
 */
public class Utils {
    private static Utils instance;

    private SharedPreferences prefs;
    private final Handler menuHandler = new Handler(Looper.getMainLooper());

    public static synchronized Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /**
     * Called by the SDK's host at start.
     */
    public static void init(Context context) {
        getInstance().prefs = context.getSharedPreferences("siemens_sdk", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public Handler getMenuHandler() {
        return menuHandler;
    }
}
