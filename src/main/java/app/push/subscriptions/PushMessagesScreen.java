/*
 * Lists the stored push abos, each labelled by its part description, and opens the message list of
 * the tapped abo on the host's screen navigation. The base list screen gets the UI update action
 * name through the constructor, so it can reload the list when that broadcast arrives.
 */
package app.push.subscriptions;

import android.content.Context;

import androidx.annotation.NonNull;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.TrackedJourney;

import java.util.List;

import screen.BroadcastListScreen;
import settings.PushAboStore;

/**
 * The abos that can have messages; a tap opens the messages of that abo. The list follows the
 * UI update broadcast.
 */
public class PushMessagesScreen extends BroadcastListScreen<TrackedJourney> {

    public PushMessagesScreen() {
        super("de.talnolor.notification.NotificationAction.UPDATE_UI");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(R.string.haf_title_push_messages_screen);
    }

    @Override
    protected List<TrackedJourney> loadItems() {
        // Read from the store on each load, so a reload shows whatever abos the store holds at
        // that moment.
        return PushAboStore.getInstance().getAbos();
    }

    @Override
    protected String labelOf(TrackedJourney abo) {
        return abo.getPartDescription();
    }

    /**
     * Builds a new message list screen for this abo and shows it through the view switcher, which
     * must be a ScreenNavigation for the cast to work.
     */
    @Override
    protected void onItemClick(TrackedJourney abo) {
        ((ScreenNavigation) getViewSwitcher()).showScreen(PushMessageListFragment.newInstance(abo), 7);
    }
}
