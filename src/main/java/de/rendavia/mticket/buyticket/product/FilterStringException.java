package de.rendavia.mticket.buyticket.product;

/**
 * Thrown when a product must be handed to the integrating app by filter string and no registered
 * receiver takes it.
 */
public class FilterStringException extends RuntimeException {

    public FilterStringException(String message) {
        super(message);
    }
}
