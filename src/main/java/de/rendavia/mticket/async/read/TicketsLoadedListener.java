package de.rendavia.mticket.async.read;

import de.rendavia.mticket.dto.credit.Credit;

import java.util.List;

/**
 * Callback for tasks which load tickets from the database.
 */
public interface TicketsLoadedListener {
    /**
     * Called on the UI thread; LoadAllTicketsTask never passes null.
     */
    void onTicketsLoaded(List<Credit> tickets);
}
