package listener;

import de.rendavia.mticket.request.HttpResponseStatus;

/**
 * Receives load errors of a web view page.
 */
public interface WebErrorListener {

    void onError(HttpResponseStatus httpResponseStatus);
}
