package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field of type "credit_amount": the amount of credit to buy.
 */
public class CreditAmountFieldType extends FieldType {

    public CreditAmountFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }
}
