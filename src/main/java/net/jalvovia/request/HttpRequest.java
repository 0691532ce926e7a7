package net.jalvovia.request;

import java.net.URI;

/**
 * A request with a method name, a cancellation state and a target URI.
 */
public interface HttpRequest extends org.apache.http.HttpRequest {

    /**
     * Written as given as the first token of the request line built in HttpRequestBase.
     */
    String getMethod();

    boolean isCancelled();

    URI getUri();

} // interface HttpRequest
