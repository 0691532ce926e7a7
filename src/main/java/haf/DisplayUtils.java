/*
 * Converts density-independent sizes into pixels.
 */
package haf;

import android.content.Context;

/**
 * Conversions of display sizes.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        // Math.round, so 3 dp at density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
