/*
 * Picks a user-facing text for a failed request. A non-empty message carried by the error wins.
 * Otherwise a string resource is chosen by error code. Null errors and unmatched codes get the
 * unknown-error text.
 */
package de.talnolor.utils;

import android.content.Context;

import app.activity.RequestException;

import de.talnolor.data.request.RequestError;

/**
 * Turns errors into text for the user.
 */
public final class ErrorMessageFormatter {

    private ErrorMessageFormatter() {
    }

    /**
     * The server's message when it sent one, else a text for the kind of error.
     */
    public static String formatErrorForOutput(Context context, RequestError error) {
        if (error == null) {
            return context.getString(de.talnolor.common.R.string.haf_error_unknown);
        }
        if (error.getMessage() != null && !error.getMessage().isEmpty()) {
            return error.getMessage();
        }
        switch (error.getCode()) {
            case RequestError.NO_NETWORK:
                return context.getString(de.talnolor.common.R.string.haf_error_no_network);
            // Connection failures and timeouts fall through to the same connection-failed text.
            case RequestError.CONNECTION_FAILED:
            case RequestError.TIMEOUT:
                return context.getString(de.talnolor.common.R.string.haf_error_connection_failed);
            default:
                return context.getString(de.talnolor.common.R.string.haf_error_unknown);
        }
    }

    public static String formatErrorForOutput(Context context, Throwable error) {
        // A RequestException's own errorMessage is returned whenever it is non-null, ahead of
        // getMessage.
        if (error instanceof RequestException && ((RequestException) error).errorMessage != null) {
            return ((RequestException) error).errorMessage;
        }
        // A null error, or one without a message, falls through to the unknown-error text.
        if (error != null && error.getMessage() != null && !error.getMessage().isEmpty()) {
            return error.getMessage();
        }
        return context.getString(de.talnolor.common.R.string.haf_error_unknown);
    }
}
