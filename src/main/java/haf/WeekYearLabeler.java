package haf;

import java.util.Calendar;

/**
 * Week column: the Monday that starts the week, with its year.
 */
public class WeekYearLabeler extends Labeler {

    public WeekYearLabeler() {
        super(Calendar.WEEK_OF_YEAR, 1, "%td.%tm. %tY");
    }
}
