package net.jalvovia.request;

/**
 * Exposes the {@link o5.a_2} attached to a request.
 */
public interface ResultSource {

    /**
     * @return the attached object, may be null.
     */
    o5.a_2 getResult();

} // interface ResultSource
