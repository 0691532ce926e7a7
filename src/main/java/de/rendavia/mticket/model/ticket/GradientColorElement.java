package de.rendavia.mticket.model.ticket;

import java.util.List;

/**
 * Element of type "gradient_color": a gradient through the given colours, "horizontal" or
 * vertical.
 */
public class GradientColorElement extends TicketElement {

    private String orientation;
    private List<String> colors;

    public String getOrientation() {
        return orientation;
    }

    public List<String> getColors() {
        return colors;
    }
}
