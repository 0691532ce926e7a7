package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "product": a product reference.
 */
public class ProductFieldType extends FieldType {

    public ProductFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }
}
