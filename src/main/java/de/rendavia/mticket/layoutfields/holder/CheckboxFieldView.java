package de.rendavia.mticket.layoutfields.holder;

import android.view.ViewGroup;
import android.widget.CompoundButton;

import de.rendavia.mticket.fields.CheckboxField;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.tickeos.mobile.android.R;

/**
 * Views of a checkbox field: the check box, its label and the error text. A tap on the row
 * toggles the field, so the check box itself takes no taps.
 */
public class CheckboxFieldView extends FieldView {

    private final CompoundButton checkBox;

    public CheckboxFieldView(ViewGroup layout, CheckboxField field) {
        super(layout);
        titleView = layout.findViewById(R.id.tickeos_layout_field_label);
        valueView = layout.findViewById(R.id.tickeos_layout_field_value);
        errorView = layout.findViewById(R.id.tickeos_layout_field_error);
        checkBox = layout.findViewById(R.id.tickeos_layout_field_checkbox);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setEnabled(boolean enabled) {
        getView().setEnabled(enabled);
        checkBox.setEnabled(enabled);
    }
}
