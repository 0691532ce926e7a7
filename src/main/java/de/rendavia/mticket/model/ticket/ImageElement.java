package de.rendavia.mticket.model.ticket;

/**
 * Element of type "image": an image named by its key.
 */
public class ImageElement implements TicketElement {

    private String key;

    public String getKey() {
        return key;
    }
}
