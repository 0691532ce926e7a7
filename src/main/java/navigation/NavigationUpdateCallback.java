/*
 * Reacts to a reloaded route. On success it rebuilds the section state of the guided manager, then
 * either reports the update and starts navigation if needed, or stops and clears the saved route.
 * Errors are only logged.
 */
package navigation;

import android.util.Log;

import androidx.annotation.Nullable;

import app.activity.ActivityResultHost;
import guidance.GuidedNavigationManager;

public class NavigationUpdateCallback implements NavigationManager.NavigationCallback {

    public final NavigationManager navigationManager;
    public final ActivityResultHost activity;

    public NavigationUpdateCallback(NavigationManager navigationManager, ActivityResultHost activity) {
        this.navigationManager = navigationManager;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (navigationManager.route != null) {
            // Requires the manager to be a GuidedNavigationManager. Any other type throws
            // ClassCastException.
            GuidedNavigationManager guided = (GuidedNavigationManager) navigationManager;
            guided.positionTracker.reset();
            guided.currentSectionIndex = 0;
            guided.prepareSections();
            // Stores the found index minus one. For example, a found index of 2 stores 1, and a
            // not-found -1 stores -2. hasActiveSection then decides which branch runs.
            guided.currentSectionIndex = guided.findCurrentSectionIndex() - 1;
            if (guided.hasActiveSection()) {
                navigationManager.dispatchEvent(NavigationEvent.CONNECTION_UPDATED);
                // Navigation is started only if not already started. A manager that was never
                // initialized would throw here.
                if (!navigationManager.started) {
                    navigationManager.startNavigation(activity);
                }
            } else {
                Log.i("NavigationManager", "Navigation ended after update");
                // Stopping with clear set deletes the persisted route.
                navigationManager.stopNavigation(true);
            }
        } else {
            Log.i("NavigationManager", "Navigation ended after update");
            navigationManager.stopNavigation(true);
        }
    }

    @Override
    public void onError(@Nullable CharSequence errorMsg) {
        // Only logs the message. The navigation state is left as it was.
        Log.e("NavigationManager", "Error in init from update: " + errorMsg);
    }
}
