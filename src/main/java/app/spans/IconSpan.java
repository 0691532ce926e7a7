/*
 * Scales a drawable resource to a square 16 dp on each side and sets it on an image span aligned
 * with the text baseline.
 */
package app.spans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Shows a small icon, at text height, in place of the covered text.
 */
public class IconSpan extends ImageSpan {

    public IconSpan(@NonNull Context context, @DrawableRes int iconResId) {
        super(sized(context, iconResId), ALIGN_BASELINE);
    }

    private static Drawable sized(Context context, int iconResId) {
        Drawable icon = ContextCompat.getDrawable(context, iconResId);
        // At density 2 the icon is 32 px square; a resource that cannot be loaded is passed on as
        // null, without bounds.
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        if (icon != null) {
            icon.setBounds(0, 0, size, size);
        }
        return icon;
    }
}
