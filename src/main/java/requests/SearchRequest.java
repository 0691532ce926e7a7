package requests;

import de.talnolor.data.request.RequestStatus;

/**
 * A search that can be answered online or from offline data; each has its own status.
 */
public class SearchRequest {
    public RequestStatus onlineStatus = new RequestStatus(RequestStatus.ErrorType.NONE, 0);
    public RequestStatus offlineStatus = new RequestStatus(RequestStatus.ErrorType.NONE, 0);

    /**
     * @param offline true for the status of the offline search
     */
    public RequestStatus getStatus(boolean offline) {
        return offline ? offlineStatus : onlineStatus;
    }
}
