/*
 * Checks a numeric value against an inclusive lower bound, or an upper bound when MaxValidator
 * sets the max flag through the protected constructor.
 */
package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.fields.ViewType;

/**
 * "min": a numeric value, if given, must be at least min (for MaxValidator: at most max).
 */
public class MinValidator extends Validator {

    private final int limit;
    private final boolean max;

    public MinValidator(ViewType viewType, String message, int min) {
        this(viewType, message, min, false);
    }

    protected MinValidator(ViewType viewType, String message, int limit, boolean max) {
        super(viewType, message);
        this.limit = limit;
        this.max = max;
    }

    @Override
    public boolean validate(ViewType viewType, boolean forViewValidation) {
        String value = viewType.getValue();
        if (isEmpty(value)) {
            return true;
        }
        try {
            // The trimmed text is parsed as a double, so "2.5" is accepted and compared with the
            // int limit: with min 3 it fails, with max 3 it passes; text that is not a number
            // fails.
            double number = Double.parseDouble(value.trim());
            return max ? number <= limit : number >= limit;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
