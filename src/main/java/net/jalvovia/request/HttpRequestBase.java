package net.jalvovia.request;

import java.net.URI;

import org.apache.http.ProtocolVersion;
import org.apache.http.RequestLine;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.message.BasicRequestLine;
import org.apache.http.params.HttpProtocolParams;

/**
 * Basic implementation of an HTTP request that can be modified.
 */
public abstract class HttpRequestBase
    extends CancellableRequest
    implements HttpRequest, ResultSource {

    public URI uri;
    /**
     * When null, getProtocolVersion() derives the value from getParams() again on every call.
     */
    public ProtocolVersion connectionParams;
    /**
     * Returned by getResult and may stay null.
     */
    public RequestConfig response;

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
    public ProtocolVersion getProtocolVersion() {
        final ProtocolVersion connectionParams = this.connectionParams;
        return connectionParams == null ? HttpProtocolParams.getVersion(getParams()) : connectionParams;
    }

    @Override
    public RequestConfig getResult() {
        return response;
    }

    /**
     * Builds the request line from the method, the URI ("/" if missing or
     * empty) and the value of {@link #getProtocolVersion()}.
     * @return the request line.
     */
    @Override
    public RequestLine getRequestLine() {
        final String method = this.getMethod();
        final ProtocolVersion conParams = this.getProtocolVersion();
        // toASCIIString percent-encodes non-ASCII characters; a null URI or an empty one, as from
        // new URI(""), becomes "/".
        final String alternateUri = this.uri != null? this.uri.toASCIIString(): null;
        final String requestUri = (alternateUri != null && !alternateUri.equals(""))? alternateUri: "/";
        return new BasicRequestLine(method, requestUri, conParams);
    }

    @Override
    public String toString() {
        // Uses the raw uri field, so a missing URI prints as "null" here, not "/".
        return this.getMethod() + " " + this.uri + " " + this.getProtocolVersion();
    }
}
