package de.rendavia.mticket.exception;

/**
 * Mainly used for simple exception messages
 */
public class MessageException extends Exception {

    /**
     * Carries only the given text, with no cause attached.
     */
    public MessageException(String message) {
        super(message);
    }
}
