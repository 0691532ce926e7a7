/*
 * Wraps a Reminder as an entry of the subscription list, with the reminder's id as entry id and
 * its description as title. When the list confirms an update, the reminder and fragment go to
 * SearchDialogListener through its positive-button path.
 */
package app.reminder;

import android.content.DialogInterface;

import app.delegate.SearchDialogListener;
import app.push.callbacks.SubscriptionUpdateCallback;
import app.push.subscriptions.SubscriptionListFragment;

import pushdata.AboEntry;

/**
 * A reminder in the list of the push centre. Confirming its deletion removes the reminder.
 */
public class ReminderItem extends AboEntry implements SubscriptionUpdateCallback {
    /**
     * The wrapped reminder; getId and getTitle read it on each call.
     */
    public final Reminder reminder;

    public ReminderItem(Reminder reminder) {
        this.reminder = reminder;
    }

    @Override
    public String getId() {
        return reminder.id;
    }

    @Override
    public String getTitle() {
        return reminder.getDescription();
    }

    @Override
    public void onUpdateConfirmed(SubscriptionListFragment fragment) {
        // Calls the listener's positive branch directly with no dialog object, as though its
        // dialog's OK button had been pressed.
        new SearchDialogListener(fragment, reminder).onClick(null, DialogInterface.BUTTON_POSITIVE);
    }
}
