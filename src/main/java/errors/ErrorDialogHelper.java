package errors;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import de.talnolor.positioning.ILocationServiceListener;

/**
 * Shows error dialogs over the activity in front. The main activity attaches itself while it is
 * resumed; without an attached activity no dialog is shown.
 */
public final class ErrorDialogHelper {

    public static final ErrorDialogHelper instance = new ErrorDialogHelper();

    @Nullable
    public Activity activity;

    private ErrorDialogHelper() {
    }

    public void attach(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void detach(@NonNull Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /**
     * Tells the user that the position could not be found and why.
     */
    public void showLocationServiceErrorDialog(@NonNull ILocationServiceListener.ErrorType error) {
        Activity current = activity;
        if (current == null || current.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(current)
                .setTitle(de.talnolor.common.R.string.haf_error_caption)
                .setMessage(error == ILocationServiceListener.ErrorType.ERR_NO_PROVIDER
                        ? de.talnolor.common.R.string.haf_error_current_position_noservice
                        : de.talnolor.common.R.string.haf_gps_not_found)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
