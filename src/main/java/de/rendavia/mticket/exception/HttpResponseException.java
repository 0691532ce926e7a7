/*
 * Checked exception that carries a failed HttpResponse and exposes it and its status to callers.
 */
package de.rendavia.mticket.exception;

import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.HttpResponseStatus;

public class HttpResponseException extends Exception {

    private HttpResponse response;

    /**
     * Create an exception based on a HttpResponse
     * @param response failed response
     */
    public HttpResponseException(HttpResponse response) {
        // For example, status code 404 with message "Not Found" gives "404 - Not Found".
        super(response.getStatus().getStatusCode() + " - " + response.getStatus().getStatusCodeMessage());
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public HttpResponseStatus getStatus() {
       return response.getStatus();
    }
}
