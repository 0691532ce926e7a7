package net.jalvovia.request;

import java.net.URI;

/**
 * HTTP POST method.
 * <p>
 * The POST method is used to request that the origin server accept the entity
 * enclosed in the request as a new subordinate of the resource identified by
 * the Request-URI in the Request-Line.
 * </p>
 */
public class PostRequest extends EntityRequest {

    /**
     * No entity is set here, so b() returns null until one is assigned.
     */
    public PostRequest(final URI uri) {
        super();
        this.uri = uri;
    }

    /**
     * @return The POST method.
     */
    @Override
    public String getMethod() {
        return "POST";
    }

}
