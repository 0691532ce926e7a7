package de.rendavia.mticket.model.ticket;

/**
 * Element of type "image": an image named by its key.
 */
public class ImageElement extends TicketElement {

    private String key;

    public String getKey() {
        return key;
    }
}
