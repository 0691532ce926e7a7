/*
 * Describes a failed request as an integer code, either one of the constants below or another
 * value, with an optional message; both are fixed at construction.
 */
package de.talnolor.data.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Why a request failed: an error code and, where known, a message from the server or the cause.
 */
public class RequestError {

    public static final int UNKNOWN = -1;
    public static final int NO_NETWORK = 0;
    public static final int CONNECTION_FAILED = 2;
    public static final int TIMEOUT = 3;
    public static final int INVALID_RESPONSE = 5;

    public final int code;
    @Nullable
    public final String message;

    public RequestError(int code) {
        // Leaves the message null, so toString shows the code alone.
        this(code, null);
    }

    public RequestError(int code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        // With no message only the code is shown, for example "3"; otherwise the message follows,
        // as in "3: Read timed out".
        return message != null ? code + ": " + message : String.valueOf(code);
    }
}
