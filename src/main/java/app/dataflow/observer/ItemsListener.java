package app.dataflow.observer;

import java.util.Collection;

import screen.BackDispatcher;

public interface ItemsListener {
    /**
     * Called with the screens that are still on the back stack after it changed.
     */
    void onItemsChanged(Collection<? extends BackDispatcher> items);
}
