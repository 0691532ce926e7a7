/*
 * Wraps one location lookup by remote id as a callable task: invoke builds a Location holding only
 * that id and hands it to LocationResolver with a ServiceCallbackHandler. The handler and the task
 * share one AtomicBoolean, so an error or cancel reported to the handler makes invoke return null
 * instead of the location.
 */
package app.actions2;

import de.talnolor.android.AlertDialogFragment;
import de.talnolor.data.Location;

import java.util.concurrent.atomic.AtomicBoolean;

import app.push.client.CancelCallback;
import app.push.client.LocationResolver;

import xh.a_2;

public final class LocationLookupTask implements a_2 {

    public final AlertDialogFragment app;
    public final String remoteId;
    public final CancelCallback listener;
    public final AtomicBoolean cancelled;

    public LocationLookupTask(AlertDialogFragment app, String remoteId, CancelCallback listener, AtomicBoolean cancelled) {
        this.app = app;
        this.remoteId = remoteId;
        this.listener = listener;
        this.cancelled = cancelled;
    }

    @Override
    public final Object invoke() {
        AlertDialogFragment instance = this.app;
        String remoteId = this.remoteId;
        CancelCallback listener = this.listener;
        AtomicBoolean cancelled = this.cancelled;

        // The location starts empty except for the remote id, which the resolver works from.
        Location location = new Location();
        location.setRemoteId(remoteId);
        LocationResolver.resolve(instance.context, location, listener, new ServiceCallbackHandler(instance, cancelled));
        // The flag is read only after resolve returns; if the handler set it by then, null is
        // returned.
        return cancelled.get() ? null : location;
    }
}
