/*
 * Builds the inspection list by filtering the repository's stored ticket metadata and wrapping
 * each matching purchase id in an inspection ticket.
 */
package de.rendavia.mticket.loader.inspection;

import android.content.Context;

import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.model.inspection.InspectionTicket;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.repository.InspectionRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the tickets to show in an inspection: those with a stored template for this device that
 * are valid now (server time).
 */
public class InspectionTicketLoader {

    private final Context context;
    private final InspectionRepository repository;

    public InspectionTicketLoader(Context context, InspectionRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    public List<InspectionTicket> loadTickets() {
        // The server clock is read once, so every ticket is judged against the same instant.
        long now = ServerClock.getServerMillis();
        List<InspectionTicket> tickets = new ArrayList<>();
        for (BaseTicketMeta meta : repository.getTickets()) {
            // Tickets without a template or meant for another device are dropped first. Both
            // validity bounds are inclusive, so a ticket whose end equals now still counts.
            if (meta.hasTemplate() && meta.isTicketForThisDevice(context)
                    && meta.getValidityBegin() <= now && now <= meta.getValidityEnd()) {
                tickets.add(new InspectionTicket(meta.getPurchaseId()));
            }
        }
        return tickets;
    }
}
