package de.rendavia.mticket.fields;

import android.text.Editable;
import android.view.View;

/**
 * Focus listener for the primary edit text of a {@link DateFieldController}.
 * <ul>
 * <li>On focus gained, clears the edit text.</li>
 * <li>On focus lost, zeroes the edit text of this field, if it has a number between 1 and 9 inclusive.</li>
 * </ul>
 */
public class ZeroPadFocusListener implements View.OnFocusChangeListener {

    public final DateFieldController field;

    public ZeroPadFocusListener(final DateFieldController field) {
        this.field = field;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        final Editable text = DateFieldController.getPrimaryEditText(field)
                .getEditableText();

        // Clearing on focus gain means the user always types a fresh value instead of editing the
        // old digits.
        if (hasFocus) {
            text.clear();
        } else {
            // Only a single character is padded, e.g. "7" becomes "07". "0" and text that doesn't
            // parse (returned as -1) are left unchanged.
            if (text.length() == 1) {
                final int value = DateFieldController.parseFieldValue(field, text, -1);

                if (value >= 1 && value <= 9) {
                    text.insert(0, "0");
                }
            }
        }
    }

}
