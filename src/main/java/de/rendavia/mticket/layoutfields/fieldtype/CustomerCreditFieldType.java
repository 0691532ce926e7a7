package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "customer_credit": the credit of the customer.
 */
public class CustomerCreditFieldType extends FieldType {

    public CustomerCreditFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }
}
