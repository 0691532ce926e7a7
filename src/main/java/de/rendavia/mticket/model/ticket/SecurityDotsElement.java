package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

/**
 * Element of type "security_dots": the animated dot pattern that shows a ticket is live, with its
 * colour, number of dots and the seconds between two patterns.
 */
public class SecurityDotsElement extends TicketElement {

    private String color;
    @SerializedName("dot_count")
    private Integer dotCount;
    private float interval;

    public String getColor() {
        return color;
    }

    public boolean hasDotCount() {
        return dotCount != null;
    }

    public int getDotCount() {
        return dotCount;
    }

    public float getIntervalSeconds() {
        return interval;
    }
}
