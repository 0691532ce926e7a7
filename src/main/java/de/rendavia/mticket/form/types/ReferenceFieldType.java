package de.rendavia.mticket.form.types;

import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.fieldtype.FieldType;

/**
 * A field that a ticket user fills (field type "reference"): its content's "ticket_role" names
 * the ticket user's value, which the ticket user field of its block sets.
 */
public class ReferenceFieldType extends FieldType {

    public ReferenceFieldType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }
}
