package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "voucher": a voucher code.
 */
public class VoucherFieldType extends FieldType {

    public VoucherFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }
}
