package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The check box of a product group, with the group's icon after its text.
 */
public class ProductCheckBox extends AppCompatCheckBox {

    public ProductCheckBox(Context context) {
        super(context);
    }

    public void setProductIcon(@Nullable Drawable icon) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }
}
