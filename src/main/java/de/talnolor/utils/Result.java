package de.talnolor.utils;

/**
 * The outcome of a piece of work: a value or the exception that stopped it.
 */
public abstract class Result<T> {

    private Result() {
    }

    public static final class Success<T> extends Result<T> {
        public final T value;

        public Success(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    public static final class Failure<T> extends Result<T> {
        public final Exception exception;

        public Failure(Exception exception) {
            this.exception = exception;
        }

        public Exception getException() {
            return exception;
        }
    }
}
