package haf;

import java.util.Calendar;

/**
 * Minute column in steps of the given number of minutes.
 */
public class MinuteLabeler extends Labeler {

    public MinuteLabeler(int stepSize) {
        super(Calendar.MINUTE, stepSize, "%tM");
    }
}
