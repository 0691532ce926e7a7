/*
 * Shows a product's short icon name as centered text, with the full name as content description
 * for accessibility. A null product collapses the view with GONE.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.talnolor.data.Product;

/**
 * The signet of a product: its short line name. Hidden when there is no product.
 */
public class ProductSignetView extends TextView {

    public ProductSignetView(Context context) {
        this(context, null);
    }

    public ProductSignetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setProductAndVisibility(@Nullable Product product) {
        // A null product only hides the view and keeps the earlier text and description, so
        // showing a product again must go through the lines below.
        if (product == null) {
            setVisibility(GONE);
            return;
        }
        Product.Icon icon = product.getIcon();
        setText(icon.getShortName());
        setContentDescription(icon.getFullName());
        setVisibility(VISIBLE);
    }
}
