package app.dataflow.observer;

import java.util.Collection;

import entries.ListEntry;

public interface ItemsListener {
    /**
     * The wildcard bound accepts collections of any ListEntry subtype.
     */
    void onItemsChanged(Collection<? extends ListEntry> items);
}
