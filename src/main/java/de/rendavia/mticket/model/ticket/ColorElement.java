package de.rendavia.mticket.model.ticket;

/**
 * Element of type "color": a plain colour area.
 */
public class ColorElement implements TicketElement {

    private String color;

    public String getColor() {
        return color;
    }
}
