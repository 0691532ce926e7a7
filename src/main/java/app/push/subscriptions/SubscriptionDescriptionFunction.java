/*
 * Maps a tracked journey to a localized sentence by inserting its part description into a string
 * resource, which is resolved through the owning screen when apply runs.
 */
package app.push.subscriptions;

import androidx.arch.core.util.Function;

import de.talnolor.android.R;
import de.talnolor.data.TrackedJourney;

public final class SubscriptionDescriptionFunction
        implements Function<TrackedJourney, String> {
    public final PushSubscribeScreen owner;

    @Override
    public String apply(TrackedJourney abo) {
        return owner.getString(R.string
                .haf_connection_subscription_sub_negative,
                abo.getPartDescription());
    }

    public SubscriptionDescriptionFunction(PushSubscribeScreen owner) {
        this.owner = owner;
    }
}
