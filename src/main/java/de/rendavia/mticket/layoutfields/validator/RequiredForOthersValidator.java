/*
 * Makes a field required as soon as any other field of its block has a non-blank value; a field
 * with its own value always passes.
 */
package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * "required_for_others": the field must have a value as soon as another field of its block has
 * one.
 */
public class RequiredForOthersValidator extends Validator {

    public RequiredForOthersValidator(ViewType viewType, String message) {
        super(viewType, message);
    }

    @Override
    public boolean validate(ViewType viewType, boolean forViewValidation) {
        if (!isEmpty(viewType.getValue())) {
            return true;
        }
        for (LayoutFieldView other : viewType.getLayoutFieldView().getBlockView().getFieldViews()) {
            ViewType otherType = other.getViewType();
            // The field itself is skipped by identity, and fields without a view type are ignored,
            // so an otherwise empty block passes.
            if (otherType != null && otherType != viewType && !isEmpty(otherType.getValue())) {
                return false;
            }
        }
        return true;
    }
}
