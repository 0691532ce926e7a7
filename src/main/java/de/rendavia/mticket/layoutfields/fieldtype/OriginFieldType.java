package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "origin": where the purchase was started from.
 */
public class OriginFieldType extends FieldType {

    public OriginFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }
}
