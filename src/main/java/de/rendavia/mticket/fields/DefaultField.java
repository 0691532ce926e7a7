/*
 * A text field shown with the default layout, binding title and text (without additional info)
 * before arranging them.
 */
package de.rendavia.mticket.fields;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.DefaultFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.tickeos.mobile.android.R;

public class DefaultField extends TextField
{

	public DefaultField(LayoutFieldView layoutFieldView)
	{
		super(layoutFieldView);
	}

	@Override
	public FieldView createView(LayoutInflater inflater, BaseLayoutField field)
	{
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_default, getLayoutView(), false);
		// The default layout is used in place of the display layout that TextField inflates.
		DefaultFieldView fieldView = new DefaultFieldView(layout);
		bindTitle(fieldView, field);
		bindText(fieldView, field);
		// Must follow the bind calls, because it reads the hasTitle and hasText flags they set.
		arrangeViews(fieldView);
		return fieldView;
	}

}
