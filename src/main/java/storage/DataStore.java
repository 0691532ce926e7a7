package storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The data kept for the user's push registration. Writers that change several values at once
 * hold {@link #lock}.
 */
public final class DataStore {

    public static DataStore instance;

    public final Lock lock = new ReentrantLock();
    public final Map<String, String> values = new ConcurrentHashMap<>();

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void clear() {
        values.clear();
    }
}
