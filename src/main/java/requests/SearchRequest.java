package requests;

import de.talnolor.data.request.RequestStatus;

import request.RequestModel;

/**
 * A search that can be answered online or from offline data; each has its own status.
 */
public class SearchRequest {
    public RequestStatus onlineStatus = new RequestStatus(RequestStatus.ErrorType.NONE, 0);
    public RequestStatus offlineStatus = new RequestStatus(RequestStatus.ErrorType.NONE, 0);
    /** Whether the search or a search for more results runs. */
    public final RequestModel requestModel = new RequestModel();

    /**
     * Whether neither search found anything.
     */
    public boolean isEmpty() {
        return !onlineStatus.hasResults() && !offlineStatus.hasResults();
    }

    /**
     * @param offline true for the status of the offline search
     */
    public RequestStatus getStatus(boolean offline) {
        return offline ? offlineStatus : onlineStatus;
    }
}
