package app.accessibility;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Prepares shown text for screen readers: line breaks and repeated white space become single
 * spaces.
 */
public final class AccessibilityTextFormatter {

    private AccessibilityTextFormatter() {
    }

    @NonNull
    public static String format(@Nullable CharSequence text) {
        if (text == null) {
            return "";
        }
        return text.toString().replaceAll("\\s+", " ").trim();
    }
}
