package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.fields.ProductVoucherField;
import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "voucher": a voucher code, entered on the voucher screen.
 */
public class VoucherFieldType extends FieldType {

    public VoucherFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }

    @Override
    public ViewType createViewType() {
        return new ProductVoucherField(layoutFieldView);
    }
}
