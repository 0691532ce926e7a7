/*
 * Receives navigation state changes with an optional description; NavigationTask reports
 * NOT_STARTED.
 */
package navigation;

import androidx.annotation.Nullable;

public interface StateListener {

    void onStateChanged(NavigationState state, @Nullable String description);

    enum NavigationState {
        NOT_STARTED,

        NOT_PAUSED,

        NOT_RESUMED;
    }
}
