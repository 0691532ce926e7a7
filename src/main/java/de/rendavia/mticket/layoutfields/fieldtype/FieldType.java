package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.fields.TextField;
import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * The kind of a form field, chosen by the field's "type". It creates the view type that shows
 * the field. Unless a kind chooses otherwise, the field is shown as read-only text: its label and
 * its "text" content.
 */
public abstract class FieldType {

    protected final LayoutFieldView layoutFieldView;

    protected FieldType(LayoutFieldView layoutFieldView) {
        this.layoutFieldView = layoutFieldView;
    }

    public LayoutFieldView getLayoutFieldView() {
        return layoutFieldView;
    }

    public ViewType createViewType() {
        return new TextField(layoutFieldView);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
