/*
 * A read-only display field that binds a title, a text and an optional additional-info button from
 * the field content, then shows or hides the title and value rows by which of them exist. The bind
 * methods set hasTitle and hasText, and arrangeViews reads them, so binding has to come first.
 * setText handles type 1 (show a value) and type 2 (show an error). JSON output and clicks go to
 * an optional FieldBehavior, and text is shown as HTML when the content's "html" flag is true.
 */
package de.rendavia.mticket.fields;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.behavior.FieldBehavior;
import de.rendavia.mticket.layoutfields.views.DefaultFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.text.DeviceInfo;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

public class TextField extends ViewType implements Listener
{
	/**
	 * Null until setBehavior runs, and while it is null putJsonValue and onViewClick do nothing.
	 */
	private FieldBehavior behavior;
	private static final String TAG = "ViewTypeDisplayText";

	/**
	 * Set to true by the bind methods and by onValueChanged, and read by arrangeViews to choose
	 * which rows are visible.
	 */
	public boolean hasText;
	public boolean hasTitle;

	public TextField(LayoutFieldView layoutFieldView)
	{
		super(layoutFieldView, true);
	}


	@Override
	public FieldView createView(LayoutInflater inflater, BaseLayoutField field)
	{
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_display, getLayoutView(), false);
		DefaultFieldView fieldView = new DefaultFieldView(layout);

