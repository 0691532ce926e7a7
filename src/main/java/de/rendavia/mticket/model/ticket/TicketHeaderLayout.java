package de.rendavia.mticket.model.ticket;

import java.util.List;

/**
 * The header of a ticket in one state: its background, its rows and its primary and secondary
 * colour. A state's layout takes the colours it lacks from the global layout.
 */
public class TicketHeaderLayout {

    private TicketElement background;
    private List<TicketHeaderContent> rows;
    private String primary;
    private String secondary;

    public TicketElement getBackground() {
        return background;
    }

    public List<TicketHeaderContent> getRows() {
        return rows;
    }

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }
}
