/*
 * Backs a required checkbox or switch form field with a CheckboxFieldView holder, which createView
 * builds and stores. The checked state moves between the holder, the field value, saved instance
 * state and the JSON body as a boolean. Most methods read the holder directly, so createView must
 * run before saveState, resetStyle, isChecked, putJsonValue, onViewClick or restoreState.
 */
package de.rendavia.mticket.fields;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.holder.CheckboxFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.layoutfields.validator.LocationValidator;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.text.DeviceInfo;
import de.tickeos.mobile.android.R;

/**
 * Class for Switches/Checkboxes.
 */
public class CheckboxField extends ViewType {
	/**
	 * Saved-state key for the checked flag, scoped further by stateKey with this class.
	 */
	private static final String STATE_KEY = CheckboxField.class.getName() + ".IS_CHECKED";
	private CheckboxFieldView holder;

	public CheckboxField(final LayoutFieldView layoutField) {
		super(layoutField);
		initCheckBox();
	}

	private void initCheckBox() {
		// Adds the checkbox error validator only when the field is required and no
		// LocationValidator is registered yet, so repeated setup never stacks duplicates.
		if (needsRequiredValidator() && getValidators().indexOfType(LocationValidator.class) < 0) {
			String errorMessage = getContext().getString(R.string.validator_checkbox);
			getValidators().add(new LocationValidator(this, errorMessage));
		}
	}

	@Override
	public void saveState(Bundle bundle) {
		bundle.putBoolean(stateKey(CheckboxField.class, STATE_KEY), holder.isChecked());
	}

	@Override
	public void clearState() {
		// no content
	}

	@Override
	public boolean allowsEmpty() {
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (holder != null) {
			holder.setEnabled(enabled);
		}
	}

	@Override
	public void resetStyle() {
		super.resetStyle();
		// Hides the error label that setText shows with state 2, and gives it the primary theme
		// text color again.
		holder.setLabelVisibility(View.GONE);

		final int textColor = DeviceInfo.getThemeColor(getContext(), android.R.attr.textColorPrimary);
		if (holder.getLabelView() != null) {
			holder.getLabelView().setTextColor(textColor);
		}
	}

	public void restoreChecked() {
		// Applies the model's "checked" flag only when present, so a model without it leaves the
		// view's default state.
		if (getFieldModel().getContent().has("checked")) {
			setValue(String.valueOf(getFieldModel().getContent().get("checked").getAsBoolean()));
		}
	}

	@Override
	public CheckboxFieldView createView(final LayoutInflater inflater, BaseLayoutField layoutField) {
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.tickeos_layoutfield_checkbox, getLayoutField(), false);
		holder = new CheckboxFieldView(layout, this);
		holder.setLabel(layoutField.getLabel());
		restoreChecked();
		return holder;
	}

	public boolean isChecked() {
		return holder.isChecked();
	}

	public CheckboxFieldView getHolder() {
		return holder;
	}

	@Override
	public FieldView getViewHolder() {
		return holder;
	}

	@Override
	public void putJsonValue(JsonObject jsonBody, boolean isPush, boolean isFinish) {
		boolean value;
		value = holder.isChecked();
		putJsonElement(jsonBody, new JsonPrimitive(value));
	}

	@Override
	public void onViewClick(final FieldView view) {
		resetStyle();
		// Toggles by setting the opposite of the current checked state; resetStyle runs first so
		// an error label from an earlier failed check disappears.
		setValue(String.valueOf(!holder.isChecked()));
	}

	@Override
	public void setText(final FieldView view, String value, int state) {
		// State 1 with a non-empty value sets the checkbox (any text other than "true" unchecks
		// it); state 2 shows the value as label text; every other state is ignored.
		if (state == 1 && value != null && value.length() > 0) {
			holder.setChecked(Boolean.parseBoolean(value));
		} else if (state == 2) {
			view.setLabelVisibility(View.VISIBLE);
			view.setText(value);
		}
	}

	@Override
	public boolean validate(boolean first) {
		// CheckBox is always fine if it is initial check
		if (first) {
			return false;
		}
		// Returns the negation of the parsed value, so "true" gives false and any other value
		// gives true.
		return !(Boolean.parseBoolean(getValue(first)));
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		// A missing key reads as false, so the box is restored unchecked.
		boolean value = savedInstanceState.getBoolean(stateKey(CheckboxField.class, STATE_KEY));
		applyValue(String.valueOf(value));
		setText(holder, String.valueOf(value), 1);
	}

}
