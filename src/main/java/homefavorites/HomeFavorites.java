package homefavorites;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.data.Connection;
import app.favorites.HistoryItem;
import app.favorites.HistoryProvider;

import de.talnolor.ui.view.ConnectionView;

import java.util.List;

/**
 * Home screen module showing the first favorite connection.
 */
public class HomeFavorites extends FrameLayout {

    /**
     * Gives tasks access to the module.
     */
    public static class Holder {
        public final HomeFavorites owner;

        public Holder(HomeFavorites owner) {
            this.owner = owner;
        }
    }

    public final ConnectionView connectionView;
    public String filter = "";
    /**
     * The favorite connection shown, null for none.
     */
    public Connection connection;

    public HomeFavorites(@NonNull Context context) {
        super(context);
        connectionView = new ConnectionView(context);
        addView(connectionView);
        reloadFavorites(this, false, "");
    }

    /**
     * Shows the first favorite connection whose names contain the filter; with refresh the
     * favorites are read from storage again first.
     */
    public static void reloadFavorites(@NonNull HomeFavorites owner, boolean refresh, @NonNull String filter) {
        owner.filter = filter;
        if (refresh) {
            HistoryProvider.getConnectionRepository().refresh();
        }
        List<HistoryItem<Connection>> items = HistoryProvider.getConnectionRepository().getItems();
        for (HistoryItem<Connection> item : items) {
            Connection connection = item.getData();
            String names = (connection.getDeparture() != null ? connection.getDeparture().getLocation().getName() : "")
                    + (connection.getArrival() != null ? connection.getArrival().getLocation().getName() : "");
            if (names.contains(filter)) {
                owner.connection = connection;
                owner.connectionView.setConnection(null, connection, -1, -1, connection.hasAlert || connection.abo != null, false, null, "HomeFavoriteJourneysJourneyInfo", null);
                owner.connectionView.setVisibility(VISIBLE);
                return;
            }
        }
        owner.connection = null;
        owner.connectionView.setVisibility(GONE);
    }
}
