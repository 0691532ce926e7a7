/*
 * Builds the tutorial alert dialog once, in the constructor, with its title, text and an OK button
 * that only closes it, so show can reopen the same dialog.
 */
package tutorial;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

/**
 * Short introduction to the app.
 */
public class TutorialDialog {

    public final AlertDialog dialog;

    public TutorialDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.haf_tutorial_title)
                .setMessage(R.string.haf_tutorial_text)
                .setPositiveButton(de.talnolor.android.R.string.haf_ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
