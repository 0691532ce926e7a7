package v4;

import androidx.lifecycle.LifecycleOwner;

import java.util.Collection;

import screen.BackDispatcher;

/**
 * Lifecycle helpers for the screen stack.
 */
public final class LifecycleUtils {

    private LifecycleUtils() {
    }

    /**
     * Whether the owner is still held: a screen among the given living screens, or an owner that
     * is not a screen (such as the activity) and so does not leave with the stack.
     */
    public static boolean containsOwner(LifecycleOwner owner, Collection<? extends BackDispatcher> livingScreens) {
        if (!(owner instanceof BackDispatcher)) {
            return true;
        }
        for (BackDispatcher screen : livingScreens) {
            if (screen == owner || isSubViewOf((BackDispatcher) owner, screen)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSubViewOf(BackDispatcher subView, BackDispatcher screen) {
        for (BackDispatcher parent = subView.parentScreen; parent != null; parent = parent.parentScreen) {
            if (parent == screen) {
                return true;
            }
        }
        return false;
    }
}
