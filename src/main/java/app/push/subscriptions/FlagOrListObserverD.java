/*
 * Relays LiveData changes to a SubscriptionListFragment: kind 0 toggles rssSection by a Boolean
 * value, and any other kind fills that same rssSection with the list.
 */
package app.push.subscriptions;

import androidx.lifecycle.Observer;

import java.util.List;

public final class FlagOrListObserverD implements Observer {
    public final int kind;
    public final SubscriptionListFragment owner;
    
    public FlagOrListObserverD(SubscriptionListFragment owner, int kind) { 
	this.kind=kind;
	this.owner=owner;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
        case 0:
            // A null flag toggles with false.
            this.owner.toggleSection( ((Boolean)value)==Boolean.TRUE, owner.rssSection);
            return;
        default:
            List list = (List) value;
            
            owner.setSectionItems(this.owner.rssSection, list);
            return;
        }
        
    }

}
