/*
 * Shows an alert titled with the app name, whose message is the installed package's version name,
 * with one OK button that only closes it.
 */
package app.dialogs;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;

/**
 * A dialog with the app's name and version.
 */
public class InfoDialog {

    public final Context context;

    public InfoDialog(Context context) {
        this.context = context;
    }

    public void show() {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package info cannot be found, the dialog is left without a message.
            version = null;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(version)
                .setPositiveButton(R.string.haf_ok, null)
                .show();
    }
}
