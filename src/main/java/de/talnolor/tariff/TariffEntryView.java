/*
 * Draws one fare as a padded horizontal row: the name stretches on the left and the price sits at
 * the right. setTariffDefinition fills both texts and keeps the item. The two listener setters
 * attach DispatchClickListener wrappers, one to the whole row and one to the price text alone, so
 * a price click can lead somewhere other than a row click.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.emergencycontact.DispatchClickListener;

/**
 * One tariff of a tariff list: name and price; a click opens its action.
 */
public class TariffEntryView extends LinearLayout {

    /**
     * Told which tariff action was chosen.
     */
    public interface TariffClickListener {
        void onTariffClicked(@Nullable String action, String event);
    }

    @Nullable
    public TariffData.TariffItem tariffItem;
    public final TextView nameView;
    public final TextView priceView;
    public boolean showPrice = true;

    public TariffEntryView(Context context) {
        this(context, null);
    }

    public TariffEntryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Converts 8 dp to pixels; at a density of 2.0 that is 16 px on every side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        nameView = new TextView(context);
        // A width of 0 with weight 1 gives the name all the space the price does not need.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        priceView = new TextView(context);
        addView(priceView);
    }

    public void setTariffDefinition(@Nullable TariffData.TariffItem item, boolean showPrice) {
        this.tariffItem = item;
        this.showPrice = showPrice;
        nameView.setText(item != null ? item.name : null);
        // With no item, or with showPrice false, the price text is cleared while the price view
        // itself stays in the row.
        priceView.setText(item != null && showPrice ? item.price : null);
    }

    public void setTariffClickListener(@Nullable TariffClickListener listener) {
        // Passing null removes the row's click handler instead of installing a wrapper.
        setOnClickListener(listener == null ? null : new DispatchClickListener(this, listener));
    }

    /**
     * The price view opens the additional information.
     */
    public void setAdditionalInfoClickListener(@Nullable TariffClickListener listener) {
        priceView.setOnClickListener(listener == null ? null : new DispatchClickListener(this, listener));
    }
}
