package de.rendavia.mticket.fields;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.DefaultFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.tickeos.mobile.android.R;

/**
 * A field that shows its label and value in a row and takes its value in a dialog, which a tap on
 * the row opens. The dialog is built once, from {@link #buildDialog(AlertDialog.Builder)}.
 */
public abstract class BaseDialogField extends ViewType implements DialogViewType, DialogInterface.OnClickListener {

    private Dialog baseDialog;

    public BaseDialogField(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }

    public BaseDialogField(LayoutFieldView layoutFieldView, boolean displayOnly) {
        super(layoutFieldView, displayOnly);
    }

    @Override
    public FieldView createView(LayoutInflater inflater, BaseLayoutField field) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_default, getLayoutView(), false);
        FieldView fieldView = new DefaultFieldView(layout);
        fieldView.setLabel(getLabel());
        return fieldView;
    }

    /**
     * The label of the row and title of the dialog.
     */
    public String getLabel() {
        return getField().getLabel();
    }

    public AlertDialog.Builder buildDialog(AlertDialog.Builder builder) {
        return builder;
    }

    public Dialog createDialog() {
        return buildDialog(new AlertDialog.Builder(getContext()).setTitle(getLabel())).create();
    }

    @Override
    public Dialog getBaseDialog() {
        if (baseDialog == null) {
            baseDialog = createDialog();
        }
        return baseDialog;
    }

    /**
     * Forgets the built dialog; the next tap builds it again.
     */
    public void resetDialog() {
        baseDialog = null;
    }

    @Override
    public void onViewClick(FieldView fieldView) {
        getBaseDialog().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onConfirm();
        }
    }

    /**
     * The dialog's value was confirmed.
     */
    public void onConfirm() {
        hideError();
    }

    public void enableOkButton() {
    }

    public void disableOkButton() {
    }

    /**
     * Rebuilds the dialog's content after the field's configuration changed.
     */
    public void refreshContent() {
    }
}
