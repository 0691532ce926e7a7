package homefavorites;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.connection.request.ConnectionRequest;
import app.data.Connection;
import app.data.ConnectionList;
import app.dispatch.DispatchRunnable;
import app.favorites.HistoryItem;
import app.favorites.HistoryProvider;

import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.AppUtils;

import java.util.List;

import quickwalk.QuickWalkRequest;

/**
 * Home screen module of the favorite connections: the first one as the journey planner has it
 * now (asked again from the server), and below it all of them; a tap on one opens it through
 * {@link #clickListener}.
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

    /**
     * Opens a favorite connection.
     */
    public interface ClickListener {
        void onFavoriteClicked(Connection connection);
    }

    public final ConnectionView connectionView;
    public final LinearLayout favoritesList;
    public String filter = "";
    /**
     * The first favorite connection, as stored; null for none.
     */
    @Nullable
    public Connection connection;
    @Nullable
    public ClickListener clickListener;

    public HomeFavorites(@NonNull Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        connectionView = new ConnectionView(context);
        connectionView.setOnClickListener(v -> onClicked(connectionView.connection));
        content.addView(connectionView);
        favoritesList = new LinearLayout(context);
        favoritesList.setOrientation(LinearLayout.VERTICAL);
        content.addView(favoritesList);
        addView(content);
    }

    public void onClicked(@Nullable Connection clicked) {
        if (clicked != null && clickListener != null) {
            clickListener.onFavoriteClicked(clicked);
        }
    }

    /**
     * Lists the favorite connections whose names contain the filter; with refresh they are read
     * from storage again first. Otherwise the first one is shown on top and asked for again.
     */
    public static void reloadFavorites(@NonNull HomeFavorites owner, boolean refresh, @NonNull String filter) {
        owner.filter = filter;
        if (refresh) {
            HistoryProvider.getConnectionRepository().refresh();
        }
        owner.favoritesList.removeAllViews();
        Connection first = null;
        int padding = (int) (12 * owner.getResources().getDisplayMetrics().density);
        List<HistoryItem<Connection>> items = HistoryProvider.getConnectionRepository().getItems();
        for (HistoryItem<Connection> item : items) {
            Connection connection = item.getData();
            String from = connection.getDeparture() != null ? connection.getDeparture().getLocation().getName() : "";
            String to = connection.getArrival() != null ? connection.getArrival().getLocation().getName() : "";
            if ((from + to).contains(filter)) {
                first = first == null ? connection : first;
                TextView row = new TextView(owner.getContext());
                row.setPadding(padding, padding, padding, padding);
                row.setText(from + " \u2192 " + to);
                row.setOnClickListener(v -> owner.onClicked(connection));
                owner.favoritesList.addView(row);
            }
        }
        if (first == null) {
            owner.connection = null;
            owner.connectionView.setVisibility(GONE);
        } else if (!refresh) {
            owner.connection = first;
            owner.connectionView.setConnection(null, first, -1, -1, first.hasAlert || first.abo != null, false, null, "HomeFavoriteJourneysJourneyInfo", null);
            owner.connectionView.setVisibility(VISIBLE);
            owner.refreshConnection(first);
        }
    }

    /**
     * Asks the server for the connection as it is now; the answer is shown on top.
     */
    public void refreshConnection(@NonNull Connection stored) {
        QuickWalkRequest request = new QuickWalkRequest(stored.getDeparture() != null ? stored.getDeparture().getLocation() : null,
                stored.getArrival() != null ? stored.getArrival().getLocation() : null, null);
        ConnectionRequest connectionRequest = new ConnectionRequest(getContext(), request);
        connectionRequest.addListener((searched, list) -> {
            if (list.getConnectionCount() > 0) {
                AppUtils.runOnUiThread(new DispatchRunnable(new Holder(this), list));
            }
        });
        connectionRequest.refresh(stored);
    }
}
