/*
 * A filtered view over the shared stored connections. It shows only FavoriteItem entries whose
 * hasOption accepts this list's priority, sorted with ConnectionComparator. Membership is driven
 * by flags on the shared list: mergeRequest ORs in the priority bit, while add and refreshAll pass
 * the priority to clearFlags.
 */
package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Connection;

import java.util.List;

public class PriorityFavoriteList extends FilteredRepository<Connection> {

    public final int priority;

    public PriorityFavoriteList(final int priority) {
        super(HistoryProvider.getStoredConnections(),
                new ItemFilter<Connection>() {
                    @Override
                    public boolean accept(@NonNull HistoryItem<Connection> dataItem) {
                        return (dataItem instanceof FavoriteItem)
                                && ((FavoriteItem) dataItem).hasOption(priority);
                    }
                }, new ConnectionComparator());
        this.priority = priority;
    }

    @Override
    public void add(@Nullable Connection dataItem) {
        // Does not store anything. It only passes the connection and this list's priority to
        // clearFlags on the shared list.
        HistoryProvider.getStoredConnections().clearFlags(dataItem, priority);
    }

    public void refreshAll() {
        List<HistoryItem<Connection>> dataItems = getItems();
        for (HistoryItem<Connection> item : dataItems) {
            HistoryProvider.getStoredConnections().clearFlags(item.getData(), priority);
        }
    }

    public void mergeRequest(StoredConnectionList.HistoryEntry historyEntry) {
        StoredConnectionList list = HistoryProvider.getStoredConnections();

        int priority = this.priority;
        // Holding the shared list's lock makes find, createItem and update one step for other code
        // that also synchronizes on it.
        synchronized (list) {
            ConnectionHistoryItem historyItem = (ConnectionHistoryItem) list.find(historyEntry.connection);

            // an older incoming status does not replace the stored one
            if (historyItem != null
                    && historyItem.status != null
                    && historyEntry.request != null
                    && historyEntry.request.stamp.value < historyItem.status.stamp.value) {
                // If the stored status has a newer stamp, the item is rebuilt from its own data
                // and status and connection are not set from the entry. For example, incoming
                // stamp 5 against stored stamp 7 keeps the stored item. With equal stamps, the
                // incoming values win.
                historyItem =
                        list.createItem(historyItem.data, historyItem);
            }
            else {
                historyItem =
                        list.createItem(historyEntry.connection, historyItem);
                historyItem.status = historyEntry.request;
                historyItem.connection = historyEntry.trip;
            }
            // The bit is ORed in, so bits set by other lists stay. For example, flags 2 with
            // priority 1 gives 3.
            historyItem.flags = historyItem.flags | priority;
            list.update(historyItem);
        }
    }
}
