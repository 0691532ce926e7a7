package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.fields.ViewTypeSubproductMultiple;
import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "subproduct": a sub-product, e.g. a tariff level. One named by the content's
 * "identifier" shows its form nested in the product's form.
 */
public class SubproductFieldType extends FieldType {

    public SubproductFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }

    @Override
    public ViewType createViewType() {
        if (layoutFieldView.getFieldModel().getContent().has("identifier")) {
            return new ViewTypeSubproductMultiple(layoutFieldView);
        }
        return super.createViewType();
    }
}
