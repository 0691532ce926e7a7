package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.fields.ViewType;

/**
 * "min_length": a value, if given, must have at least this many characters.
 */
public class MinLengthValidator extends Validator {

    private final int minLength;

    public MinLengthValidator(ViewType viewType, String message, int minLength) {
        super(viewType, message);
        this.minLength = minLength;
    }

    @Override
    public boolean validate(ViewType viewType, boolean forViewValidation) {
        String value = viewType.getValue();
        return isEmpty(value) || value.length() >= minLength;
    }
}
