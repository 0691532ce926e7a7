package de.rendavia.mticket;

import android.app.AlertDialog;
import android.content.Context;

import de.rendavia.mticket.request.HttpResponseStatus;
import de.tickeos.mobile.android.R;

/**
 * Builds the shop's standard dialogs: plain messages with an OK button and error dialogs whose
 * text is worked out from a request status. The builders are returned unshown.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    /**
     * A dialog with only an OK button; the caller sets the message.
     */
    public static AlertDialog.Builder createDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setPositiveButton(R.string.dialog_set, null);
    }

    public static AlertDialog.Builder createDialog(Context context, HttpResponseStatus status) {
        return createDialog(context).setMessage(getErrorMessage(context, status, null));
    }

    public static AlertDialog.Builder createMessageDialog(Context context) {
        return createDialog(context);
    }

    public static AlertDialog.Builder createAlertDialog(Context context) {
        return createDialog(context);
    }

    /**
     * Same as createDialog, as the builder of the support library.
     */
    public static androidx.appcompat.app.AlertDialog.Builder createInfoDialog(Context context) {
        return new androidx.appcompat.app.AlertDialog.Builder(context)
                .setPositiveButton(R.string.dialog_set, null);
    }

    /**
     * An error dialog with a title and the message for the status.
     */
    public static AlertDialog.Builder createErrorDialog(Context context, HttpResponseStatus status) {
        return createDialog(context)
                .setTitle(R.string.tickeos_error_title)
                .setMessage(getErrorMessage(context, status, null));
    }

    /**
     * The text to show for a failed request: the server's own message if it sent one, a
     * connection or maintenance text for those statuses, otherwise the fallback, or a general
     * error text when the fallback is null.
     */
    public static CharSequence getErrorMessage(Context context, HttpResponseStatus status, String fallback) {
        if (status != null && status.hasServerMessage()) {
            return status.getServerMessage();
        }
        if (status != null) {
            switch (status.getStatusCode()) {
                case HttpResponseStatus.NETWORK_UNREACHABLE:
                case HttpResponseStatus.NETWORK_NO_HTTP_RESPONSE:
                case HttpResponseStatus.NETWORK_CONNECTION_TIMEOUT:
                case HttpResponseStatus.NETWORK_SOCKET_TIMEOUT:
                case HttpResponseStatus.NETWORK_NO_INTERNET:
                    return context.getString(R.string.tickeos_error_network);
                case HttpResponseStatus.SYSTEM_MAINTENANCE:
                    return context.getString(R.string.tickeos_error_maintenance);
                default:
                    break;
            }
        }
        if (fallback != null) {
            return fallback;
        }
        return context.getString(R.string.error_unknown_error_occured);
    }

    public static CharSequence buildErrorMessage(Context context, HttpResponseStatus status, String fallback) {
        return getErrorMessage(context, status, fallback);
    }
}
