package de.talnolor.data.request;

import androidx.annotation.Nullable;

/**
 * The outcome of building a request: fine, or the error that keeps it from being sent.
 */
public class RequestResult extends RequestError {
    /** The code of a request that was built without error. */
    public static final int OK = Integer.MIN_VALUE;

    public RequestResult() {
        super(OK, null);
    }

    public RequestResult(int code, @Nullable String message) {
        super(code, message);
    }

    public boolean hasError() {
        return code != OK;
    }
}
