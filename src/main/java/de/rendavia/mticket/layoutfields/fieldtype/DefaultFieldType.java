package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of an unknown or missing type.
 */
public class DefaultFieldType extends FieldType {

    public DefaultFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }
}
