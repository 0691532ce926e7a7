/*
 * An editable text field that shows its label and text and commits the entered value when the
 * input loses focus. Whitespace is removed before the value is compared and committed.
 */
package de.rendavia.mticket.fields;

import android.text.TextUtils;
import android.view.View;

import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.DefaultFieldView;
import de.rendavia.mticket.favorite.BaseLayoutField;

public class EditableTextField extends ViewTypeEditText
{

	public EditableTextField(LayoutFieldView layoutFieldView)
	{
		super(layoutFieldView);
	}

	@Override
	public void bindView(final DefaultFieldView fieldView, BaseLayoutField field)
	{
		// isGraphic is false for a label of only whitespace, which then leaves the title unset.
		if (field.getLabel() != null && TextUtils.isGraphic(field.getLabel()))
		{
			fieldView.setTitle(field.getLabel());
		}

		bindText(fieldView, field);

		fieldView.getValueView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Nothing is committed while typing; the value is read only when focus leaves the
				// view.
				if (!hasFocus) {
					// whitespace is stripped from the entered value
					String val = fieldView.getValueView().getText().toString().replaceAll("\\s", "");

					// An input of "12 34" becomes "1234"; when that equals the current value,
					// nothing is updated.
					if (!val.equals(getValue()))
					{
						// A changed value hides any error that is still shown.
						fieldView.setErrorVisibility(View.GONE);

						if (fieldView.getValueView() != null)
						{
							// The cleaned value is written back so the view shows what was
							// committed.
							fieldView.getValueView().setText(val);
						}

						updateValue(val, false);
					}
				}
			}
		});
	}
}
