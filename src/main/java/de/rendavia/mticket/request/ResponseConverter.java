package de.rendavia.mticket.request;

/**
 * Custom conversion of a response into the result type, which an AsyncRequest can carry.
 */
public interface ResponseConverter<T> {
}
