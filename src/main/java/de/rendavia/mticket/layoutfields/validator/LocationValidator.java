/*
 * Fails only when the value is null or blank, whitespace-only text counting as blank.
 */
package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.fields.ViewType;

/**
 * "required": the field must have a value.
 */
public class LocationValidator extends Validator {

    public LocationValidator(ViewType viewType, String message) {
        super(viewType, message);
    }

    @Override
    public boolean validate(ViewType viewType, boolean forViewValidation) {
        return !isEmpty(viewType.getValue());
    }
}
