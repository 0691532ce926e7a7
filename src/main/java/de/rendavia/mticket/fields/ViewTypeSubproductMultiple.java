/*
 * Nests the form of a whole sub product inside a field. On view creation it loads the product
 * named by the field's identifier, builds a LayoutFieldView for each of its fields and drives them
 * through a ProductFieldHandler. Lifecycle, editability, events, values, validation and errors are
 * passed down, and notifications of event type 0 are passed up to the parent container. The
 * handler and the sub views exist only after createView.
 */
package de.rendavia.mticket.fields;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.layoutfields.ClientListRenderer;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.ProductFieldHandler;
import de.rendavia.mticket.layoutfields.SubproductResult;
import de.rendavia.mticket.layoutfields.ViewTypeCallback;
import de.rendavia.mticket.layoutfields.ViewTypeContainer;
import de.rendavia.mticket.layoutfields.fields.ZoneViewType;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.layoutfields.views.SimpleFieldView;
import de.rendavia.mticket.data.FormDataResult;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.data.extra.ExtraValue;
import de.rendavia.mticket.model.validation.ValidationError;
import de.rendavia.mticket.favorites.ProductDao;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the layout fields of a subproduct as a nested form.
 */
public class ViewTypeSubproductMultiple extends ViewType implements SubformOwner, ViewTypeContainer, ZoneViewType
{

	/**
	 * The inflated sub fields in layout order; null until createView has run.
	 */
	private ArrayList<LayoutFieldView> subViews;
	private ProductFieldHandler subform;
	private ProductIdentifier identifier;
	/**
	 * The raw JSON string last passed to setValue; putJsonValue does not update it.
	 */
	private String value;


	public ViewTypeSubproductMultiple(final LayoutFieldView layoutField)
	{
		super(layoutField);
	}

	@Override
	public ClientListRenderer getSubform()
	{
		return subform;
	}

	@Override
	public void onStart()
	{
		if (subform != null)
		{
			subform.onStart();
		}
	}

	@Override
	public void onPause()
	{
		// The subform pauses before this field's own pause, while onDestroy runs in the reverse
		// order.
		if (subform != null)
		{
			subform.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (subform != null)
		{
			subform.onDestroy();
		}
	}

	@Override
	public String getValue()
	{
		return value;
	}

	public void collectValues(Map<String, String> target, boolean legacy)
	{
		// Needs the subform. The summary's values are merged into target, and values already there
		// under the same keys are overwritten.
		FormDataResult result = subform.buildSummary(legacy);
		if (result.getValues() != null)
		{
			target.putAll(result.getValues());
		}
	}

	@Override
	public void setEditable(boolean editable)
	{
		if (subViews != null)
		{
			for (LayoutFieldView view : subViews)
			{
				// Each sub field is switched first, and then this field itself.
				view.getViewType().setEditable(editable);
			}
		}
		super.setEditable(editable);
	}


	@Override
	public void setValue(String value)
	{
		this.value = value;
		// The value must be non-null. "{}" counts as empty and is not parsed. Before createView
		// only the string is kept, because there is no subform yet to read it.
		if (!value.equals("{}"))
		{
			JsonObject json = new JsonParser().parse(value).getAsJsonObject();

			if (subform != null)
			{
				subform.readJson(json);
			}
		}
	}

	@Override
	public void putJsonValue(JsonObject content, boolean force, boolean onlyVisible)
	{
		if (subform != null)
		{
			// The subform writes into a fresh object, which goes under the field's name, as
			// setValue reads it back.
			JsonObject value = new JsonObject();
			subform.writeJson(value, force, onlyVisible);
			putJsonElement(content, value);
		}
	}

	@Override
	public boolean validate(boolean fill, List<SubproductResult> result)
	{
		// Validity comes entirely from the subform, and the result list is not filled here.
		return subform.validateAll(fill);
	}


	@Override
	public SubproductResult addResult(ValidationError error)
	{
		subform.addError(error);
		// The error is shown inside the subform, so no result is returned for this field.
		return null;
	}

	public void dispatchEvent(FieldView holder, String event, int input)
	{
		if (subViews != null)
		{
			for (LayoutFieldView view : subViews)
			{
				view.getViewType().dispatchEvent(holder, event, input);
			}
		}
	}

	public void setElements(ExtraValue extra)
	{
		// The single extra is wrapped in a list, the form the subform accepts.
		ArrayList<ExtraValue> list = new ArrayList<>();
		list.add(extra);
		subform.addExtraValues(list);
	}

	@Override
	public void notifyParent(ViewTypeCallback source)
	{
		// Only events of type 0 go up to the parent container; all others stop here.
		if (source.getEventType() == 0)
		{
			if (getParentContainer() != null)
			{
				getParentContainer().notifyParent(source);
			}
		}
	}

	@Override
	public FieldView createView(LayoutInflater inflater, BaseLayoutField baseField)
	{
		// The identifier is read once from the "identifier" entry of the field content and reused
		// on later view creations.
		if (identifier == null)
		{
			JsonElement el = getField().getContent().get("identifier");
			identifier = GsonProvider.getGson().fromJson(el, ProductIdentifier.class);
		}
		if (identifier != null)
		{
			final LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.tickeos_layoutfield_subproduct_multiple, getLayoutField(), false);
			CatalogItem item = ProductDao.loadProduct(getContext(), identifier);

			subViews = new ArrayList<>();
			for (BaseLayout layout : item.getLayouts())
			{
				for (BaseLayoutField field_ : layout.getFields())
				{
					LayoutFieldView field = new LayoutFieldView(getContext(), getHostFragment(), field_, this.getLayoutField().getBlockView());
					// Fields that did not inflate are left out of both the layout and subViews.
					if (field.isInflated())
					{
						ll.addView(field);
						subViews.add(field);
					}
				}
			}
			// The handler works on the same sub views and the listeners of this layout field. It
			// is activated and given this field as its container.
			subform = new ProductFieldHandler(getContext(), subViews, item, getLayoutField().getListeners());
			subform.setActive(true);
			subform.attachContainer(this);

			return new SimpleFieldView(ll);
		}
		return null;
	}

	public void bindHolder(FieldView holder)
	{
		// nothing to do
	}

	public void onDetachView()
	{
		// Nothing to do here
	}

	/**
	 * The zones the product asks for are those of this sub product.
	 */
	@Override
	public void setZoneListener(LayoutFieldView.ZoneListener listener)
	{
		if (identifier != null)
		{
			// The product is loaded again from the DAO and handed to the listener, but only once
			// an identifier is known.
			listener.onSelected(ProductDao.loadProduct(getContext(), identifier));
		}
	}
}
