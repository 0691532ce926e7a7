package net.jalvovia.request;

import java.net.URI;

import l5.p_2;

/**
 * A request with a method name, a cancellation state and a target URI.
 */
public interface HttpRequest extends p_2 {

    /**
     * Written as given as the first token of the request line built in HttpRequestBase.
     */
    String getMethod();

    boolean isCancelled();

    URI getUri();

} // interface HttpRequest
