/*
 * Lists the connections in the connection repository, one text row each, reading from the
 * departure name to the arrival name. The constructor fills the rows at once through refresh,
 * which rebuilds them from scratch on each call. A click on a row goes to a DispatchClickListener
 * made from the row and its connection. onModuleClicked runs moduleClickListener, if one is set.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Connection;
import app.emergencycontact.DispatchClickListener;
import app.favorites.HistoryItem;
import app.favorites.HistoryProvider;

import de.talnolor.app.screennavigation.ScreenNavigation;

import java.util.List;

/**
 * Home screen module listing the stored (planned) connections; a click opens a connection's
 * details.
 */
public class HomeModulePlannedConnectionsView extends LinearLayout {

    /**
     * One planned connection.
     */
    public class ConnectionView extends TextView {
        /**
         * Exposes the enclosing module on each row, so code that holds only the row can reach it.
         */
        public final HomeModulePlannedConnectionsView module = HomeModulePlannedConnectionsView.this;

        public ConnectionView(Context context, Connection connection) {
            super(context);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            // A missing departure or arrival gives an empty name, so a row may show only a dash
            // and one name.
            String from = connection.getDeparture() != null ? connection.getDeparture().getLocation().getName() : "";
            String to = connection.getArrival() != null ? connection.getArrival().getLocation().getName() : "";
            setText(from + " - " + to);
            setOnClickListener(new DispatchClickListener(this, connection));
        }
    }

    @NonNull
    public final ScreenNavigation navigation;
    @Nullable
    public Runnable moduleClickListener;

    public HomeModulePlannedConnectionsView(Context context, @NonNull ScreenNavigation navigation) {
        super(context);
        this.navigation = navigation;
        setOrientation(VERTICAL);
        // Rows exist as soon as the module is built, without a separate refresh call.
        refresh();
    }

    /**
     * Shows the stored connections again.
     */
    public void refresh() {
        // Old rows are dropped first; without this, each refresh would append a second copy of
        // every connection.
        removeAllViews();
        List<HistoryItem<Connection>> items = HistoryProvider.getConnectionRepository().getItems();
        for (HistoryItem<Connection> item : items) {
            addView(new ConnectionView(getContext(), item.getData()));
        }
    }

    public void onModuleClicked() {
        if (moduleClickListener != null) {
            moduleClickListener.run();
        }
    }
}
