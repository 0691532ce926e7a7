/*
 * Relays LiveData changes to a SubscriptionListFragment: kind 0 treats the value as a Boolean that
 * shows or hides regionSection, and any other kind fills intervalAlarmSection with the value as a
 * list.
 */
package app.push.subscriptions;

import androidx.lifecycle.Observer;

import java.util.List;

public final class FlagOrListObserver implements Observer {
    public final int kind;
    public final SubscriptionListFragment owner;
    
    public FlagOrListObserver(SubscriptionListFragment owner, int kind) { 
	this.kind=kind;
	this.owner=owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
        case 0:
            // A null value counts as false.
            this.owner.toggleSection( ((Boolean)value)==Boolean.TRUE ? true : false, owner.regionSection);
            return;
        default:
            List list = (List) value;
            
            owner.setSectionItems(this.owner.intervalAlarmSection, list);
            return;
        }
        
    }

}
