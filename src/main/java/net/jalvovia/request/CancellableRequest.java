package net.jalvovia.request;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpRequest;
import org.apache.http.client.utils.CloneUtils;
import org.apache.http.message.AbstractHttpMessage;

/**
 * Base class for requests that track whether they have been cancelled.
 */
public abstract class CancellableRequest extends AbstractHttpMessage
        implements CancellationHandler, Cloneable, HttpRequest {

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
        clone.headergroup = CloneUtils.cloneObject(this.headergroup);
        clone.params = CloneUtils.cloneObject(this.params);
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
    public void onHeaders(final org.apache.http.conn.ClientConnectionRequest response) {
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
    public void onTrailers(final org.apache.http.conn.ConnectionReleaseTrigger response) {
        Object token = new Object() {
        };
        if (!cancelled.get()) cancelToken.set(token);
    } // onTrailers

}
