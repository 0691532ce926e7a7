package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "payment_property": data the payment method needs.
 */
public class PaymentPropertyFieldType extends FieldType {

    public PaymentPropertyFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }
}
