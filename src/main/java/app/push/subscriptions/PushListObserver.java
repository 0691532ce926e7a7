/*
 * Observer shared by two bindings of SubscriptionListFragment, chosen by kind. Kind 0 turns a
 * Boolean into a StateUpdateRunnable posted on the owner's handler. Any other kind puts the
 * received list into the owner's reminderSection.
 */
package app.push.subscriptions;

import androidx.lifecycle.Observer;

import tasks.StateUpdateRunnable;

import java.util.List;

public final class PushListObserver implements Observer {
    public final int kind;
    public final SubscriptionListFragment owner;

    public PushListObserver(SubscriptionListFragment subscriptionListFragment, int kind) {
        this.kind = kind;
        this.owner = subscriptionListFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                // Only Boolean.TRUE counts as true; null and false both become false.
                boolean booleanValue = bool == Boolean.TRUE;
                this.owner.handler.post(new StateUpdateRunnable(this.owner, booleanValue));
                return;
            default:
                List list = (List) obj;
                this.owner.setSectionItems(this.owner.reminderSection, list);
                return;
        }
    }
}
