/*
 * Checks a date field against a fixed minimum or maximum date; the type string picks the direction
 * once in the constructor, and any type other than "max_date" makes a minimum.
 */
package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.fields.ViewType;

import java.text.ParseException;
import java.util.Date;

/**
 * "min_date" / "max_date": a date value (ValidatorDateFormats), if given, must not lie before the
 * minimum or after the maximum.
 */
public class DateValidator extends Validator {

    private final boolean max;
    private final Date limit;

    public DateValidator(ViewType viewType, String type, String message, Date limit) {
        super(viewType, message);
        this.max = "max_date".equals(type);
        this.limit = limit;
    }

    public boolean isMax() {
        return max;
    }

    public Date getDate() {
        return limit;
    }

    @Override
    public boolean validate(ViewType viewType, boolean forViewValidation) {
        String value = viewType.getValue();
        // A blank value passes, leaving presence to other validators.
        if (isEmpty(value)) {
            return true;
        }
        try {
            Date date = ValidatorDateFormats.dateFormat.parse(value);
            // Both bounds are inclusive: a value equal to the limit passes, and a value the format
            // cannot parse fails.
            return max ? !date.after(limit) : !date.before(limit);
        } catch (ParseException e) {
            return false;
        }
    }
}
