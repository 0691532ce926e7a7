/*
 * A text row with an icon that is loaded asynchronously from the id in "icon_resource_identifier".
 * createView starts the load, setIconFromStream puts a received stream into the icon view, and
 * release drops any load still pending. Title, text and additional info are bound as in TextField.
 */
package de.rendavia.mticket.fields;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.DefaultFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.tickeos.mobile.android.R;

import java.io.InputStream;

public class IconField extends TextField implements TickeosLibraryInternal.ResourceCallback
{
	/**
	 * Assigned in createView before the load starts, so a stream that arrives later has a view to
	 * fill.
	 */
	private ImageView iconView;

	public IconField(LayoutFieldView layoutFieldView)
	{
		super(layoutFieldView);
	}

	@Override
	public FieldView createView(LayoutInflater inflater, BaseLayoutField field)
	{
		// The id is read from this field's own model, not from the passed field.
		JsonElement iconId = getField().getContent().get("icon_resource_identifier");
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_display_icon, getLayoutView(), false);

		iconView = (ImageView) layout.findViewById(R.id.img_icon);

		// A missing or JSON null id clears the icon instead of loading one.
		if (!GsonProvider.isJsonNull(iconId))
		{
			String resourceId = iconId.getAsString();
			TickeosLibraryInternal.loadResourceAsync(getContext(), this, resourceId, this);
		}
		else
		{
			iconView.setImageDrawable(null);
		}


		DefaultFieldView fieldView = new DefaultFieldView(layout);

		bindTitle(fieldView, field);
		bindText(fieldView, field);
		bindAdditionalInfo(fieldView, field);
		arrangeViews(fieldView);

		return fieldView;
	}

	@Override
	public void release()
	{
		// Removes this field's pending resource request.
		TickeosLibraryInternal.removePendingResource(this);
	}

	public void setIconFromStream(String resourceId, @Nullable InputStream inputStream)
	{
		// A null stream leaves the current icon unchanged.
		if (inputStream != null)
		{
			// The drawable is decoded from the stream with an empty source name.
			Drawable drawable = Drawable.createFromStream(inputStream, "");
			iconView.setImageDrawable(drawable);
		}
	}
}
