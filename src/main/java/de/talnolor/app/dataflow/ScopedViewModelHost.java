/*
 * Keeps named ViewModelStores that several lifecycle owners share. getStore creates a scope on
 * first request and adds the caller to its owners; a scope's store is cleared and the scope
 * removed once its last owner is dropped, either when onItemsChanged reports the living screens or
 * when a LifecycleScopedSubscriber sees its owner destroyed. getStore, onItemsChanged and the
 * subscriber's onDestroy all synchronize on this host. As a ViewModel, the host clears every store
 * in onCleared when it is itself discarded.
 */
package de.talnolor.app.dataflow;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import screen.BackDispatcher;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import app.dataflow.observer.ItemsListener;
import app.dataflow.observer.LifecycleCheck;

public final class ScopedViewModelHost extends ViewModel implements ItemsListener {
    /**
     * Insertion-ordered; a key keeps the same Scope, and so the same store, until all its owners
     * are gone.
     */
    public final Map<String, Scope> scopes = new LinkedHashMap<>();

    @Override
    public synchronized void onItemsChanged(final Collection<? extends BackDispatcher> livingObservers) {
        CollectionsKt.removeAll(scopes.entrySet(), new EmptyScopeRemover(livingObservers));
    }

    /**
     * The store of the named scope, made on first use; the owner shares it until it leaves the
     * living screens (an owner that is no screen, such as the activity, keeps it).
     */
    public synchronized ViewModelStore getStore(String scopeKey, LifecycleOwner owner) {
        // owners is a set, so a repeated call is harmless: two calls with key "a" by one fragment
        // leave one owner and return the same store both times.
        Scope scope = scopes.get(scopeKey);
        if (scope == null) {
            scope = new Scope();
            scopes.put(scopeKey, scope);
        }
        scope.owners.add(owner);
        return scope.store;
    }

    /**
     * Drops the owners of a scope that are not held by the living screens; a scope left without
     * owners has its store cleared and is removed.
     */
    public final class EmptyScopeRemover implements Function1<Map.Entry<String, Scope>, Boolean> {
        public final Collection<? extends BackDispatcher> scope;

        public EmptyScopeRemover(Collection<? extends BackDispatcher> livingObservers) {
            this.scope = livingObservers;
        }

        @Override
        public Boolean invoke(Map.Entry<String, Scope> entry) {
            String key = entry.getKey();
            Scope value = entry.getValue();
            CollectionsKt.removeAll(value.owners, new LifecycleCheck(this, key, value));
            // Clearing the store before the entry goes calls onCleared on each of its ViewModels
            // once the last owner is dropped.
            if (value.owners.isEmpty()) {
                value.store.clear();
            }
            // Returning true makes the enclosing removeAll drop this map entry.
            return value.owners.isEmpty();
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Clears every scope's ViewModels whatever owners remain, then forgets all keys.
        for(Scope it: scopes.values()) {
            it.store.clear();
        }
        scopes.clear();
    }

    /**
     * A fresh scope has an empty insertion-ordered owner set and a new store; equals and hashCode
     * cover both fields, so a Scope's hash changes as owners are added.
     */
    public static final class Scope {

        @NonNull
        public final Set<LifecycleOwner> owners;
        @NonNull
        public final ViewModelStore store;

        public Scope(@NonNull Set<LifecycleOwner> owners, @NonNull ViewModelStore store) {
            this.owners = owners;
            this.store = store;
        }

        public Scope() {
            this(new LinkedHashSet<>(), new ViewModelStore());
        }

        @NonNull
        @Override
        public String toString() {
            return "Scope(owners=" + owners + ", store=" + store + ")";
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Scope) {
                    Scope scope = (Scope) o;
                    if (Objects.equals(owners, scope.owners) && Objects.equals(store, scope.store)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 0;
            result = 31 * result + (owners != null ? owners.hashCode() : 0);
            result = 31 * result + (store != null ? store.hashCode() : 0);
            return result;
        }
    }

    /**
     * Watches one owner within one scope key; as an inner class it locks on its enclosing host,
     * the same lock getStore uses.
     */
    public final class LifecycleScopedSubscriber implements LifecycleObserver {
        public final LifecycleOwner owner;
        public final String scopeKey;

        public LifecycleScopedSubscriber(LifecycleOwner owner, String scopeKey) {
            this.owner = owner;
            this.scopeKey = scopeKey;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public final void onDestroy() {
            synchronized (ScopedViewModelHost.this) {
                Objects.toString(owner);
                Scope scope = scopes.get(scopeKey);
                if (scope != null) {
                    scope.owners.remove(owner);
                    // Same emptying rule as EmptyScopeRemover: the last owner's destroy clears the
                    // store and removes the key, so a later getStore with that key starts a new
                    // store.
                    if (scope.owners.isEmpty()) {
                        scope.store.clear();
                        scopes.remove(scopeKey);
                    }
                }
            }
        }
    }
}
