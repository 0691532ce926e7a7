package net.jalvovia.request;

/**
 * Exposes the {@link org.apache.http.client.config.RequestConfig} attached to a request.
 */
public interface ResultSource {

    /**
     * @return the attached object, may be null.
     */
    org.apache.http.client.config.RequestConfig getResult();

} // interface ResultSource
