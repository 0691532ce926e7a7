/*
 * A display row with a fixed contact icon and label that asks the host to open a contact picker
 * when tapped. It takes its text and icon from resources, not from the field model, and writes
 * nothing to the JSON output.
 */
package de.rendavia.mticket.fields;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.layoutfields.views.SimpleFieldView;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.tickeos.mobile.android.R;

public class ContactField extends ViewType
{
	private ImageView iconView;
	private TextView labelView;

	public ContactField(LayoutFieldView layoutFieldView)
	{
		super(layoutFieldView);
	}

	@Override
	public FieldView createView(LayoutInflater inflater, BaseLayoutField field)
	{
		// Inflated without attaching to the layout view, which only supplies layout parameters.
		View layout = inflater.inflate(R.layout.tickeos_layoutfield_display_icon, getLayoutView(), false);

		iconView = (ImageView) layout.findViewById(R.id.img_icon);
		iconView.setImageResource(R.drawable.tickeos_ic_fillwithcontactdata);

		labelView = (TextView) layout.findViewById(R.id.tickeos_layout_field_label);
		labelView.setText(R.string.tickeos_fillwithcontact);

		return new SimpleFieldView( (ViewGroup)layout );
	}

	@Override
	public void onViewClick(FieldView fieldView)
	{
		// The picker's result is not handled in this class.
		getHost().showContactPicker();
	}

	/**
	 * Left empty so that this row adds no key to the request JSON.
	 */
	@Override
	public void putJsonValue(JsonObject json, boolean ignoreLocalErrors, boolean saveFavourites)
	{
	}
}
