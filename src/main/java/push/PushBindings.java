package push;

import android.view.View;

import de.talnolor.utils.ViewUtils;

/**
 * View bindings of the push screens.
 */
public final class PushBindings {

    private PushBindings() {
    }

    /**
     * Shows the view for true and hides it for false or null.
     */
    public static void bindVisibility(View view, Boolean visible) {
        ViewUtils.setVisible(view, Boolean.TRUE.equals(visible));
    }
}
