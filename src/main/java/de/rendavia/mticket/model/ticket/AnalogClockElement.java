package de.rendavia.mticket.model.ticket;

/**
 * Element of type "analog_clock": a running clock drawn in the given colour.
 */
public class AnalogClockElement extends TicketElement {

    private String color;

    public String getColor() {
        return color;
    }
}
