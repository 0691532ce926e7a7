package de.rendavia.mticket.model.ticket;

import java.util.List;

/**
 * One row of a ticket header: its height in dp, an optional background and its columns, whose
 * weights add up to 100.
 */
public class TicketHeaderContent {

    private int height;
    private TicketElement background;
    private List<TicketElement> columns;

    public int getHeight() {
        return height;
    }

    public TicketElement getBackground() {
        return background;
    }

    public List<TicketElement> getColumns() {
        return columns;
    }
}
