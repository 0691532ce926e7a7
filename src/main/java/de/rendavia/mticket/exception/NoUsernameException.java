package de.rendavia.mticket.exception;

/**
 * Thrown when a username is asked for but none is stored.
 */
public class NoUsernameException extends Exception {

    public NoUsernameException() {
        super("No username stored");
    }
}
