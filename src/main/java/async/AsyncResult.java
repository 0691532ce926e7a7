package async;

import de.rendavia.mticket.request.HttpResponse;

/**
 * Outcome of a request run in the background: the response (status, headers, body) and the object
 * parsed from it, which is null when nothing was parsed.
 */
public class AsyncResult<T> {

    public final HttpResponse response;
    public final T data;

    public AsyncResult(HttpResponse response, T data) {
        this.response = response;
        this.data = data;
    }
}
