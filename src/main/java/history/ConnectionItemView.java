/*
 * Shows one connection as a padded text row of its departure and arrival location names, and keeps
 * the item so that the click listener built from this view and that item can act on it.
 */
package history;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.data.Connection;
import app.emergencycontact.DispatchClickListener;

import items.ConnectionItem;

import selection.ConnectionSelectionCallback;

/**
 * A row of a connection list: from where to where; a click selects the connection.
 */
public class ConnectionItemView extends TextView {

    @Nullable
    public ConnectionSelectionCallback clickCallback;
    @Nullable
    public ConnectionItem item;

    public ConnectionItemView(Context context) {
        super(context);
        // Twelve density-independent pixels turned into pixels; at a density of 2.0 this gives 24
        // on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setItem(ConnectionItem item) {
        this.item = item;
        Connection connection = item.connection;
        // A missing departure or arrival gives an empty name on that side, so the row can read " -
        // Berlin".
        String from = connection.getDeparture() != null ? connection.getDeparture().getLocation().getName() : "";
        String to = connection.getArrival() != null ? connection.getArrival().getLocation().getName() : "";
        setText(from + " - " + to);
        setOnClickListener(new DispatchClickListener(this, item));
    }
}
