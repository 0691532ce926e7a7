package de.talnolor.app;

import de.talnolor.data.TalnolorDataTypes;

import storage.CacheStore;
import storage.Preferences;

/**
 * The sort order of connection lists. With {@link #persistent} set, a chosen order is stored
 * under "connectionSortMode" and read back next time.
 */
public class SortSettings {

    public final Preferences storage;
    public final boolean persistent;
    public TalnolorDataTypes.ConnectionSortType connectionSortType = TalnolorDataTypes.ConnectionSortType.DEPARTURE;

    public SortSettings(boolean persistent) {
        this(CacheStore.getStore("AppSettings"), persistent);
    }

    public SortSettings(Preferences storage, boolean persistent) {
        this.storage = storage;
        this.persistent = persistent;
        String saved = persistent ? storage.get("connectionSortMode") : null;
        if (saved != null) {
            for (TalnolorDataTypes.ConnectionSortType type : TalnolorDataTypes.ConnectionSortType.values()) {
                if (type.name().equals(saved)) {
                    connectionSortType = type;
                }
            }
        }
    }
}
