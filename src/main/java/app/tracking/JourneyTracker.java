/*
 * Holds a tracked journey and an optional source. start opens the journey's push message list in
 * the given view switcher, and does nothing when no switcher is given.
 */
package app.tracking;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.push.subscriptions.PushMessageListFragment;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.TrackedJourney;

/**
 * Follows a tracked journey: shows its push messages.
 */
public class JourneyTracker {
    @NonNull
    public final TrackedJourney journey;
    @Nullable
    public final Object source;

    public JourneyTracker(@NonNull TrackedJourney journey, @Nullable Object source) {
        this.journey = journey;
        this.source = source;
    }

    /**
     * The activity is not used here; only the view switcher decides whether anything is shown.
     */
    public void start(@NonNull Activity activity, @Nullable ViewSwitcher viewSwitcher) {
        if (viewSwitcher != null) {
            viewSwitcher.showScreen(PushMessageListFragment.newInstance(journey), null, 7);
        }
    }
}
