package de.rendavia.mticket;

import de.rendavia.mticket.sharedprefs.OnSessionChangedListener;

import java.lang.ref.WeakReference;

/**
 * Rebuilds the shop screen when a user logs in or out, since its screens show data of the old
 * session.
 */
public class SessionListener implements OnSessionChangedListener {

    private final WeakReference<TickeosActivity> activityRef;

    public SessionListener(TickeosActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSessionChanged() {
        final TickeosActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.restartActivity();
                }
            });
        }
    }
}
