/*
 * A field type that has no value and shows no view. Key and value setters are ignored, the value
 * reads as an empty string, nothing is written to JSON and the field is never required.
 */
package de.rendavia.mticket.fields;

import android.view.LayoutInflater;

import com.google.gson.JsonObject;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.SubproductResult;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.model.validation.ValidationError;

public class ViewTypeNoInput extends ViewType
{

	public ViewTypeNoInput(final LayoutFieldView layoutField)
	{
		super(layoutField);
	}

	@Override
	public void setKey(String key)
	{
		// field has no value
	}

	@Override
	public String getValue()
	{
		return "";
	}

	@Override
	public void setValue(String value)
	{
		// field has no value
	}

	@Override
	public void putJsonValue(JsonObject content, boolean forceValue, boolean onlyVisible)
	{
		// field has no value
	}

	@Override
	public boolean isRequired()
	{
		return false;
	}

	@Override
	public SubproductResult addResult(ValidationError error)
	{
		// Validation errors are still reported, wrapped in a result that is bound to this field.
		return new SubproductResult(this, error);
	}

	@Override
	public FieldView createView(LayoutInflater inflater, BaseLayoutField baseField)
	{
		// No view is built for this field type, and clicks and text updates do nothing.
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
