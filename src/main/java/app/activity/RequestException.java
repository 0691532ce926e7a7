package app.activity;

import androidx.annotation.Nullable;

/**
 * A request to a server failed; carries the error text to show.
 */
public class RequestException extends Exception {
    @Nullable
    public final String message;
    /** The same text as {@link #message}. */
    @Nullable
    public final String errorMessage;
    public final int code;

    public RequestException(@Nullable String message) {
        this(message, 0);
    }

    public RequestException(@Nullable String message, int code) {
        super(message);
        this.message = message;
        this.errorMessage = message;
        this.code = code;
    }
}
