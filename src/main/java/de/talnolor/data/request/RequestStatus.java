package de.talnolor.data.request;

/**
 * State of a search: whether it has results and what went wrong.
 */
public class RequestStatus {

    public enum ErrorType {
        NONE,
        DEVICE_OFFLINE,
        SERVER,
        NO_RESULTS,
        CANCELLED
    }

    public final ErrorType errorType;
    public final int resultCount;

    public RequestStatus(ErrorType errorType, int resultCount) {
        this.errorType = errorType;
        this.resultCount = resultCount;
    }

    public boolean hasResults() {
        return resultCount > 0;
    }

    public boolean hasError() {
        return errorType != ErrorType.NONE;
    }
}
