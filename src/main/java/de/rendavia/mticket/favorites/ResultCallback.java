/*
 * Callback pair for asynchronous results: a value on success, an HTTP status on failure.
 */
package de.rendavia.mticket.favorites;

import de.rendavia.mticket.request.HttpResponseStatus;

public interface ResultCallback<T> {
    public void onSuccess(T result);
    public void onError(HttpResponseStatus httpResponseStatus);
}
