package de.rendavia.mticket.model.ticket;

/**
 * Request body asking the backend for the metadata of one purchase.
 */
public class TicketMetaQuery {

    private String purchase_id;

    public String getPurchaseId() {
        return purchase_id;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchase_id = purchaseId;
    }
}
