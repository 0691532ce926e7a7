/*
 * Single-method callback the bridge uses to hand back asynchronous results.
 */
package app.beltetro;

public interface ResultCallback<T> {
    void accept(T result);
}
