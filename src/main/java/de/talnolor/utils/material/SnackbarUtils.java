package de.talnolor.utils.material;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbar helpers.
 */
public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    /**
     * A snackbar in the container; null when there is no container.
     */
    public static Snackbar createSnackbar(View container, CharSequence text, int duration) {
        if (container == null) {
            return null;
        }
        return Snackbar.make(container, text, duration);
    }
}
