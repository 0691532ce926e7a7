package de.rendavia.mticket.fields;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.tickeos.mobile.android.R;

/**
 * Checkbox that may ask in a dialog whether the data of a contact are to be used; the negative
 * button of the dialog opens the contact picker.
 */
public abstract class BaseCheckboxField extends CheckboxField implements DialogInterface.OnClickListener {

    private AlertDialog dialog;

    public BaseCheckboxField(LayoutFieldView layoutField) {
        super(layoutField);
    }

    /**
     * The dialog, built on first use. Its view holds the error text ({@code dialog_error}).
     */
    public AlertDialog getDialog() {
        if (dialog == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog_view_wrapper, (ViewGroup) null, false);
            dialog = new AlertDialog.Builder(getContext())
                    .setTitle(getField().getLabel())
                    .setMessage(R.string.tickeos_fillwithcontact)
                    .setView(view)
                    .setPositiveButton(R.string.dialog_cancel, this)
                    .setNegativeButton(R.string.tickeos_fillwithcontact, this)
                    .create();
        }
        return dialog;
    }

    /**
     * The host that opens the contact picker.
     */
    public de.rendavia.mticket.ActivityHost getHost() {
        return getHostFragment();
    }

    public abstract void refreshState();

    public abstract boolean isUnchecked();
}
