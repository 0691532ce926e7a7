package de.rendavia.mticket.buyticket.payment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The logo of a payment method in the header of its screen.
 */
public class PaymentLogoView extends AppCompatImageView {

    private Drawable logo;

    public PaymentLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogo(Drawable logo) {
        this.logo = logo;
    }

    /**
     * Shows the logo set last.
     */
    public void refresh() {
        setImageDrawable(logo);
    }
}
