/*
 * Checkbox that switches the personal fields of its block between hidden and shown: a checked box
 * hides them. setValue, refreshState and clicks all route to updateChildVisibility, which collects
 * the block's PersonalFieldType views once and reuses that list afterwards. Unchecking while
 * contacts permission is granted opens a dialog whose negative button starts the contact picker.
 */
package de.rendavia.mticket.fields;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.fieldtype.PersonalFieldType;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Map;

public class PersonalCheckboxField extends BaseCheckboxField implements PersonalField {

	private boolean initialized = false;
	private final ArrayList<LayoutFieldView> children = new ArrayList<>();

	public PersonalCheckboxField(final LayoutFieldView layoutField) {
		super(layoutField);
	}

	@Override
	public void applyValues(final Map<String, String> values, final boolean update) {
		// nothing to do here
	}

	@Override
	public void onViewClick(FieldView holder) {
		super.onViewClick(holder);
		// show dialog when not checked and the user has contacts permission
		if (!isChecked() && AppUtils.hasContactsPermission(getContext())) {
			getDialog().show();
			final TextView labelView = (TextView) getDialog().findViewById(R.id.dialog_error);
			if (labelView != null) {
				if (hasError()) {
					labelView.setText(getErrorMessage());
					labelView.setVisibility(View.VISIBLE);
				} else {
					labelView.setVisibility(View.GONE);
				}
			} else {
				LogCat.w("ViewTypeDialogCheckbox", "could not find error text view in dialog");
			}
		}
	}

	@Override
	public void setValue(final String value) {
		// Value must be non-null. Plain booleans apply directly; "{}" counts as checked and any
		// other text as unchecked, e.g. "{}" stores "true" and hides the personal fields.
		if (value.equals("true") || value.equals("false")) {
			updateChildVisibility(Boolean.parseBoolean(value));
			updateValue(value, true);
		} else {
			if (value.equals("{}")) {
				updateChildVisibility(true);
				updateValue("true", true);
			} else {
				updateChildVisibility(false);
				updateValue("false", true);
			}
		}
	}

	@Override
	public void refreshState() {
		updateChildVisibility(isChecked());
	}

	@Override
	public void restoreChecked() {
		// Starts checked regardless of the model content, so personal fields begin hidden.
		getHolder().setChecked(true);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the negative button acts: it closes the dialog before opening the contact picker.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			dialog.dismiss();
			getHost().showContactPicker();
		}
	}

	@Override
	public boolean isUnchecked() {
		return !isChecked();
	}

	// hides or shows the personal fields of the block; collects them on first use
	private void updateChildVisibility(final boolean hidden) {
		// hidden is the checked state, so true maps to GONE.
		final int vis = hidden ? View.GONE : View.VISIBLE;

		// The first call fixes the child list; fields added to the block afterwards are not picked
		// up by later calls.
		if (!initialized) {
			initialized = true;
			for (LayoutFieldView child : getLayoutField().getBlockView().getFieldViews()) {
				if (child.getFieldType() instanceof PersonalFieldType) {
					child.setVisibility(vis);
					child.getViewType().resetStyle();
					children.add(child);
				} else {
					LogCat.w("ViewTypeCheckBoxPersonalization", "setChildVisibility: viewType=" + child.getViewType());
				}
			}
		} else {
			for (LayoutFieldView child : children) {
				child.setVisibility(vis);
				child.getViewType().resetStyle();
			}
		}
	}
}
