package de.rendavia.mticket.layoutfields.fieldtype;

import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * Field about the customer: personalization properties, consents, account fields and connected clients.
 */
public class CustomerFieldType extends FieldType implements PersonalFieldType {

    public CustomerFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }
}
