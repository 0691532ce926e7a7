/*
 * Lets the user enter a number of zones in a dialog built around a ZoneCompoundView. readConfig
 * reads count, required count, content type and length limits from layout content, first from the
 * field itself and again whenever onSelected receives a different product, rebuilding the view.
 * The view is the source of the value: getValue reads it, and putJsonValue sends its
 * comma-separated zones as a JSON string array. ZoneSizeRule checks the required count, and
 * ZoneRequiredRule shows the field only while zoneCount is above zero.
 */
package de.rendavia.mticket.fields;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.ui.form.field.FieldController;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.layoutfields.validator.Validator;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.tracking.Tracker;
import de.rendavia.mticket.view.edittext.zone.ZoneCompoundView;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the Zone-Field in a dialog.
 */
public class ZoneField extends AbstractDialogField implements ZoneCompoundView.Listener, LayoutFieldView.ZoneListener {
	private CatalogItem product; ///< the product the zone configuration was last read for
	private int zoneCount = 0; ///< the number of zones
	private int requiredCount = 0; ///< the number of required zones
	private String contentType = ""; ///< the allowed input type for zones
	private int minLength = 0; ///< the required min length of a zone
	private int maxLength = 100; ///< the allowed max length of a zone
	private AlertDialog errorDialog = null; ///< dialog shown if too few zones were entered
	/**
	 * Assigned nowhere else here, so getLabel falls back to the default choice text.
	 */
	private String customLabel = null;
	/**
	 * Holds the last formatted "zones required" text, also sent to tracking.
	 */
	private String message = "";

	public ZoneField(final LayoutFieldView layoutField) {
		super(layoutField);
		// Config is read before the size rule is added, so requiredCount is already set when the
		// rule first runs.
		readConfig(getField().getContent());
		String errorMessage = getContext().getString(R.string.validator_zone);
		getValidators().add(new ZoneSizeRule(this, errorMessage));
	}

	@Override
	public void setValue(String value) {
		// With no zones configured or an empty value, the field shows the default choice text
		// instead.
		if (value != null && value.length() > 0 && zoneCount > 0) {
			boolean fallback = true;

			// test if the value is a JSON array
			try {
				// A value such as ["1","2"] is set as two zones; non-array JSON or text that
				// throws a syntax error falls back to the raw value.
				JsonElement json = new JsonParser().parse(value);
				if (json.isJsonArray()) {
					fallback = false;
					JsonArray jsonArray = json.getAsJsonArray();
					ArrayList<String> zones = new ArrayList<>();
					for (JsonElement e : jsonArray) {
						zones.add(e.getAsString());
					}
					((ZoneCompoundView) super.getContent()).setZones(zones, false);

					// read value back from the zone view
					updateValue(((ZoneCompoundView) super.getContent()).getValue(), true);
				}
			} catch (JsonSyntaxException ignored) {
			}

			// else, use the value as-is
			if (fallback) {
				((ZoneCompoundView) super.getContent()).setValue(value);
				// Reading back from the view keeps the stored value in the view's own format.
				updateValue(((ZoneCompoundView) super.getContent()).getValue(), true);
			}
		} else {
			updateValue(getResources().getString(R.string.choice_default_value), true);
		}
	}

	@Override
	public String getValue() {
		return ((ZoneCompoundView) super.getContent()).getValue();
	}

	@Override
	public void enableOkButton() {
		// Without a dialog, or before its positive button exists, there is nothing to toggle.
		if (getDialog() == null) {
			return;
		}
		android.app.AlertDialog customDialog = getDialog();
		if (customDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
			customDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
		}
	}

