package de.talnolor.data.request;

import androidx.annotation.Nullable;

/**
 * A request for data as it is shown to the user: its text, e.g. the error message of a failed
 * search or the heading of a result list.
 */
public class DataRequest {
    @Nullable
    public final String message;

    public DataRequest(@Nullable String message) {
        this.message = message;
    }
}
