package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * Drawable helpers.
 */
public final class GraphicUtils {

    private GraphicUtils() {
    }

    /**
     * The drawable resource with this name, or null when there is none.
     */
    public static Drawable getDrawableByName(Context context, String name) {
        int id = getDrawableId(context, name);
        return id != 0 ? ContextCompat.getDrawable(context, id) : null;
    }

    public static int getDrawableId(Context context, String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Makes an image view redraw its (vector) drawable, e.g. after a theme change.
     */
    public static void invalidateVectorCache(View view) {
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null) {
                drawable.invalidateSelf();
            }
        }
        if (view != null) {
            view.invalidate();
        }
    }
}
