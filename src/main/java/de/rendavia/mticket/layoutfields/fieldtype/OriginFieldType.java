package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.fields.ViewTypeOriginValue;
import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "origin": where the purchase was started from.
 */
public class OriginFieldType extends FieldType {

    public OriginFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }

    /**
     * Shows the origin value, sent without a view.
     */
    @Override
    public ViewType createViewType() {
        return new ViewTypeOriginValue(layoutFieldView);
    }
}
