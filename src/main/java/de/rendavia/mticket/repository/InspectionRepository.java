/*
 * A process-wide singleton that reads the stored tickets by building a fresh TicketRepository over
 * the shared DatabaseProvider on each getTickets call.
 */
package de.rendavia.mticket.repository;

import android.content.Context;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.storage.backendkey.TicketRepository;

import java.util.List;

/**
 * Access to the stored tickets for ticket inspections.
 */
public final class InspectionRepository {

    private static InspectionRepository instance;

    private final Context context;

    private InspectionRepository(Context context) {
        // The application context is kept, so the singleton does not hold on to the activity or
        // service that first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first callers cannot create two instances; the context passed in later
     * calls is ignored.
     */
    public static synchronized InspectionRepository getInstance(Context context) {
        if (instance == null) {
            instance = new InspectionRepository(context);
        }
        return instance;
    }

    public List<BaseTicketMeta> getTickets() {
        return new TicketRepository(DatabaseProvider.getInstance(context)).getAllTickets();
    }
}
