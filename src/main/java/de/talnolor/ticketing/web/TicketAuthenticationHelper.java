/*
 * Abstract base for helpers that request a token for a client id, optionally with login, and that
 * can silence results.
 */
package de.talnolor.ticketing.web;

import android.app.Activity;

import beltetro.BelteTroOwner;

public abstract class TicketAuthenticationHelper extends TicketLifecycleObserver {
    public TicketAuthenticationHelper(Activity context, BelteTroOwner owner) {
        super(context, owner);
    }

    public abstract void requestToken(String clientId, boolean allowLogin);

    public abstract void setSilent();
}
