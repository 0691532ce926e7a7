/*
 * Holds the text, duration and latest validity end of a return-trip button as filled by Gson;
 * equals and hashCode use only text and duration, so instances differing only in maxValidityEnd
 * are equal.
 */
package de.rendavia.mticket.model.ticket.e0;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Contains possible support data for return trips.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class TicketButtonInfo {

    /**
     * Text shown on the button.
     */
    @SerializedName("button_text")
    private String buttonText;

    private long duration;

    /**
     * Maximal date the ticket can be used for the return trip.
     */
    @SerializedName("max_validity_end")
    private Date maxValidityEnd;

    public String getButtonText() {
        return buttonText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof TicketButtonInfo)) {
            return false;
        }

        TicketButtonInfo that = (TicketButtonInfo) o;

        if (duration != that.duration) {
            return false;
        }
        return buttonText != null ? buttonText.equals(that.buttonText) : that.buttonText == null;
    }

    @Override
    public int hashCode() {
        int result = buttonText != null ? buttonText.hashCode() : 0;
        // Folds the 64-bit duration into an int by XOR-ing its high and low halves, as
        // Long.hashCode does; a duration of 1 contributes 1.
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        return result;
    }

    public long getDuration() {
        return duration;
    }

    public Date getMaxValidityEnd() {
        return maxValidityEnd;
    }
}
