package de.rendavia.mticket;

import de.rendavia.mticket.sharedprefs.OnSessionChangedListener;

/**
 * Rebuilds the shop screen when a user logs in or out, since its screens show data of the old
 * session.
 * It holds the shop activity it was built with: the rebuild must not depend on when a destroyed
 * instance is collected.
 */
public class SessionListener implements OnSessionChangedListener {

    private final TickeosActivity activity;

    public SessionListener(TickeosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionChanged() {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.restartActivity();
                }
            });
        }
    }
}
