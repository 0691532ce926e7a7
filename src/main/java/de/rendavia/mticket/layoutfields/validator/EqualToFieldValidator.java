/*
 * Compares a field's value with that of another field of its block, found by name.
 */
package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * "equal_to_field": the value must equal the value of another field of the block (e.g. a repeated
 * password).
 */
public class EqualToFieldValidator extends Validator {

    private final String targetFieldName;

    public EqualToFieldValidator(ViewType viewType, String message, String targetFieldName) {
        super(viewType, message);
        this.targetFieldName = targetFieldName;
    }

    @Override
    public boolean validate(ViewType viewType, boolean forViewValidation) {
        LayoutFieldView target = viewType.getLayoutFieldView().getBlockView().findField(targetFieldName);
        // A missing target field, or one without a view type, counts as a null value, so only a
        // null own value then passes.
        String targetValue = target != null && target.getViewType() != null ? target.getViewType().getValue() : null;
        String value = viewType.getValue();
        // Comparison is exact and case-sensitive, with no trimming; an empty string does not equal
        // null.
        return value == null ? targetValue == null : value.equals(targetValue);
    }
}
