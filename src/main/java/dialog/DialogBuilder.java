/*
 * Creates the "what's new" alert dialog in the constructor without showing it; the caller shows
 * the dialog field. The OK button has no listener and only closes the dialog.
 */
package dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

/**
 * Builds the "what's new" dialog of the current app version.
 */
public class DialogBuilder {

    public final AlertDialog dialog;

    public DialogBuilder(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.haf_whatsnew_title)
                .setMessage(R.string.haf_whatsnew_text)
                .setPositiveButton(de.talnolor.android.R.string.haf_ok, null)
                .create();
    }
}
