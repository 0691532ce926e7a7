/*
 * Wraps one data store's clear call in a Runnable to be posted or executed later.
 */
package storage;

/**
 * Empties the data store.
 */
public final class ClearTask implements Runnable {

    public final DataStore dataStore;

    public ClearTask(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void run() {
        dataStore.clear();
    }
}
