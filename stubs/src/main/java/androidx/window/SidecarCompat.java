/*
 * Stand-in for androidx.window.SidecarCompat of the early androidx.window alpha (no longer served
 * by any registry). Devices without the vendor sidecar report no window features, so this keeps
 * only the activities it was attached to.
 */
package androidx.window;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class SidecarCompat {

    public final List<Activity> attachedActivities = new ArrayList<>();

    /**
     * Registers the activity once its window is attached (the body of the library's
     * window-attach task).
     */
    public static void registerActivity(SidecarCompat sidecarCompat, Activity activity) {
        if (!sidecarCompat.attachedActivities.contains(activity)) {
            sidecarCompat.attachedActivities.add(activity);
        }
    }
}
