package app.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import quickwalk.QuickWalkRequest;
import routerequest.RouteRequestResult;
import stopsearch.RequestParams;

/**
 * Holds the app's current trip request. Screens that change it dispatch it here; the request
 * screens observe {@link #searchState} to show the new request.
 */
public final class StopSearchDispatcher {

    public static final SearchState searchState = new SearchState();
    private static QuickWalkRequest request = new QuickWalkRequest(null, null, null);

    private StopSearchDispatcher() {
    }

    /**
     * The current request; change it and pass it to {@link #setRequest} to publish the change.
     */
    @NonNull
    public static synchronized QuickWalkRequest getRequest() {
        return new QuickWalkRequest(request);
    }

    public static synchronized void setRequest(@NonNull QuickWalkRequest newRequest) {
        request = new QuickWalkRequest(newRequest);
    }

    /**
     * Start and destination of the current request.
     */
    @NonNull
    public static synchronized RequestParams getInstance() {
        return new RequestParams(request.start, request.target, false);
    }

    /**
     * Makes the request the current one and tells the request screens.
     */
    public static void dispatch(@NonNull QuickWalkRequest newRequest) {
        setRequest(newRequest);
        searchState.results.postValue(new RouteRequestResult(null));
    }

    /**
     * The request changes for the request screens to pick up.
     */
    public static class SearchState {
        public final MutableLiveData<RouteRequestResult> results = new MutableLiveData<>();
    }
}
