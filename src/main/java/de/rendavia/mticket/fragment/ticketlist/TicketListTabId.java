package de.rendavia.mticket.fragment.ticketlist;

/**
 * The tabs of the ticket list. The int form travels in the library data bundle.
 */
public enum TicketListTabId {
    VALID(0),
    CREDIT(1),
    EXPIRED(2);

    private final int value;

    TicketListTabId(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * The tab with this int form; VALID for an unknown value.
     */
    public static TicketListTabId fromInt(int value) {
        for (TicketListTabId tabId : values()) {
            if (tabId.value == value) {
                return tabId;
            }
        }
        return VALID;
    }
}
