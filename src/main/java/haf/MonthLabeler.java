package haf;

import java.util.Calendar;

/**
 * Month column, labelled by the given java.util.Formatter pattern (e.g. "%tB").
 */
public class MonthLabeler extends Labeler {

    public MonthLabeler(String pattern) {
        super(Calendar.MONTH, 1, pattern);
    }
}
