/*
 * Builds an AlertDialog that asks the user to confirm and reports the answer to a HandlerCallback
 * as a boolean plus the caller's request code. The int-resource constructors resolve their strings
 * and chain to the String constructor. That constructor wires one listener to both buttons and to
 * cancellation.
 */
package app.screens;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;
import dialog.CancelableHandlerCallback;
import app.handlers.HandlerCallback;

/**
 * Ein generischer Confirmation Dialog, eine einfache Möglichkeit für ein "OK"
 * von dem Benutzer einzuholen
 */
public final class ConfirmationDialog {

    /**
     * Created in the constructor but never shown here, so callers show it themselves.
     */
    public AlertDialog dialog;

    public ConfirmationDialog(Context context, HandlerCallback callback, @StringRes int title,
                              @StringRes int message, int code) {
        this(context, callback, title, message, code, de.talnolor.android.R.string.haf_yes, de.talnolor.android.R.string.haf_no);
    }

    public ConfirmationDialog(Context context, HandlerCallback callback, @StringRes int stringRes,
                              int code) {
        // Uses the warning string as the title, so only the message varies.
        this(context, callback, R.string.haf_warning, stringRes, code, de.talnolor.android.R.string.haf_yes, de.talnolor.android.R.string.haf_no);
    }

    public ConfirmationDialog(Context context, HandlerCallback callback, String title, String message, int code,
                              String positiveText, String negativeText) {
        class DialogClickListener implements DialogInterface.OnClickListener, DialogInterface
                .OnCancelListener {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Callbacks that can handle cancellation get onCancel. Any other callback is told
                // about it as a neutral click, which reports false.
                if (callback instanceof CancelableHandlerCallback) {
                    ((CancelableHandlerCallback) callback).onCancel();
                } else {
                    onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button yields true. The negative button and a cancel routed as
                // BUTTON_NEUTRAL both yield false, and each carries the same code, which lets the
                // callback tell dialogs apart.
                callback.onDialogResult(which == DialogInterface.BUTTON_POSITIVE, code);
            }
        }

        DialogClickListener listener = new DialogClickListener();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, listener)
                .setOnCancelListener(listener)
                .create();
    }

    public ConfirmationDialog(Context context, HandlerCallback callback, @StringRes int title,
                              @StringRes int message, int code, @StringRes int positiveText,
                              @StringRes int negativeText) {
        // Resolves every resource id through the context before chaining, so an unknown id already
        // fails here at construction.
        this(context, callback, context.getString(title), context.getString(message), code, context.getString(positiveText), context.getString(negativeText));
    }
}
