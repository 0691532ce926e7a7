package app.actions;

import app.dispatch.DispatchRunnable;
import app.push.subscriptions.PushCenterScreen;
import app.ui.ActionRunnable;

import de.talnolor.data.TrackedJourney;
import de.talnolor.utils.AppUtils;

import settings.PushAboStore;

/**
 * Carries out the action a push message asked for when it opened the push centre: the journey of
 * the abo for action "SHOW_JOURNEY", otherwise the messages of the abo. Runs in the background;
 * an unknown abo id does nothing.
 */
public final class AboActionRunnable implements Runnable {
    public static final String ACTION_SHOW_JOURNEY = "SHOW_JOURNEY";

    public final PushCenterScreen screen;
    public final String aboId;
    public final String action;

    public AboActionRunnable(PushCenterScreen screen, String aboId, String action) {
        this.screen = screen;
        this.aboId = aboId;
        this.action = action;
    }

    @Override
    public void run() {
        TrackedJourney abo = aboId != null ? PushAboStore.getInstance().getAbo(aboId) : null;
        if (abo == null) {
            return;
        }
        if (ACTION_SHOW_JOURNEY.equals(action)) {
            AppUtils.runOnUiThread(new ActionRunnable(screen, abo));
        } else {
            AppUtils.runOnUiThread(new DispatchRunnable(screen, abo));
        }
    }
}
