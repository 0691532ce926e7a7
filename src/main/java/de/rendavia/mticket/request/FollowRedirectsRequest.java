/*
 * POST request that sets redirect following on the connection when it is built, needs no
 * authorization and returns the raw response body string as its result.
 */
package de.rendavia.mticket.request;

import android.content.Context;

import java.net.URL;

public class FollowRedirectsRequest<T> extends PostRequest {

    public FollowRedirectsRequest(Context context, URL url, String requestBody, String contentType, boolean followRedirects) {
        super(context, url, requestBody, contentType);

        // follow or don't follow redirects
        connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public Object parse(HttpResponse httpResponse) {
        // return raw result
        return httpResponse.getBody();
    }

    @Override
    public boolean needsAuthorization() {
        return false;
    }

    /**
     * Adds no headers, so no authorization is sent.
     */
    @Override
    public void addAuthorization() {
    }
}
