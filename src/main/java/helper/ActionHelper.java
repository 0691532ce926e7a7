package helper;

import androidx.annotation.Nullable;

import screen.BackDispatcher;

/**
 * Runs actions of a screen only while the screen is attached, so late clicks do nothing.
 */
public final class ActionHelper {

    private ActionHelper() {
    }

    public static void runChecked(@Nullable BackDispatcher host, Runnable action) {
        if (host != null && host.isAdded()) {
            action.run();
        }
    }
}
