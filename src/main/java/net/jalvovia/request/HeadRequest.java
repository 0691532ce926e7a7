package net.jalvovia.request;

import java.net.URI;

/**
 * HTTP HEAD method.
 * <p>
 * The HEAD method is identical to GET except that the server MUST NOT return
 * a message-body in the response.
 * </p>
 */
public class HeadRequest extends HttpRequestBase {

    /**
     * Stored as given; a null or empty URI gives "/" in the request line.
     */
    public HeadRequest(final URI uri) {
        super();
        this.uri = uri;
    }

    /**
     * @return The HEAD method
     */
    @Override
    public String getMethod() {
        return "HEAD";
    }

}
