package de.rendavia.mticket.fields;

import android.view.View;

/**
 * Focus listener that clears the secondary edit text of a {@link DateFieldController}
 * when it gains focus.
 */
public class ClearOnFocusListener implements View.OnFocusChangeListener {

    public final DateFieldController field;

    public ClearOnFocusListener(final DateFieldController field) {
        this.field = field;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {

        // Only focus gain acts here. Losing focus leaves the secondary text as it is, with no zero
        // padding.
        if (hasFocus) {
            DateFieldController.getSecondaryEditText(field).getEditableText()
                    .clear();
        }
    }

}
