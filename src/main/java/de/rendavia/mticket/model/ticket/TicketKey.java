package de.rendavia.mticket.model.ticket;

/**
 * The template (key) part of a signed ticket, parsed from its template JSON.
 */
public class TicketKey {

    private String purchase_id;
    private TicketContent content;

    public String getPurchaseId() {
        return purchase_id;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchase_id = purchaseId;
    }

    public TicketContent getContent() {
        return content;
    }
}
