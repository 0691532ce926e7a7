/*
 * An edit-text field type that accepts numeric keyboard input only. configure sets the input type
 * before it binds this type to the field view.
 */
package de.rendavia.mticket.fields;

import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.DefaultFieldView;
import de.rendavia.mticket.favorite.BaseLayoutField;

public class ViewTypeNumberInput extends ViewTypeEditText
{

	public ViewTypeNumberInput(final LayoutFieldView layoutField)
	{
		super(layoutField);
	}

	@Override
	public void configure(DefaultFieldView field, BaseLayoutField baseField)
	{
		field.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		field.attach(this);
	}
}
