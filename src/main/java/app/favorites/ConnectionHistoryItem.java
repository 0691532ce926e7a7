/*
 * Holds a connection with its id, the request it belongs to, its last status, and its usage and
 * pin state, and exposes them through the FavoriteItem getters. The timestamp starts at creation
 * time. The flags field is both the usage level and the bit set tested by hasOption.
 */
package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Connection;
import app.data.ConnectionStatus;

import quickwalk.QuickWalkRequest;

/**
 * A stored connection with the request it was found with, its last known status and its usage
 * flags (1: recently used, 2: favorite list).
 */
public class ConnectionHistoryItem implements FavoriteItem {

    /**
     * Minutes after departure at which an unpinned connection is flagged as expired.
     */
    public static int expiryMinutes = 0;

    @NonNull
    public final String id;
    @NonNull
    public final Connection data;
    @Nullable
    public QuickWalkRequest connection;
    @Nullable
    public ConnectionStatus status;
    /**
     * The favorite and pinned fields are separate, and nothing in this class keeps them in step.
     */
    public boolean favorite;
    /**
     * A bit set in which 1 marks recently used and 2 marks the favorite list; with both bits set
     * the value is 3.
     */
    public int flags;
    public long timestamp;
    public boolean pinned;

    public ConnectionHistoryItem(@NonNull String id, @NonNull Connection data) {
        this.id = id;
        this.data = data;
        // Milliseconds since the epoch, taken at creation.
        this.timestamp = System.currentTimeMillis();
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public QuickWalkRequest getConnection() {
        return connection;
    }

    @Override
    public int getUsageLevel() {
        return flags;
    }

    @Nullable
    @Override
    public ConnectionStatus getStatus() {
        return status;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public boolean hasOption(int priority) {
        // True when any bit of the argument is set in flags. For example, flags 3 with priority 2
        // gives true, and flags 1 with priority 2 gives false.
        return (flags & priority) != 0;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @NonNull
    @Override
    public Connection getData() {
        return data;
    }

    @NonNull
    @Override
    public String getKey() {
        return id;
    }

    @Override
    public boolean isPinned() {
        return pinned;
    }
}
