/*
 * Observer with two behaviours for SubscriptionListFragment, chosen by kind. Kind 0 reacts to a
 * change by comparing PushViewModel's requestedState with the current push state, and starts a
 * PushRegistrationTask on a new thread only when they differ. Its callback reports through the
 * fragment's ProgressDialogCallbackWithParent. Any other kind shows or hides singleAlarmSection
 * from the Boolean it receives.
 */
package app.push.subscriptions;

import android.content.Context;

import androidx.lifecycle.Observer;

import app.push.client.PushClient;
import registration.PushRegistrationTask;
import util.EqualityUtils;
import app.push.model.PushViewModel;

import java.util.Objects;

public final class ScopedObserver implements Observer {
    public final int kind;
    public final SubscriptionListFragment owner;

    public ScopedObserver(SubscriptionListFragment subscriptionListFragment, int kind) {
        this.kind = kind;
        this.owner = subscriptionListFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean value = (Boolean) obj;
                Context context = this.owner.requireContext();
                PushClient pushClient = new PushClient(context);
                PushViewModel pushViewModel = this.owner.pushViewModel;
                // The progress callback is an inner instance bound to the owner fragment, so
                // registration results are reported back to that fragment.
                SubscriptionListFragment.ProgressDialogCallbackWithParent progressDialogCallbackWithParent = this.owner.new ProgressDialogCallbackWithParent(pushClient);
                Objects.requireNonNull(pushViewModel);
                // only start a registration when the requested state differs from the current one
                if (!EqualityUtils.areEqual((Boolean) pushViewModel.requestedState.getValue(), pushViewModel.pushState.isEnabled())) {
                    PushRegistrationTask registrationTask = new PushRegistrationTask(pushViewModel.getApplication(), pushClient);
                    // The task flips the current state instead of reading requestedState directly;
                    // for example, requested true with push disabled gives enable = true.
                    boolean enable = !pushViewModel.pushState.isEnabled();
                    PushViewModel.RegistrationCallback registrationCallback = pushViewModel.new RegistrationCallback(progressDialogCallbackWithParent, !pushViewModel.pushState.isEnabled());
                    registrationTask.enable = enable;
                    registrationTask.force = false;
                    registrationTask.callback = registrationCallback;
                    registrationTask.label = "";
                    // Registration runs on a plain new thread, so the callback is invoked off the
                    // main thread.
                    new Thread(registrationTask).start();
                }
                return;
            default:
                // Only Boolean.TRUE shows the section; null and false hide it.
                this.owner.toggleSection(((Boolean) obj) == Boolean.TRUE, this.owner.singleAlarmSection);
                return;
        }
    }
}
