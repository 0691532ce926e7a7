/*
 * Base for visibility rules: holds the host ViewType and leaves the decision to isFieldVisible in
 * subclasses.
 */
package de.rendavia.mticket.ui.form.field;

import de.rendavia.mticket.fields.ViewType;

public abstract class FieldController {

    private final ViewType host;

    public FieldController(final ViewType host) {
        this.host = host;
    }

    public ViewType getHost() {
        return host;
    }

    public abstract boolean isFieldVisible();
}
