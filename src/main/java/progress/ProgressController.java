package progress;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Shows a progress dialog while work runs; counter counts the dialogs shown so far.
 */
public class ProgressController {

    public static int counter;

    @Nullable
    public ProgressDialog dialog;

    public void show(Context context, CharSequence message) {
        dismiss();
        dialog = ProgressDialog.show(context, null, message, true);
        counter++;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