	@Override
	public void disableOkButton() {
		if (getDialog() == null) {
			return;
		}
		android.app.AlertDialog customDialog = getDialog();
		if (customDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
			customDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		}
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		LogCat.v("ViewTypeZone", "onClick");
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				if (super.getContent() != null) {
					final String text = ((ZoneCompoundView) super.getContent()).getValue();
					final int entries = ((ZoneCompoundView) super.getContent()).getZones().size();
					// Empty input leaves the value unchanged.
					if (text.length() > 0) {
						setValue(text);
						// E.g. zoneCount 3 with two entries shows the notice; errorDialog is only
						// set here, so it appears at most once per field.
						if (entries < zoneCount && errorDialog == null) {
							String title = getContext().getResources().getString(R.string.field_zones_required_title);
							message = getContext().getResources().getString(R.string.field_zones_required);
							message = String.format(message, String.valueOf(zoneCount));
							errorDialog = DialogFactory.createInfoDialog(getContext())
									.setTitle(title)
									.setMessage(message).create();
							errorDialog.show();
							Tracker.getInstance().trackErrorEvent("global", message);
						}
					}
				}
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				final ArrayList<String> zoneSet = new ArrayList<>();
				// Whitespace is stripped before splitting, so " 1, 2" becomes the zones "1" and
				// "2".
				final String zoneString = ((ZoneCompoundView) super.getContent()).getValue().replaceAll("\\s+", "");
				if (zoneString.length() > 0) {
					Collections.addAll(zoneSet, zoneString.split(","));
					((ZoneCompoundView) super.getContent()).setZones(zoneSet, true);
				}
				break;
			case DialogInterface.BUTTON_NEUTRAL:
			default:
				// Nothing to do here
				break;

		}
		// Every button also reaches the parent dialog handling after the zone-specific step.
		super.onClick(dialog, which);
	}

	public FieldController createValidator() {
		return new ZoneRequiredRule(this);
	}

	@Override
	public String getLabel() {
		if (customLabel != null) {
			return customLabel;
		}
		return getContext().getString(R.string.choice_default_value);
	}

	@Override
	public DialogContent createContent() {
		final ZoneCompoundView compoundView = new ZoneCompoundView(getContext());

		// No window yet here; onSelected passes the dialog's window when rebuilding.
		compoundView.setup(null, requiredCount, zoneCount, minLength, maxLength, contentType);
		compoundView.setListener(this);

		return compoundView;
	}

	public ZoneCompoundView getZoneView() {
		return (ZoneCompoundView) super.getContent();
	}

	public void onFieldClicked(FieldView holder) {
		onConfirm();
		resetStyle();
		((ZoneCompoundView) super.getContent()).clear();
	}

	@Override
	public void onSelected(final CatalogItem item) {
		resetStyle();
		// resetStyle still runs for a null item.
		if (item == null) {
			return;
		}

		// only refresh when layout for field changed
		if (product != null && product.getProductIdentifier().equals(item.getProductIdentifier())) {
			// Same product as last time keeps the current view and value and logs the caller for
			// tracing.
			LogCat.v("ViewTypeZone", "onRefreshZoneFieldCount NO refresh required");
			Object caller = null;
			try {
				caller = Class.forName(new Exception().getStackTrace()[5].getClassName());
			} catch (ClassNotFoundException ignored) {
			}
			LogCat.v("ViewTypeZone", "Called by " + caller + "." + new Exception().getStackTrace()[5].getMethodName());
			return;
		}

		LogCat.v("ViewTypeZone", "onRefreshZoneFieldCount refresh for product " + item.getProductName() + " identifier= " + item.getProductIdentifier());

		// read previous value
		final String oldZoneValue = ((ZoneCompoundView) super.getContent()).getValue();

		// Clear previous content
		BaseLayoutField layoutField = item.getLayoutField();
		// A product without layout content keeps the previous config but still rebuilds the view.
		readConfig(layoutField != null ? layoutField.getContent() : null);

		((ZoneCompoundView) super.getContent()).removeAllViews();
		((ZoneCompoundView) super.getContent()).setup(getDialog().getWindow(), requiredCount, zoneCount, minLength, maxLength, contentType);

		// set title to field label
		JsonObject labelJson = null;
		String label;
		layoutField = item.getLayoutField();
		if (layoutField != null) {
			labelJson = layoutField.getContent();
		}
		// Label priority: non-empty "label" in content, then the layout field label, then
		// getLabel.
		if (labelJson != null && labelJson.has(ZoneAttribute.LABEL.key) && labelJson.get(ZoneAttribute.LABEL.key).getAsString().length() > 0) {
			label = labelJson.get(ZoneAttribute.LABEL.key).getAsString();
		} else if (layoutField != null) {
			label = layoutField.getLabel();
		} else {
			label = getLabel();
		}
		getViewHolder().setLabel(label);
		getDialog().setTitle(label);

		// set old value if it contained something
		if (oldZoneValue != null && oldZoneValue.length() > 0 && zoneCount > 0) {
			LogCat.v("ViewTypeZone", "setting old value: " + oldZoneValue);
			((ZoneCompoundView) super.getContent()).setValue(oldZoneValue);
			setValue(((ZoneCompoundView) super.getContent()).getValue());
		}
		// Stored last so the identifier comparison above sees it on the next selection.
		product = item;
	}

	private void readConfig(final JsonObject content) {
		// Null content changes nothing and skips refreshContent.
		if (content == null) {
			return;
		}

		LogCat.v("ViewTypeZone", "handleZoneContent content: " + content.toString());

		if (content.has(ZoneAttribute.NUMBER.key)) {
			zoneCount = content.get(ZoneAttribute.NUMBER.key).getAsInt();
		} else {
			// Only the count resets when absent; the other attributes keep earlier values across
			// products.
			zoneCount = 0;
		}

		if (content.has(ZoneAttribute.NUMBER_REQUIRED.key)) {
			requiredCount = content.get(ZoneAttribute.NUMBER_REQUIRED.key).getAsInt();
		}
		if (content.has(ZoneAttribute.CONTENT_TYPE.key)) {
			contentType = content.get(ZoneAttribute.CONTENT_TYPE.key).getAsString();
		}
		if (content.has(ZoneAttribute.MIN_LENGTH.key)) {
			minLength = content.get(ZoneAttribute.MIN_LENGTH.key).getAsInt();
		}
		if (content.has(ZoneAttribute.MAX_LENGTH.key)) {
			maxLength = content.get(ZoneAttribute.MAX_LENGTH.key).getAsInt();
		}

		// Rebuilds the dialog content after the limits change.
		refreshContent();
	}

	@Override
	public void putJsonValue(final JsonObject jsonBody, final boolean isPush, final boolean isFinish) {
		final JsonArray jsonArray = new JsonArray();
		final String zones = ((ZoneCompoundView) super.getContent()).getValue();
		final String[] zoneArray;
		// Nothing is written for an empty view, so the key is absent rather than an empty array;
		// "1, 2" becomes ["1","2"].
		if (zones.length() > 0) {
			zoneArray = zones.split(",");
			for (int i = 0; i < zoneArray.length; i++) {
				jsonArray.add(GsonProvider.getGson().toJsonTree(zoneArray[i].trim()));
			}
			putJsonElement(jsonBody, jsonArray);
		}
	}

	/**
	 * Keys of the layout content JSON that readConfig and onSelected read.
	 */
	public enum ZoneAttribute {
		NUMBER("number"),
		NUMBER_REQUIRED("number_required"),
		LABEL("label"),
		CONTENT_TYPE("content_type"),
		MIN_LENGTH("min_length"),
		MAX_LENGTH("max_length");

		public String key;

		ZoneAttribute(String key) {
			this.key = key;
		}
	}

	public class ZoneRequiredRule extends FieldController {

		public ZoneRequiredRule(ViewType type) {
			super(type);
		}

		@Override
		public boolean isFieldVisible() {
			// The field is shown only while the current product has zones.
			return zoneCount > 0;
		}

	}

	public class ZoneSizeRule extends Validator {
		public ZoneSizeRule(ViewType type, String errorMessage) {
			super(type, errorMessage);
		}

		/**
		 * Passes when the field is hidden, when no zones are required, or when the view holds at
		 * least requiredCount zones.
		 */
		@Override
		public boolean validate(ViewType invoker, boolean first) {
			// only check the number of zones while the field is visible
			return ZoneField.this.getLayoutField().getVisibility() == View.GONE || requiredCount == 0 ||
					ZoneField.this.getZoneView().getZones().size() >= requiredCount;
		}
	}
}
