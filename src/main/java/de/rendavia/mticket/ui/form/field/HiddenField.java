/*
 * Visibility rule that reports its host field as hidden in every case.
 */
package de.rendavia.mticket.ui.form.field;

import de.rendavia.mticket.fields.ViewType;

public class HiddenField extends FieldController {

    public HiddenField(final ViewType host) {
        super(host);
    }

    @Override
    public boolean isFieldVisible() {
        return false;
    }

}
