package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.fields.ViewType;

/**
 * "max": a numeric value, if given, must be at most max.
 */
public class MaxValidator extends Validator {

    private final int max;

    public MaxValidator(ViewType viewType, String message, int max) {
        super(viewType, message);
        this.max = max;
    }

    @Override
    public boolean validate(ViewType viewType, boolean forViewValidation) {
        String value = viewType.getValue();
        if (isEmpty(value)) {
            return true;
        }
        try {
            return Double.parseDouble(value.trim()) <= max;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
