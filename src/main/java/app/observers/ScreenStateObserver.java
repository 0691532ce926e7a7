/*
 * Reacts to each state the push message list view model reports. A loading state posts an
 * ActionRunnable with no cancel listener to the fragment's handler. An error refreshes the list
 * and then shows the view model's error message as a toast. Every other state only refreshes.
 */
package app.observers;

import androidx.lifecycle.Observer;

import app.push.subscriptions.PushMessageListFragment;
import app.ui.ActionRunnable;

import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel;

/**
 * Shows the loading dialog of the message list while messages load, and a failure as a toast.
 */
public final class ScreenStateObserver implements Observer<Integer> {
    public final PushMessageListFragment fragment;

    public ScreenStateObserver(PushMessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer state) {
        // A null value carries no state, and switching on it would throw a NullPointerException
        // when it is unboxed.
        if (state == null) {
            return;
        }
        switch (state) {
            case PushMessageListViewModel.STATE_LOADING:
                // Posting queues the action on the handler instead of running it inside this
                // callback.
                fragment.handler.post(new ActionRunnable(fragment, (android.content.DialogInterface.OnCancelListener) null));
                return;
            case PushMessageListViewModel.STATE_ERROR:
                fragment.postUpdate();
                fragment.showToast(fragment.viewModel.errorMessage);
                return;
            default:
                fragment.postUpdate();
        }
    }
}
