/*
 * Hour column entries.
 */
package haf;

import java.util.Calendar;

/**
 * Hour column.
 */
public class HourLabeler extends Labeler {

    public HourLabeler() {
        // Minutes, seconds and milliseconds are zeroed, so each entry starts on the hour.
        super(Calendar.HOUR_OF_DAY, 1, "%tH");
    }
}
