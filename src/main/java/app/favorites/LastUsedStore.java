/*
 * A string list store that tracks one entry in pendingKey, initially the first stored key. add
 * removes the tracked entry before storing the new one and then tracks the new key. remove acts
 * only on the tracked key and returns false for any other key.
 */
package app.favorites;

import java.util.ArrayList;

import storage.StringListStore;

/**
 * Keeps only the most recently added entry; adding an entry removes the previous one.
 */
public class LastUsedStore extends StringListStore {

    public String pendingKey;

    public static LastUsedStore instance;

    public LastUsedStore(final String name) {
        super(name);
        // The cast assumes getKeys returns an ArrayList.
        ArrayList<String> ks = (ArrayList) getKeys();
        if (ks.size() > 0) {
            pendingKey = ks.get(0);
        }
    }

    @Override
    public boolean remove(String key) {
        if (pendingKey != null && pendingKey.equals(key)) {
            boolean r = super.remove(key);
            // The tracked key is cleared only if the parent actually removed the entry.
            if (r) pendingKey = null;
            return r;
        }
        return false;
    }

    @Override
    public void add(StringListStore.Entry storedItem) {
        if (pendingKey != null) {
            remove(pendingKey);
        }
        super.add(storedItem);
        pendingKey = storedItem.key;
    }

}
