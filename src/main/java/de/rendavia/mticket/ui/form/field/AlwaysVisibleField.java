/*
 * Visibility rule that reports its host field as visible in every case, with no checks.
 */
package de.rendavia.mticket.ui.form.field;

import de.rendavia.mticket.fields.ViewType;

public class AlwaysVisibleField extends FieldController {

    public AlwaysVisibleField(final ViewType host) {
        super(host);
    }

    @Override
    public boolean isFieldVisible() {
        return true;
    }

}
