package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.fields.RemovableProductItem;
import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "product": a product of the cart, as the summary shows it.
 */
public class ProductFieldType extends FieldType {

    public ProductFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }

    @Override
    public ViewType createViewType() {
        return new RemovableProductItem(layoutFieldView);
    }
}
