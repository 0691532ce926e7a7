/*
 * Writes each progress update, navigation event and state change to the debug log under one tag
 * and takes no other action.
 */
package debug;

import android.util.Log;

import androidx.annotation.Nullable;

import navigation.NavigationEvent;
import navigation.RouteListener;
import navigation.StateListener;

/**
 * Logs navigation progress, events and state changes (debug builds only).
 */
public class NavigationDebugListener implements RouteListener, StateListener {
    public static final String TAG = "NavigationDebug";

    @Override
    public void onProgress(int elapsedTimeBuffer, int currentDistance) {
        Log.d(TAG, "progress " + elapsedTimeBuffer + " / " + currentDistance);
    }

    @Override
    public boolean onEvent(NavigationEvent event) {
        Log.d(TAG, "event " + event);
        // Returns false for every event once it is logged.
        return false;
    }

    @Override
    public void onStateChanged(NavigationState state, @Nullable String description) {
        // The description is appended after a colon only when present.
        Log.d(TAG, "state " + state + (description != null ? ": " + description : ""));
    }
}
