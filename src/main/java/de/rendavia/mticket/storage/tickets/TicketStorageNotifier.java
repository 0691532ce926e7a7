package de.rendavia.mticket.storage.tickets;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Announces inside the app that the stored tickets changed, so open ticket lists reload.
 */
public final class TicketStorageNotifier {

    public static final String ACTION_TICKETS_CHANGED = "de.rendavia.mticket.storage.tickets.CHANGED";

    private TicketStorageNotifier() {
    }

    public static void notifyChanged(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_TICKETS_CHANGED));
    }
}
