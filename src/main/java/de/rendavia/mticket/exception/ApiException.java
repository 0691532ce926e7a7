package de.rendavia.mticket.exception;

/**
 * Thrown when a request cannot be sent as the API requires, e.g. when no authorization can be
 * added.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
