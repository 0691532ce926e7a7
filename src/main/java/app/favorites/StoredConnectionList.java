package app.favorites;

import android.os.Handler;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.data.Connection;
import app.data.DateAndTime;
import app.data.ConnectionStatus;
import app.data.ConnectionTimeUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.utils.Clock;

import quickwalk.QuickWalkRequest;

import java.util.List;

/**
 * A list of user selected connections.
 */
public class StoredConnectionList extends StoredItemRepository<Connection, ConnectionHistoryItem> {

    /**
     * the time in minutes after which stored connections expire
     */
    public final int deleteAfter;

    /**
     * Reads the expiry from the settings key STORED_CONNECTIONS_DELETE_AFTER. The default 43200
     * minutes is 720 hours, or 30 days.
     */
    public StoredConnectionList() {
        super(new ConnectionRepository());
        deleteAfter = MainConfig.instance.settings.getInt("STORED_CONNECTIONS_DELETE_AFTER", 43200);
    }

    @Override
    @NonNull
    public synchronized List<HistoryItem<Connection>> getItems() {
        // Flags expired entries before reading, so callers never get items whose expiry has
        // already passed.
        purgeExpired();
        return super.getItems();
    }

    @NonNull
    @Override
    public String getKey(@NonNull Connection c) {
        // A null id becomes the empty key. createItem uses the same mapping, so keys and item ids
        // stay consistent.
        return c.getId() == null ? "" : c.getId();
    }

    @NonNull
    @Override
    public MutableLiveData<List<HistoryItem<Connection>>> createLiveData() {
        return new ExpiryLiveData();
    }

    @Override
    public boolean isExpired(@NonNull HistoryItem<Connection> item) {
        // Only items already flagged as favorite count as expired here. They qualify once at least
        // deleteAfter whole minutes have passed since departure.
        return item instanceof FavoriteItem && ((FavoriteItem) item).isFavorite() &&
                (int) new DateAndTime().getMinutesSince(ConnectionTimeUtils.getDeparture(item.getData())) >= deleteAfter;
    }

    @NonNull
    @Override
    public ConnectionHistoryItem createItem(@NonNull Connection data, @Nullable HistoryItem<Connection> storedItem) {
        // Carries connection, status, favorite state, flags, timestamp and pin over from the
        // stored item, so a save does not reset them.
        ConnectionHistoryItem item = new ConnectionHistoryItem(data.getId() == null ? "" : data.getId(), data);
        if (storedItem instanceof FavoriteItem) {
            FavoriteItem favoriteStored = (FavoriteItem) storedItem;
            item.connection = favoriteStored.getConnection();
            item.status = favoriteStored.getStatus();
            item.favorite = favoriteStored.isFavorite();
            item.setFlags(favoriteStored.getUsageLevel());
            item.timestamp = storedItem.getTimestamp();
            item.pinned = storedItem.isPinned();
        }
        return item;
    }


    /**
     * clear the given bits in the usage level bitmask of the given connection.
     * If no bits are set, delete the connection from the list
     *
     * @param c     the connection to clear bits from
     * @param flags level bits
     */
    public synchronized void clearFlags(Connection c, int flags) {
        // Bits are cleared with AND NOT. For example, flags 3 minus bit 1 gives 2, which is saved;
        // flags 2 minus bit 2 gives 0, which removes the connection.
        HistoryItem<Connection> item = find(c);
        if (item instanceof ConnectionHistoryItem) {
            // Works on a fresh copy from createItem rather than changing the item returned by
            // find.
            ConnectionHistoryItem connectionItem = createItem(item.getData(), item);
            connectionItem.flags &= ~flags;
            if (connectionItem.flags == 0) {
                remove(c);
            } else {
                save(connectionItem);
            }
        }
    }

    /**
     * flags and saves every connection whose expiry time has passed
     *
     * @return the time as unix timestamp in millis when the next item in the list expires or -1 if no more items will expire
     */
    public final long purgeExpired() {
        // Items already flagged are skipped. An expired item is copied, flagged and saved. Expiry
        // is departure plus expiryMinutes; for example, 30 minutes adds 1,800,000 ms.
        long now = Clock.getInstance().currentTimeMillis();
        long nextExpiry = -1; // in millis
        ConnectionHistoryItem toRemove;
        // Uses super.getItems() because getItems() here calls purgeExpired and would recurse.
        List<HistoryItem<Connection>> items = super.getItems();
        for (HistoryItem<Connection> i : items) {
            ConnectionHistoryItem connection = (ConnectionHistoryItem) i;
            if (connection.favorite) {
                continue;
            }
            long departure = ConnectionTimeUtils.getDeparture(connection.data).time.millis;
            // 60L makes the multiplication long, so large minute values do not overflow int.
            long expiry = departure + ConnectionHistoryItem.expiryMinutes * 60L * 1000;
            if (expiry <= now) {
                toRemove = createItem(connection.data, connection);
                toRemove.favorite = true;
                save(toRemove);
            } else if (nextExpiry == -1 || expiry <= nextExpiry) {
                nextExpiry = expiry;
            }
        }
        return nextExpiry;
    }

    /**
     * A live data instance that will automatically and periodically run a runnable to flag all expired
     * stored connections of the repository.
     */
    public class ExpiryLiveData extends MutableLiveData<List<HistoryItem<Connection>>> {
        public Handler handler;
        /**
         * Runs on the main thread. It reschedules itself for the next expiry, and stops when
         * purgeExpired returns -1.
         */
        public Runnable expiryTask = new Runnable() {
            @MainThread
            @Override
            public void run() {
                long nextExpiry = purgeExpired();
                if (nextExpiry > 0) {
                    long delay = nextExpiry - Clock.getInstance().currentTimeMillis();
                    handler.postDelayed(this, delay);
                }
            }
        };

        @Override
        public void onActive() {
            // The Handler binds to the looper of the thread that calls onActive.
            handler = new Handler();
            expiryTask.run();
        }

        @Override
        public void onInactive() {
            // Drops any pending check, so nothing runs while there are no observers.
            handler.removeCallbacks(expiryTask);
            handler = null;
        }

        @Override
        public void setValue(List value) {
            // remove pending expiry checks and trigger a new one
            super.setValue(value);
            // The handler exists only while active. Restarting the check lets new data get its own
            // expiry timer.
            if (hasActiveObservers()) {
                handler.removeCallbacks(expiryTask);
                expiryTask.run();
            }
        }
    }

    /**
     * Holds a connection, with an optional trip and an optional request.
     */
    public static class HistoryEntry {

        public final QuickWalkRequest trip;
        public final Connection connection;
        public final ConnectionStatus request;

        public HistoryEntry(@Nullable QuickWalkRequest trip, @NonNull Connection connection, @Nullable ConnectionStatus request) {
            this.trip = trip;
            this.connection = connection;
            this.request = request;
        }
    }
}
