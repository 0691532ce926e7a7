/*
 * Wraps the drawer's LiveData list and lets observers such as the drawer adapter register for
 * changes. The constructor subscribes a DispatchingObserver built on this holder with no
 * lifecycle. Observers are kept as weak references in a copy-on-write list, so registering does
 * not keep them alive.
 */
package de.talnolor.app.menu.adapter;

import androidx.lifecycle.LiveData;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.drawer.DispatchingObserver;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

/**
 * Holds the drawer's entries and tells the registered observers when they change. Observers are
 * held weakly.
 */
public class DrawerEntryHolder {

    public interface EntryListObserver {
        void onEntryListChanged(List<NavigationMenuEntry> entries);
    }

    public final LiveData<List<NavigationMenuEntry>> entries;
    public final List<WeakReference<EntryListObserver>> observers = new CopyOnWriteArrayList<>();

    public DrawerEntryHolder(LiveData<List<NavigationMenuEntry>> entries) {
        this.entries = entries;
        // observeForever ties this subscription to no lifecycle, so it lasts as long as the
        // LiveData; like other LiveData subscriptions it must be made on the main thread.
        entries.observeForever(new DispatchingObserver(this));
    }

    public void addObserver(EntryListObserver observer) {
        // Only a weak reference is stored, so the caller must hold the observer itself; the drawer
        // adapter stays reachable through the RecyclerView it is set on.
        observers.add(new WeakReference<>(observer));
    }

    public List<NavigationMenuEntry> getEntries() {
        List<NavigationMenuEntry> value = entries.getValue();
        // The value is null before the first setValue, and callers then get an immutable empty
        // list instead.
        return value != null ? value : Collections.emptyList();
    }
}
