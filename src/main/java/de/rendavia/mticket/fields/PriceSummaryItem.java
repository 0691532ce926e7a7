/*
 * Shows a price row for a layout field. createView reads price, quantity, price_total and currency
 * from the field model's JSON content, derives the total when needed and writes the formatted
 * amount into a DefaultFieldView. getParameterText turns the optional "parameter" array into one
 * line per entry. setText switches the view between a value and an error message, then applies
 * enabled or disabled styling from the read-only state. The item listens for long presses on its
 * own row, so a subclass that overrides onLongClick receives them.
 */
package de.rendavia.mticket.fields;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.DefaultFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.model.GelfField;
import de.rendavia.mticket.text.DeviceInfo;
import de.tickeos.mobile.android.R;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PriceSummaryItem extends ViewType implements View.OnLongClickListener {

    public PriceSummaryItem(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);

        // The view from the superclass must already exist here; long presses on it reach
        // onLongClick below, which declines them.
        getView().setOnLongClickListener(this);
    }

    @Override
    public void onValueChanged(String newValue) {

    }

    @Override
    public FieldView createView(LayoutInflater inflater, BaseLayoutField fieldModel) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.tickeos_layoutfield_summary, getLayoutFieldView(), false);
        FieldView holder = new DefaultFieldView(viewGroup);

        holder.setLabel(fieldModel.getLabel());

        // Without content only the label is shown and the value stays unset.
        if (fieldModel.getContent() != null) {
            JsonElement priceJson = fieldModel.getContent().get("price");
            JsonElement qtyJson = fieldModel.getContent().get("quantity");
            JsonElement totalJson = fieldModel.getContent().get("price_total");
            JsonElement currencyJson = fieldModel.getContent().get("currency");

            BigDecimal price = null;
            BigDecimal total = null;
            String currency = null;
            // Quantity defaults to 1, so a lone price is taken as the total; JSON null, objects
            // and arrays fail the primitive checks and count as missing.
            int qty = 1;

            if (priceJson instanceof JsonPrimitive) {
                price = priceJson.getAsBigDecimal();
            }
            if (currencyJson instanceof JsonPrimitive) {
                currency = currencyJson.getAsString();
            }
            if (qtyJson instanceof JsonPrimitive) {
                qty = qtyJson.getAsInt();
            }
            if (totalJson instanceof JsonPrimitive) {
                total = totalJson.getAsBigDecimal();
            }

            // in case, "price_total" was not set,
            // calculate total price by multiplying price with quantity.
            if (total == null && price != null) {
                // Example: price 2.50 and quantity 3 give a total of 7.50, while quantity 0 gives
                // a total of zero.
                total = price.multiply(new BigDecimal(qty));
            }

            // Calculate detail string

            if (total != null && currency != null) {
                // Reached only when both a total, given or derived, and a currency exist;
                // otherwise the view keeps just its label.
                String totalCurrencyFormatted = AppUtils.formatCurrency(total, currency);
                // The text stays the plain total unless there is more than one item and a positive
                // unit price; a missing, zero or negative price keeps the single line.
                CharSequence finalText = totalCurrencyFormatted;

                // show price details when quantity > 1
                if (qty > 1 && price != null && price.signum() > 0) {
                    // total price, then "(quantity x unit price)" on a second line
                    String priceCurrencyFormatted = AppUtils.formatCurrency(price, currency);
                    int totalCurrencyFormattedLength = totalCurrencyFormatted.length();

                    // build spannable
                    SpannableString details  = new SpannableString(finalText + "\n" + "(" + qty + " x " + priceCurrencyFormatted + ")");
                    // The larger size covers only the total, from 0 to its length; the description
                    // color covers the rest, from the newline to the end, so the result reads as
                    // the total, a newline, then "(3 x " plus the formatted unit price and ")".
                    details.setSpan(new RelativeSizeSpan(1.18f), 0, totalCurrencyFormattedLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    int color = DeviceInfo.getThemeColor(getContext(), R.attr.tickeos_text_color_description);
                    details.setSpan(new ForegroundColorSpan(color), totalCurrencyFormattedLength, details.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    finalText = details;
                }

                holder.setValue(finalText);
            }
        }

        return holder;
    }

    @Override
    public void onViewClick(FieldView holder) {
        // intentionally left blank
    }

    /**
     * Returns null when the content has no "parameter" entry. Otherwise each parsed entry becomes
     * a line written as "key: value", with only the value when the key is omitted, only "key: "
     * when the value is omitted, and an empty line when both are. Example: entries a=1 and b=2
     * give "a: 1\nb: 2".
     */
    public String getParameterText() {
        JsonObject content = getLayoutFieldView().getFieldModel().getContent();

        String paramString = null;

        if (content.has("parameter")) {
            Type gelfListType = new TypeToken<ArrayList<GelfField>>() {
            }.getType();
            List<GelfField> additionalParameters = GsonProvider.getGson().fromJson(content.get("parameter"), gelfListType);

            StringBuilder params = new StringBuilder();

            // A separator goes before every entry but the first, so the result has no trailing
            // newline.
            boolean first = true;
            for (GelfField f : additionalParameters) {
                if (!first) {
                    params.append("\n");
                }

                if (!f.isKeyOmitted()) {
                    params.append(f.getKey());
                    params.append(": ");
                }

                if (!f.isValueOmitted()) {
                    params.append(f.getValue());
                }

                first = false;
            }

            paramString =  params.toString();
        }

        return paramString;
    }

    /**
     * Mode 1 shows the text as the value and hides any error; mode 2 shows it as an error and
     * leaves the value as it is; any other mode changes neither. The read-only styling below runs
     * in every mode and sets the value color last, so a read-only field always ends with the
     * disabled color.
     */
    @Override
    public void setText(FieldView fieldView, String text, int textMode) {
        // 1: plain value, 2: error message
        if (textMode == 1) {
            fieldView.setValue(text);
            fieldView.setValueColor(DeviceInfo.getThemeColor(getContext(), android.R.attr.textColorPrimary));
            fieldView.setError(null);
            fieldView.setErrorVisibility(View.GONE);
        } else if (textMode == 2) {
            fieldView.setErrorColor(DeviceInfo.getThemeColor(getContext(), R.attr.tickeos_text_color_error));
            fieldView.setError(text);
            fieldView.setErrorVisibility(View.VISIBLE);
        }
        if (!isReadOnly()) {
            fieldView.getView().setEnabled(true);
            fieldView.setValueColor(DeviceInfo.getThemeColor(getContext(), android.R.attr.textColorPrimary));
        } else {
            fieldView.getView().setEnabled(false);
            fieldView.setValueColor(DeviceInfo.getThemeColor(getContext(), R.attr.tickeos_text_color_disabled));
        }
    }

    public void onDataChanged() {
        // not used
    }

    /**
     * Returning false leaves the long press unconsumed; RemovableProductItem overrides this to
     * offer removal.
     */
    @Override
    public boolean onLongClick(View v) {
        // intentionally left empty
        return false;
    }
}
