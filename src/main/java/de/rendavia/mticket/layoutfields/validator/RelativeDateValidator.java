/*
 * Checks a date value against a bound computed anew at each validation from the server clock's
 * today plus a day offset; any type other than "max_relative_date" makes a lower bound.
 */
package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.fields.ViewType;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * "min_relative_date" / "max_relative_date": a date value, if given, must lie at least (or at
 * most) the given number of days after today (server time).
 */
public class RelativeDateValidator extends Validator {

    private final boolean max;
    private final int days;

    public RelativeDateValidator(ViewType viewType, String type, String message, int days) {
        super(viewType, message);
        this.max = "max_relative_date".equals(type);
        this.days = days;
    }

    @Override
    public boolean validate(ViewType viewType, boolean forViewValidation) {
        String value = viewType.getValue();
        if (isEmpty(value)) {
            return true;
        }
        try {
            Date date = ValidatorDateFormats.dateFormat.parse(value);
            Calendar limit = ServerClock.getServerCalendar();
            // Clearing the time fields puts the bound at midnight, so whole days are compared
            // rather than the current time of day.
            limit.set(Calendar.HOUR_OF_DAY, 0);
            limit.set(Calendar.MINUTE, 0);
            limit.set(Calendar.SECOND, 0);
            limit.set(Calendar.MILLISECOND, 0);
            limit.add(Calendar.DAY_OF_MONTH, days);
            // Bounds are inclusive: with days 2 as a minimum, the day after tomorrow passes and
            // tomorrow fails; a negative offset puts the bound in the past.
            return max ? !date.after(limit.getTime()) : !date.before(limit.getTime());
        } catch (ParseException e) {
            return false;
        }
    }
}
