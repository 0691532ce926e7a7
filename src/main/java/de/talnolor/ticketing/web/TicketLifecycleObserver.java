/*
 * Holds the activity and owner that ticket web helpers share, and attaches or detaches the object
 * as an observer of the owner's lifecycle. Subclasses overriding register or unregister must call
 * super or the lifecycle callbacks stop arriving.
 */
package de.talnolor.ticketing.web;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleObserver;

import beltetro.BelteTroOwner;

public abstract class TicketLifecycleObserver implements LifecycleObserver {

    public final Activity activity;
    public final BelteTroOwner owner;

    public TicketLifecycleObserver(final Activity context, final BelteTroOwner owner) {
        this.activity = context;
        this.owner = owner;
    }

    /**
     * Start receiving lifecycle events from {@link #owner}.
     */
    @CallSuper
    public void register() {
        owner.getLifecycle().addObserver(this);
    }

    /**
     * Stop receiving events from {@link #owner}.
     */
    @CallSuper
    public void unregister() {
        owner.getLifecycle().removeObserver(this);
    }
}
