package app.actions;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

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
        confirm(fragment, message, new OptionDialogListener(fragment, channel));
    }

    /**
     * Asks with the message while the fragment is attached; OK calls the listener.
     */
    public static void confirm(Fragment fragment, String message, DialogInterface.OnClickListener onConfirm) {
        if (fragment.getContext() == null) {
            return;
        }
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(message)
                .setPositiveButton(de.talnolor.android.R.string.haf_ok, onConfirm)
                .setNegativeButton(de.talnolor.android.R.string.haf_cancel, null)
                .show();
    }
}
