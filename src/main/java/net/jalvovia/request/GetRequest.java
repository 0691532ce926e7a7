package net.jalvovia.request;

import java.net.URI;

/**
 * HTTP GET method.
 * <p>
 * The GET method means retrieve whatever information (in the form of an
 * entity) is identified by the Request-URI.
 * </p>
 *
 */
public class GetRequest extends HttpRequestBase {

    /**
     * The URI may be null; the request line then uses "/".
     */
    public GetRequest(URI uri) {
        super();
        this.uri = uri;
    }

    /**
     * @return The GET method
     */
    @Override
    public String getMethod() {
        return "GET";
    }

}
