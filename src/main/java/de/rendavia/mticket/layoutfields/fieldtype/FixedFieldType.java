package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "fixed": a value the product fixes, such as the product itself.
 */
public class FixedFieldType extends FieldType {

    public FixedFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }
}
