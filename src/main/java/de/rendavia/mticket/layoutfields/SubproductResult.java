package de.rendavia.mticket.layoutfields;

import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.model.validation.ValidationError;

/**
 * A server error of a field that has no place of its own to show it, with the field.
 */
public class SubproductResult {

    private final ViewType viewType;
    private final ValidationError error;

    public SubproductResult(ViewType viewType, ValidationError error) {
        this.viewType = viewType;
        this.error = error;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public ValidationError getError() {
        return error;
    }
}
