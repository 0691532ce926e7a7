package haf;

import java.util.Calendar;

/**
 * Month column with its year.
 */
public class MonthYearLabeler extends Labeler {

    public MonthYearLabeler() {
        super(Calendar.MONTH, 1, "%tm/%tY");
    }
}
