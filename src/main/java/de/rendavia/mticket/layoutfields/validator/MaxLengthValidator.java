/*
 * Limits a value's length in characters; a null value passes.
 */
package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.fields.ViewType;

/**
 * "max_length": a value must have at most this many characters.
 */
public class MaxLengthValidator extends Validator {

    private final int maxLength;

    public MaxLengthValidator(ViewType viewType, String message, int maxLength) {
        super(viewType, message);
        this.maxLength = maxLength;
    }

    @Override
    public boolean validate(ViewType viewType, boolean forViewValidation) {
        String value = viewType.getValue();
        // Whitespace counts towards the length and the value is not trimmed, so with maxLength 3
        // the value "ab  " fails.
        return value == null || value.length() <= maxLength;
    }
}
