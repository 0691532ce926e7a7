/*
 * A text field that reads its content from the "value" key instead of "text", both when binding
 * the view and when reporting its JSON value.
 */
package de.rendavia.mticket.fields;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.favorite.BaseLayoutField;

public class CreditField extends TextField
{

	public CreditField(LayoutFieldView layoutFieldView)
	{
		super(layoutFieldView);
	}

	@Override
	public JsonElement getJsonValue()
	{
		// Unlike TextField, a missing key gives JsonNull instead of an empty string.
		if (getField().getContent().has("value"))
		{
			// The stored element is returned as is, even when it is a JSON null.
			return getField().getContent().get("value");
		}
		else
		{
			return JsonNull.INSTANCE;
		}
	}

	@Override
	public void bindText(FieldView fieldView, BaseLayoutField field)
	{
		if (field.getContent().has("value"))
		{
			JsonElement element = field.getContent().get("value");
			// hasText is set whenever "value" is present and the element is neither Java null nor JsonNull.
			if (element != null && !element.isJsonNull())
			{
				LogCat.v("ViewTypeCustomerCredit", "Value: " + element);

				// getAsString throws for a JSON object or array, so "value" is expected to be a
				// primitive.
				fieldView.setText(element.getAsString());

				hasText = true;
			}
		}
	}

}
