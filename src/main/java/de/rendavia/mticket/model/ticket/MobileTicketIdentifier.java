package de.rendavia.mticket.model.ticket;

/**
 * Identifies one purchased ticket towards the backend: the purchase id, and for tickets bound to a
 * device also that device's identifier. Serialized as-is into ticket requests.
 */
public class MobileTicketIdentifier {

    private final String purchase_id;
    private final String device_identifier;
    private final boolean anonymous;

    public MobileTicketIdentifier(String purchaseId, String deviceIdentifier, boolean anonymous) {
        this.purchase_id = purchaseId;
        this.device_identifier = deviceIdentifier;
        this.anonymous = anonymous;
    }

    public String getPurchaseId() {
        return purchase_id;
    }

    /**
     * True for tickets bound to a device, which are requested by their full identifier.
     */
    public boolean isMobileTicket() {
        return device_identifier != null && !device_identifier.isEmpty();
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    @Override
    public String toString() {
        return "MobileTicketIdentifier{purchase_id=" + purchase_id + ", device_identifier=" + device_identifier
                + ", anonymous=" + anonymous + '}';
    }
}
