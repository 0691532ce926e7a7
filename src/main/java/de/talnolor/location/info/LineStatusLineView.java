/*
 * Builds a horizontal row of five child views in a fixed order (icon, signet, status text,
 * percentage text, next arrow) and keeps the product whose status the row stands for. Setting a
 * non-null product hands the whole view to a ScreenActionTask run through AppUtils on the UI
 * thread. A null product is only stored.
 */
package de.talnolor.location.info;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.actions.ScreenActionTask;

import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.AppUtils;

import products.Product;

/**
 * One line with its status: icon, signet, status label, percentage label and a "next" arrow.
 */
public class LineStatusLineView extends LinearLayout {

    @Nullable
    public Product product;
    public final ImageView icon;
    public boolean iconHidden;
    public final ProductSignetView productSignet;
    public final TextView statusView;
    public final TextView percentageView;
    public final ImageView nextIcon;

    public LineStatusLineView(Context context) {
        this(context, null);
    }

    public LineStatusLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        icon = new ImageView(context);
        addView(icon);
        productSignet = new ProductSignetView(context);
        addView(productSignet);
        statusView = new TextView(context);
        // Each label gets its own GradientDrawable instance, so changing one label's background
        // shape or colour leaves the other label unchanged.
        statusView.setBackground(new GradientDrawable());
        addView(statusView);
        percentageView = new TextView(context);
        percentageView.setBackground(new GradientDrawable());
        addView(percentageView);
        nextIcon = new ImageView(context);
        addView(nextIcon);
    }

    /**
     * Shows the product; the views are filled on the UI thread.
     */
    public void setProduct(@Nullable Product product) {
        this.product = product;
        // With null, nothing is refreshed, so the row keeps showing whatever it showed before.
        if (product != null) {
            AppUtils.runOnUiThread(new ScreenActionTask(this));
        }
    }

    public void setNextIconVisibility(int visibility) {
        nextIcon.setVisibility(visibility);
    }

    public void setIconHidden(boolean iconHidden) {
        this.iconHidden = iconHidden;
        // INVISIBLE rather than GONE keeps the icon's space, so the signet and labels do not shift
        // left.
        icon.setVisibility(iconHidden ? View.INVISIBLE : View.VISIBLE);
    }
}
