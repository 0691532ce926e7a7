/*
 * Makes a field required when another field of its block, found by name, has a value matching the
 * pattern.
 */
package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.layoutfields.LayoutFieldView;

import java.util.regex.Pattern;

/**
 * "required_if": the field must have a value when the value of another field of its block matches
 * the pattern.
 */
public class RequiredIfValidator extends Validator {

    private final Pattern pattern;
    private final String targetFieldName;

    public RequiredIfValidator(ViewType viewType, String message, Pattern pattern, String targetFieldName) {
        super(viewType, message);
        this.pattern = pattern;
        this.targetFieldName = targetFieldName;
    }

    @Override
    public boolean validate(ViewType viewType, boolean forViewValidation) {
        // A non-blank own value passes at once, so the target is looked up only for empty fields.
        if (!isEmpty(viewType.getValue())) {
            return true;
        }
        LayoutFieldView target = viewType.getLayoutFieldView().getBlockView().findField(targetFieldName);
        String targetValue = target != null && target.getViewType() != null ? target.getViewType().getValue() : null;
        // The target's whole value must match; a missing target or null value passes, while an
        // empty target value still makes the field required if the pattern matches the empty
        // string, as .* does.
        return targetValue == null || !pattern.matcher(targetValue).matches();
    }
}
