/*
 * Year column entries.
 */
package haf;

import java.util.Calendar;

/**
 * Year column.
 */
public class YearLabeler extends Labeler {

    public YearLabeler() {
        // Each entry starts at midnight on January 1st.
        super(Calendar.YEAR, 1, "%tY");
    }
}
