package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "subproduct": the choice of a sub-product, e.g. a tariff level.
 */
public class SubproductFieldType extends FieldType {

    public SubproductFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }
}
