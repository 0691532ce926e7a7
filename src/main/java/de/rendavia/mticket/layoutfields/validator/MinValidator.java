package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.fields.ViewType;

/**
 * "min": a numeric value, if given, must be at least min.
 */
public class MinValidator extends Validator {

    private final int min;

    public MinValidator(ViewType viewType, String message, int min) {
        super(viewType, message);
        this.min = min;
    }

    @Override
    public boolean validate(ViewType viewType, boolean forViewValidation) {
        String value = viewType.getValue();
        if (isEmpty(value)) {
            return true;
        }
        try {
            return Double.parseDouble(value.trim()) >= min;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
