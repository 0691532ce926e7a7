package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import de.talnolor.app.AppPreferences;
import de.talnolor.tracking.Webbug;

/**
 * Follows the app's activities: the tracking session starts with the first started activity and
 * ends when the user quits the app.
 */
public final class AppCallbacks implements Application.ActivityLifecycleCallbacks {

    public static final AppCallbacks instance = new AppCallbacks();

    public int startedActivities;

    /**
     * Called when the user quits through the main activity.
     */
    public void onAppClosed(Activity activity) {
        Webbug.forceEndSession();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (startedActivities++ == 0 && !Webbug.sessionActive && AppPreferences.getInstance().isTrackingEnabled()) {
            Webbug.startSession(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