		bindTitle(fieldView, field);
		bindText(fieldView, field);
		bindAdditionalInfo(fieldView, field);
		arrangeViews(fieldView);
		return fieldView;
	}

	/**
	 * Binds the <i>text</i> property of the field content, as HTML if the <i>html</i> property is set, as plain text otherwise.
	 * @param fieldView
	 * @param field
	 */
	public void bindText(FieldView fieldView, BaseLayoutField field)
	{
		if (field.getContent().has("text"))
		{
			JsonElement content = field.getContent().get("text");
			// A JSON null "text" leaves the view unchanged and hasText false.
			if (!GsonProvider.isJsonNull(content))
			{
				if (isHtml())
				{
					fieldView.setText(Html.fromHtml(content.getAsString()));
				}
				else
				{
					fieldView.setText(content.getAsString());
				}
				hasText = true;
			}
		}
	}

	/**
	 * Binds the label of the field, but only if it is graphically displayable text.
	 * @param fieldView
	 * @param field
	 */
	public void bindTitle(FieldView fieldView, BaseLayoutField field)
	{
		if (field.getLabel() != null && TextUtils.isGraphic(field.getLabel()))
		{
			fieldView.setTitle(field.getLabel());
			hasTitle = true;
		}
	}

	@Override
	public void onValueChanged(String newValue)
	{
		// hasText is set first so that the arrangeViews call inside setText shows the value row.
		hasText = true;
		setText(getFieldView(), newValue, 1);
	}

	@Override
	public boolean isEditable()
	{
		return false;
	}

	public boolean isHtml()
	{
		// A missing or JSON null "html" means plain text.
		if (getField().getContent().has("html"))
		{
			JsonElement html = getField().getContent().get("html");
			if (!GsonProvider.isJsonNull(html))
			{
				return html.getAsBoolean();
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	@Override
	public JsonElement getJsonValue()
	{
		// A missing or JSON null "text" gives an empty string primitive.
		if (getField().getContent().has("text"))
		{
			JsonElement html = getField().getContent().get("text");
			if (!GsonProvider.isJsonNull(html))
			{
				return html;
			}
			else
			{
				return new JsonPrimitive("");
			}
		}
		else
		{
			return new JsonPrimitive("");
		}
	}

	public void arrangeViews(FieldView fieldView)
	{
		// Title only hides the value row; text only hides the title and left-aligns the value;
		// both present, or neither, shows both rows with the value aligned right.
		if (hasTitle && !hasText)
		{
			fieldView.setTitleVisibility(View.VISIBLE);
			fieldView.setValueVisibility(View.GONE);
		}
		else if (hasText && !hasTitle)
		{
			fieldView.setTitleVisibility(View.GONE);
			fieldView.setValueVisibility(View.VISIBLE);
			fieldView.getValueView().setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		else
		{
			fieldView.setTitleVisibility(View.VISIBLE);
			fieldView.setValueVisibility(View.VISIBLE);
			fieldView.getValueView().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}

	@Override
	public void putJsonValue(JsonObject json, boolean ignoreLocalErrors, boolean saveFavourites)
	{
		FieldBehavior behavior = getBehavior();
		LogCat.v(TAG, "putJsonValue behavior=" + behavior + " json= " + json + " ignoreLocalErrors= " + ignoreLocalErrors + " saveFavourites=" + saveFavourites);
		// Without a behavior this field writes nothing into the JSON.
		if (behavior != null)
		{
			behavior.putJsonValue(this, json, ignoreLocalErrors, saveFavourites);
		}
	}

	@Override
	public void onViewClick(FieldView fieldView)
	{
		FieldBehavior behavior = getBehavior();
		LogCat.v(TAG, "onViewClick behavior=" + behavior);
		if (behavior != null)
		{
			behavior.onViewClick(this);
		}
	}

	@Override
	public void setText(FieldView fieldView, String jsonValue, int type)
	{
		// type 1 shows the value, type 2 shows an error
		if (type == 1)
		{
			if (isHtml())
			{
				fieldView.setText(Html.fromHtml(jsonValue));
			}
			else
			{
				fieldView.setText(jsonValue);
			}
			// Restores the primary text color, and the error is cleared, whenever a value is
			// shown.
			fieldView.setTextColor(DeviceInfo.getThemeColor(getContext(), android.R.attr.textColorPrimary));

			fieldView.setError(null);
			fieldView.setErrorVisibility(View.GONE);

			// Re-arranges the rows because hasText may have just become true.
			arrangeViews(fieldView);
		}
		else if (type == 2)
		{
			fieldView.setErrorColor(DeviceInfo.getThemeColor(getContext(), R.attr.tickeos_text_color_error));
			fieldView.setError(jsonValue);
			fieldView.setErrorVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onErrorChanged(String error)
	{
	}

	@Override
	public void setBehavior(FieldBehavior behavior)
	{
		LogCat.w(TAG, "setBehavior behavior=" + behavior);
		this.behavior = behavior;
	}

	@Nullable
	public FieldBehavior getBehavior()
	{
		LogCat.v(TAG, "getBehavior mBehavior=" + behavior);
		return this.behavior;
	}


	public void bindAdditionalInfo(FieldView fieldView, BaseLayoutField field)
	{
		if (field.getContent().has("additional_info"))
		{
			final JsonElement content = field.getContent().get("additional_info");
			if (!GsonProvider.isJsonNull(content))
			{
				// Layouts without an additional-info view skip the button entirely.
				if (fieldView.getAdditionalInfoView() == null)
				{
					return;
				}
				fieldView.getAdditionalInfoView().setVisibility(View.VISIBLE);
				fieldView.getAdditionalInfoView().setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// The tap is tracked before the dialog is built.
						Tracker.getInstance().trackButtonEvent(getContext().getString(R.string.tickeos_tracking_product_button_additional_info));
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

						LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// The display layout is inflated again as the dialog body, with no parent.
						View customView = inflater.inflate(R.layout.tickeos_layoutfield_display, null);
						builder.setView(customView);

						builder.setPositiveButton(R.string.dialog_set, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});

						AlertDialog dialog = builder.create();
						dialog.show();

						// The views are looked up only after show, once the dialog has installed
						// its custom view.
						View divider = dialog.findViewById(R.id.tickeos_layout_field_divider);
						TextView label = (TextView) dialog.findViewById(R.id.tickeos_layout_field_label);

						// The additional info is always shown as HTML, whatever the "html" flag
						// says.
						label.setText(Html.fromHtml(content.getAsString()));
						divider.setVisibility(View.GONE);
					}
				});
			}
		}
	}

}
