/*
 * A connection history entry that also exposes its request, usage level, optional status, favorite
 * state, and whether a given priority option is set.
 */
package app.favorites;

import androidx.annotation.Nullable;

import app.data.Connection;
import app.data.ConnectionStatus;

import quickwalk.QuickWalkRequest;

public interface FavoriteItem extends HistoryItem<Connection> {
    QuickWalkRequest getConnection();

    int getUsageLevel();

    @Nullable
    ConnectionStatus getStatus();

    boolean isFavorite();

    boolean hasOption(int priority);
}
