/*
 * A priority-1 favorites list over the stored connections. Bulk add and clear do nothing here.
 * Adding or merging a connection calls refreshAll, and then clearFlags for each listed item before
 * anything else happens.
 */
package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Connection;

import java.util.List;

public class ConnectionList extends PriorityFavoriteList {

    public ConnectionList() {
        super(1);
    }

    @Override
    public void addAll(@NonNull List<Connection> dataItems) {
        // does not support this operation
    }

    @Override
    public void clearAll() {
        // does not support this
    }

    @Override
    public void refreshAll() {
        super.refreshAll();
        // Besides the per-item clearFlags calls in the parent, this also refreshes the filtered
        // source.
        source.refresh();
    }

    @Override
    public void add(@Nullable Connection dataItem) {
        // refreshAll runs only when the connection is already listed. A connection that is not
        // found is ignored.
        if (find(dataItem) != null) {
            refreshAll();
        }
    }

    @Override
    public void mergeRequest(StoredConnectionList.HistoryEntry historyEntry) {
        // refreshAll runs before the parent sets the priority bit on the entry, and only when the
        // list is non-empty and the connection is not yet in it.
        if (getItems().size() > 0) {
            if (find(historyEntry.connection) == null) {
                refreshAll();
            }
        }
        super.mergeRequest(historyEntry);
    }

    public HistoryItem<Connection> getFirstItem() {
        List<HistoryItem<Connection>> favoriteConnections = getItems();
        // Returns null when the list is empty.
        return favoriteConnections.size() > 0 ? favoriteConnections.get(0) : null;
    }
}
