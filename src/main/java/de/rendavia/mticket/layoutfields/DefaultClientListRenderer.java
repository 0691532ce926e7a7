package de.rendavia.mticket.layoutfields;

import android.content.Context;

import de.rendavia.mticket.model.validation.ValidationError;

import java.util.List;

/**
 * A form that belongs to no product, e.g. the consents of the summary or the data of a payment
 * method.
 */
public class DefaultClientListRenderer extends ClientListRenderer {

    private FieldIdent fieldIdent;

    /**
     * @param listener a change listener registered with every field, may be null
     */
    public DefaultClientListRenderer(Context context, List<LayoutBlockView> blocks, List<LayoutFieldView> fields,
                                     LayoutFieldView.FieldChangeListener listener) {
        super(context, blocks, fields);
        if (listener != null) {
            addListener(listener);
        }
        initialize();
    }

    /**
     * Names the field of the form that others fill in, e.g. a scanned card number.
     */
    public void setFieldIdent(FieldIdent fieldIdent) {
        this.fieldIdent = fieldIdent;
    }

    public FieldIdent getFieldIdent() {
        return fieldIdent;
    }

    /**
     * Shows the errors the backend reported, each on the field it names.
     */
    public void applyJson(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            addError(error);
        }
    }
}
