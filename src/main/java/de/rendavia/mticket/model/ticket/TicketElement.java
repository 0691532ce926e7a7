package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

/**
 * One element of a ticket template (text, colour, image, ...). ElementTypeAdapter picks the
 * implementing class from the element's "type". In a header row the element takes its weight
 * (out of 100) of the row's width, with margins in dp.
 */
public abstract class TicketElement {

    @SerializedName("name")
    private String elementName;
    private int weight;
    @SerializedName("margin_left")
    private int leftMargin;
    @SerializedName("margin_top")
    private int topMargin;
    @SerializedName("margin_right")
    private int rightMargin;
    @SerializedName("margin_bottom")
    private int bottomMargin;

    public String getElementName() {
        return elementName;
    }

    public int getWeight() {
        return weight;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }
}
