/*
 * Builds the dialog and registers a DismissListener for it. On dismissal, onDismissed records the
 * installed version code in a private preferences file.
 */
package app.whatsnew;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import dialog.DialogBuilder;

import startup.DismissListener;

/**
 * The "what's new" dialog. Once the user has closed it, it counts as seen for the installed app
 * version.
 */
public class WhatsNewDialog {

    private static final String PREFERENCES = "whatsnew";
    private static final String KEY_SEEN_VERSION = "seen_version";

    public final Activity activity;
    public final AlertDialog dialog;

    public WhatsNewDialog(Activity activity) {
        this.activity = activity;
        this.dialog = new DialogBuilder(activity).dialog;
        this.dialog.setOnDismissListener(new DismissListener(this));
    }

    public void onDismissed() {
        // apply writes in the background, so this call does not block the UI thread.
        preferences().edit().putLong(KEY_SEEN_VERSION, versionCode()).apply();
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private long versionCode() {
        try {
            // The int versionCode of the package info is widened to long for storage.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, 0 is stored as the seen version.
            return 0;
        }
    }
}
