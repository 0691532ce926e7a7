package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.fields.ViewType;

/**
 * "max": a numeric value, if given, must be at most max.
 */
public class MaxValidator extends MinValidator {

    public MaxValidator(ViewType viewType, String message, int max) {
        super(viewType, message, max, true);
    }
}
