package push;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import app.actions.ScreenActionTask;

import de.talnolor.data.TrackedJourney;

import screen.BackDispatcher;

/**
 * Screen base for subscribing one tracked journey: its subscribe button starts the subscription,
 * and the loading dialog is shown while the push server works.
 */
public class PushSubscriptionScreen extends BackDispatcher {

    /**
     * Holds the journey to subscribe.
     */
    public static class JourneyStore {
        public TrackedJourney trackedJourney;

        public TrackedJourney getTrackedJourney() {
            return trackedJourney;
        }
    }

    public final JourneyStore journeyStore = new JourneyStore();
    public AppCompatDialog loadingDialog;

    /**
     * Subscribes the stored journey when clicked.
     */
    public class SubscribeClickListener implements View.OnClickListener {
        public final PushSubscriptionScreen screen = PushSubscriptionScreen.this;

        @Override
        public void onClick(View v) {
            new ScreenActionTask(this).run();
        }
    }
}
