/*
 * Relays LiveData changes to a SubscriptionListFragment: kind 0 uses a Boolean value to toggle
 * journeySection, and any other kind places the value, cast to a list, into regionSection.
 */
package app.push.subscriptions;

import androidx.lifecycle.Observer;

import java.util.List;

public final class FlagOrListObserverB implements Observer {
    public final int kind;
    public final SubscriptionListFragment owner;
    
    public FlagOrListObserverB(SubscriptionListFragment owner, int kind) { 
	this.kind=kind;
	this.owner=owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
        case 0:
            // A null flag toggles with false.
            this.owner.toggleSection( ((Boolean)value)==Boolean.TRUE, owner.journeySection);
            return;
        default:
            List list = (List) value;
            
            owner.setSectionItems(this.owner.regionSection, list);
            return;
        }
        
    }

}
