package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

/**
 * Ticket header of type "eos2.0": a header layout for all states, one for tickets not yet valid
 * and one for invalid tickets. The state id is the number of seconds a ticket counts as begun
 * before its validity begin.
 */
public class Eos20TicketHeader implements TicketHeader {

    @SerializedName("state_id")
    private int stateId;
    @SerializedName("global")
    private TicketHeaderLayout globalHeaderLayout;
    @SerializedName("future")
    private TicketHeaderLayout futureHeaderLayout;
    @SerializedName("invalid")
    private TicketHeaderLayout invalidHeaderLayout;

    public int getStateId() {
        return stateId;
    }

    public TicketHeaderLayout getGlobalHeaderLayout() {
        return globalHeaderLayout;
    }

    public TicketHeaderLayout getFutureHeaderLayout() {
        return futureHeaderLayout;
    }

    public TicketHeaderLayout getInvalidHeaderLayout() {
        return invalidHeaderLayout;
    }
}
