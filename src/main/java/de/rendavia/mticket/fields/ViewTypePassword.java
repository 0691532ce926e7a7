/*
 * A text field type for passwords. configure masks the input and gives the surrounding text input
 * layout a toggle to show or hide it, and then binds this type to the view.
 */
package de.rendavia.mticket.fields;

import android.text.InputType;

import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.DefaultFieldView;
import de.rendavia.mticket.favorite.BaseLayoutField;

public class ViewTypePassword extends ViewTypeEditText
{

	public ViewTypePassword(final LayoutFieldView layoutField)
	{
		super(layoutField);
	}

	@Override
	public void configure(DefaultFieldView field, BaseLayoutField baseField)
	{
		field.getTextInputLayout().setPasswordVisibilityToggleEnabled(true);
		field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		field.attach(this);
	}

}
