package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

/**
 * Ticket header without a "type": state elements for all states, for invalid tickets and for
 * tickets not yet valid.
 */
public class DefaultTicketHeader implements TicketHeader {

    @SerializedName("global_state")
    private TicketStateResult globalState;
    @SerializedName("invalid_state")
    private TicketStateResult invalidState;
    @SerializedName("future_state")
    private TicketStateResult futureState;

    public TicketStateResult getGlobalState() {
        return globalState;
    }

    public TicketStateResult getInvalidState() {
        return invalidState;
    }

    public TicketStateResult getFutureState() {
        return futureState;
    }
}
