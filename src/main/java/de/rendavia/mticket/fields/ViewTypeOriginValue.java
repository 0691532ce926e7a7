/*
 * A field type without a view whose value still travels with the form. The value is written to
 * JSON only when all fields are requested, not only visible ones. It is kept across state saving
 * through a single Bundle entry.
 */
package de.rendavia.mticket.fields;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.google.gson.JsonObject;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.favorite.BaseLayoutField;
import util.ClassNames;

public class ViewTypeOriginValue extends ViewType
{

	/**
	 * The Bundle key is built from this class's name with a fixed suffix, and saveState and
	 * restoreState must both use this same key.
	 */
	private static final String originValueTagKey = ClassNames.buildName(
			ViewTypeOriginValue.class, new StringBuilder(), ".TAG_ORIGIN_VALUE");

	public ViewTypeOriginValue(final LayoutFieldView layoutField)
	{
		super(layoutField);
	}

	@Override
	public void putJsonValue(JsonObject content, boolean forceValue, boolean onlyVisible)
	{
		// Nothing is written when only visible fields are requested, because this field has no
		// visible part.
		if (!onlyVisible)
		{
			putValue(content, getValue());
		}
	}

	@Override
	public void saveState(final Bundle bundle)
	{
		if (getValue() != null)
		{
			bundle.putString(tagKey(ViewTypeOriginValue.class, originValueTagKey), getValue());
		}
	}

	@Override
	public void restoreState(final Bundle bundle)
	{
		String originValue = bundle.getString(tagKey(ViewTypeOriginValue.class, originValueTagKey));
		// If the Bundle has no such entry, the current value is left as it is.
		if (originValue != null)
		{
			restoreValue(originValue);
		}
	}

	@Override
	public FieldView createView(LayoutInflater inflater, BaseLayoutField baseField)
	{
		return null;
	}

	@Override
	public void onViewClick(FieldView holder)
	{
	}

	@Override
	public void setText(FieldView fieldView, String text, int type)
	{
	}
}
