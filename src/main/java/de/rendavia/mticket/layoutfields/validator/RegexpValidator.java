/*
 * Checks a value against a pattern; a blank value passes without matching.
 */
package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.fields.ViewType;

import java.util.regex.Pattern;

/**
 * "regexp": a value, if given, must match the pattern.
 */
public class RegexpValidator extends Validator {

    private final Pattern pattern;

    public RegexpValidator(ViewType viewType, String message, Pattern pattern) {
        super(viewType, message);
        this.pattern = pattern;
    }

    @Override
    public boolean validate(ViewType viewType, boolean forViewValidation) {
        String value = viewType.getValue();
        // matches() needs the whole untrimmed value to fit the pattern, so the pattern \d+ rejects
        // "12 ".
        return isEmpty(value) || pattern.matcher(value).matches();
    }
}
