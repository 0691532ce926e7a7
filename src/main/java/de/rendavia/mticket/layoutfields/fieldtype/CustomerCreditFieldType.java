package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.fields.CreditField;
import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "customer_credit": the credit of the customer.
 */
public class CustomerCreditFieldType extends FieldType {

    public CustomerCreditFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }

    /**
     * Shows the customer's credit, shown read-only.
     */
    @Override
    public ViewType createViewType() {
        return new CreditField(layoutFieldView);
    }
}
