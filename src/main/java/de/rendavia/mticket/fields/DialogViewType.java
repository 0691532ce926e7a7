package de.rendavia.mticket.fields;

import android.app.Dialog;

/**
 * A field that takes its value in a dialog.
 */
public interface DialogViewType {

    Dialog getBaseDialog();
}
