package de.rendavia.mticket.model.ticket;

/**
 * Element of type "color": a plain colour area.
 */
public class ColorElement extends TicketElement {

    private String color;

    public String getColor() {
        return color;
    }
}
