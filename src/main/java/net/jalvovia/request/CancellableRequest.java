package net.jalvovia.request;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import l5.p_2;
import m6.a_2;

/**
 * Base class for requests that track whether they have been cancelled.
 */
public abstract class CancellableRequest extends a_2
        implements CancellationHandler, Cloneable, p_2 {

    /**
     * Atomic, so a cancel set on one thread is seen by isCancelled on another without locking.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * Stays null until onHeaders or onTrailers runs while not cancelled; each such call replaces
     * the previous token.
     */
    public final AtomicReference<Object> cancelToken =
            new AtomicReference<Object>(null);

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The shallow super.clone keeps the final cancelled and cancelToken references, so the
        // clone shares its cancel state with this request.
        final CancellableRequest clone = (CancellableRequest) super.clone();
        clone.a = s.a_2.f(this.a);
        clone.b = s.a_2.f(this.b);
        return clone;
    }

    /**
     * Checks if this request has been cancelled.
     *
     * @return {@code true} if this request has been cancelled, {@code false}
     *   otherwise
     */
    public boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Stores a new token unless this request has been cancelled.
     *
     * @param response ignored
     */
    @Override
    @Deprecated
    public void onHeaders(final u5.h_2 response) {
        // A new anonymous object on every call, so each stored token differs from all earlier
        // ones.
        Object token = new Object() {
        };
        if (!cancelled.get()) cancelToken.set(token);
    } // onHeaders

    /**
     * Stores a new token unless this request has been cancelled.
     *
     * @param response ignored
     */
    @Override
    @Deprecated
    public void onTrailers(final u5.d_2 response) {
        Object token = new Object() {
        };
        if (!cancelled.get()) cancelToken.set(token);
    } // onTrailers

}
