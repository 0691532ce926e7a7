package app.actions;

import androidx.appcompat.app.AlertDialog;

import app.delegate.OptionDialogListener;
import app.push.subscriptions.SubscriptionListFragment;

import de.talnolor.data.rss.RssChannel;

/**
 * Asks whether a news alarm should be deleted; confirming switches it off at the push server.
 */
public final class DeleteRssAction implements Runnable {
    public final SubscriptionListFragment fragment;
    public final String message;
    public final RssChannel channel;

    public DeleteRssAction(SubscriptionListFragment fragment, String message, RssChannel channel) {
        this.fragment = fragment;
        this.message = message;
        this.channel = channel;
    }

    @Override
    public void run() {
        if (fragment.getContext() == null) {
            return;
        }
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(message)
                .setPositiveButton(de.talnolor.android.R.string.haf_ok, new OptionDialogListener(fragment, channel))
                .setNegativeButton(de.talnolor.android.R.string.haf_cancel, null)
                .show();
    }
}
