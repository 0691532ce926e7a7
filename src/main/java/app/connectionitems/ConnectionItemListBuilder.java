/*
 * Turns a connection into one text row per section, in section order. Each row names the ride's
 * journey, or the walk text for other sections, then the departure stop and the arrival stop
 * joined by an arrow. A null connection gives an empty list.
 */
package app.connectionitems;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.data.Connection;
import app.data.ConnectionElement;
import app.data.ConnectionJourney;
import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.StopTimeView;

/**
 * Builds the overview rows of a connection: one line per section with its times, from where to
 * where and by what.
 */
public class ConnectionItemListBuilder {
    public final Context context;
    @Nullable
    public final Connection connection;

    public ConnectionItemListBuilder(@NonNull Context context, @Nullable Connection connection) {
        this.context = context;
        this.connection = connection;
    }

    @NonNull
    public List<CharSequence> build() {
        List<CharSequence> items = new ArrayList<>();
        if (connection == null) {
            return items;
        }
        for (int i = 0; i < connection.getSectionCount(); i++) {
            ConnectionElement section = connection.getSection(i);
            // A section that is not a ConnectionJourney, or whose journey is null, is labelled
            // with the walk string.
            Journey journey = section instanceof ConnectionJourney ? ((ConnectionJourney) section).getJourney() : null;
            String by = journey != null ? journey.getName() : context.getString(R.string.haf_kids_navigate_walk);
            items.add(by + ": " + describe(section.getDepartureStop(), true) + " \u2192 " + describe(section.getArrivalStop(), false));
        }
        return items;
    }

    private static String describe(@Nullable Stop stop, boolean departure) {
        if (stop == null) {
            // A missing stop adds nothing, so the row keeps its label and arrow.
            return "";
        }
        // A negative time counts as unknown, so a stop with departure time -1 shows only its
        // location name.
        int time = departure ? stop.getDepartureTime() : stop.getArrivalTime();
        return time >= 0 ? StopTimeView.formatTime(time) + " " + stop.getLocation().getName() : stop.getLocation().getName();
    }
}
