/*
 * Delivers a result Bundle to the listener registered under a request key, holding it back until
 * that listener's owner is at least STARTED. A result with no ready listener waits in
 * pendingResults, one per key, and is handed over on the owner's next ON_START. Both maps are
 * static and shared through the singleton; each LifecycleListener observes its owner's lifecycle,
 * and onItemsChanged drops listeners whose owners are no longer among the living screens and moves
 * the rest to a screen's current lifecycle.
 */
package de.talnolor.app.dataflow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import screen.BackDispatcher;

import kotlin.collections.CollectionsKt;

import app.dataflow.observer.ItemsListener;
import app.dataflow.observer.ResultListener;

import v4.LifecycleUtils;

public final class FragmentResultManager implements ItemsListener {
    public static final FragmentResultManager INSTANCE = new FragmentResultManager();

    /**
     * Keyed by request key, so there is at most one listener and one pending result per key.
     */
    public static final Map<String, LifecycleListener> listeners = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final Map<String, Bundle> pendingResults = Collections.synchronizedMap(new LinkedHashMap<>());

    public synchronized void deliverResult(String requestKey, Bundle result) {
        LifecycleListener lifecycle = listeners.get(requestKey);
        // Delivery needs a registered listener whose owner is STARTED or RESUMED; otherwise the
        // result is stored and replaces any undelivered result for the key, so two results sent
        // while the owner is stopped leave only the second.
        if (lifecycle != null && lifecycle.lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            lifecycle.listener.onResult(requestKey, result);
        } else {
            pendingResults.put(requestKey, result);
        }
    }

    @Override
    public synchronized void onItemsChanged(final Collection<? extends BackDispatcher> livingObservers) {
        // Entries whose owner is no longer held (containsOwner reports false) are unregistered and
        // dropped. The rest are re-attached to their owner's current lifecycle.
        CollectionsKt.removeAll(listeners.entrySet(), it -> {
            LifecycleListener value = it.getValue();
            boolean remove = !LifecycleUtils.containsOwner(value.lifecycleOwner, livingObservers);
            if (remove) {
                value.unregister();
            }
            return remove;
        });
        // Runs after pruning, so only the kept entries are moved to their owner's current
        // lifecycle.
        for (Map.Entry<String, LifecycleListener> it : listeners.entrySet()) {
            it.getValue().updateLifecycle();
        }
    }

    public synchronized void registerListener(String requestKey, LifecycleOwner owner, ResultListener listener) {
        LifecycleListener lifecycleListener = new LifecycleListener(requestKey, owner, listener);
        // put returns the listener previously held for the key, which is detached after the new
        // one is attached; adding an observer to an owner that is already started replays ON_START
        // at once, so a pending result for this key is delivered during this call.
        LifecycleListener existing = listeners.put(requestKey, lifecycleListener);
        owner.getLifecycle().addObserver(lifecycleListener);
        if (existing != null) {
            existing.unregister();
        }
    }

    public static final class LifecycleListener implements LifecycleEventObserver {

        public final String requestKey;

        public final LifecycleOwner lifecycleOwner;
        public final ResultListener listener;

        /**
         * The lifecycle this listener currently observes; for a BackDispatcher owner,
         * updateLifecycle may swap it.
         */
        public Lifecycle currentLifecycle;

        public LifecycleListener(String requestKey, LifecycleOwner lifecycleOwner, ResultListener listener) {
            this.requestKey = requestKey;
            this.lifecycleOwner = lifecycleOwner;
            this.listener = listener;
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();
            this.currentLifecycle = lifecycle;
        }

        public final void updateLifecycle() {
            if (lifecycleOwner instanceof BackDispatcher) {
                // Nothing happens while the owner still returns the same lifecycle; otherwise
                // observation moves from the old lifecycle to the new one.
                if (Objects.equals(currentLifecycle, ((BackDispatcher) lifecycleOwner).getLifecycle())) return;
                currentLifecycle.removeObserver(this);
                Lifecycle lifecycle = ((BackDispatcher) lifecycleOwner).getLifecycle();
                currentLifecycle = lifecycle;
                lifecycle.addObserver(this);
            }
        }

        public final void unregister() {
            // Detaches from whatever lifecycle the owner returns now; the map entry is left for
            // the caller to remove.
            lifecycleOwner.getLifecycle().removeObserver(this);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            switch (event) {
                case ON_DESTROY: {
                    // if fragment, only unregister if it is shown as dialog
                    if (!(source instanceof BackDispatcher) || ((BackDispatcher) source).getShowsDialog()) {
                        unregister();
                        listeners.remove(requestKey);
                    }
                    return;
                }
                case ON_START: {
                    // remove takes the pending result out, so it is delivered at most once; a
                    // later ON_START finds only results stored since then.
                    Bundle result = pendingResults.remove(requestKey);
                    if (result != null) {
                        listener.onResult(requestKey, result);
                    }
                    return;
                }
                default:
                    return;
            }
        }
    }
}
