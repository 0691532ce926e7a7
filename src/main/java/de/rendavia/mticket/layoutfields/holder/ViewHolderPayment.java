/*
 * Holds the views of a payment method row: the standard label, value and error views of the base
 * class plus a logo and a method hint. The method's name is written into the value view.
 */
package de.rendavia.mticket.layoutfields.holder;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.rendavia.mticket.layoutfields.views.FieldView;
import de.tickeos.mobile.android.R;

/**
 * Views of the payment method field: the method's logo, its name and a hint below.
 */
public class ViewHolderPayment extends FieldView {

    private final ImageView logoView;
    private final TextView methodHintView;

    public ViewHolderPayment(ViewGroup layout) {
        super(layout);
        titleView = layout.findViewById(R.id.tickeos_layout_field_label);
        valueView = layout.findViewById(R.id.tickeos_layout_field_value);
        errorView = layout.findViewById(R.id.tickeos_layout_field_error);
        logoView = layout.findViewById(R.id.tickeos_payment_logo);
        methodHintView = layout.findViewById(R.id.tickeos_payment_hint);
    }

    public void setName(CharSequence name) {
        setText(name);
    }

    /**
     * Unlike the base setters, this one and setHint use their view without a null check, so the
     * layout must contain both payment ids.
     */
    public void setLogo(Drawable logo) {
        logoView.setImageDrawable(logo);
    }

    public void setHint(CharSequence hint) {
        methodHintView.setText(hint);
    }
}
