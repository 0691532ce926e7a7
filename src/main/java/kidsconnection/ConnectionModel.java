package kidsconnection;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.data.Connection;
import app.data.ConnectionElement;
import app.data.ConnectionJourney;
import de.talnolor.android.R;
import navigateitems.NavigateItem;

/**
 * The pages of the kids navigation, one per section of the connection. Ride sections get the
 * tooltip that explains the stop list.
 */
public class ConnectionModel {
    @NonNull
    public final Connection connection;
    public final List<NavigateItem> items = new ArrayList<>();

    public ConnectionModel(@NonNull Context context, @NonNull Connection connection) {
        this.connection = connection;
        String stopsKey = context.getString(R.string.haf_tooltip_navigate_stops_key);
        for (int i = 0; i < connection.getSectionCount(); i++) {
            ConnectionElement section = connection.getSection(i);
            String tooltip = section instanceof ConnectionJourney ? stopsKey + "@" + i : null;
            items.add(new NavigateItem(section, i, tooltip, null));
        }
    }
}
