package net.jalvovia.request;

import java.net.URI;

import l5.b0_2;
import l5.d0_2;

import m6.m_2;

/**
 * Basic implementation of an HTTP request that can be modified.
 */
public abstract class HttpRequestBase
    extends CancellableRequest
    implements HttpRequest, ResultSource {

    public URI uri;
    /**
     * When null, a() derives the value from n() again on every call.
     */
    public b0_2 connectionParams;
    /**
     * Returned by getResult and may stay null.
     */
    public o5.a_2 response;

    @Override
    public abstract String getMethod();

    /**
     * @return Request URI.
     */
    @Override
    public URI getUri() {
        return this.uri;
    }

    /**
     * Returns the value set on this request or, if none is set, the one
     * derived from the message parameters.
     * @return value associated with this request.
     */
    @Override
    public b0_2 a() {
        final b0_2 connectionParams = this.connectionParams;
        return connectionParams == null ? n6.e_2.a(n()) : connectionParams;
    }

    @Override
    public o5.a_2 getResult() {
        return response;
    }

    /**
     * Builds the request line from the method, the URI ("/" if missing or
     * empty) and the value of {@link #a()}.
     * @return the request line.
     */
    @Override
    public d0_2 p() {
        final String method = this.getMethod();
        final b0_2 conParams = this.a();
        // toASCIIString percent-encodes non-ASCII characters; a null URI or an empty one, as from
        // new URI(""), becomes "/".
        final String alternateUri = this.uri != null? this.uri.toASCIIString(): null;
        final String requestUri = (alternateUri != null && !alternateUri.equals(""))? alternateUri: "/";
        return new m_2(method, requestUri, conParams);
    }

    @Override
    public String toString() {
        // Uses the raw uri field, so a missing URI prints as "null" here, not "/".
        return this.getMethod() + " " + this.uri + " " + this.a();
    }
}
