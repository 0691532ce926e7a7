/*
 * Reads the journey from JourneyHolder once when the view is created and lists its stops as padded
 * text rows in a scroll view, each with its time and name. With no journey, no stops or a stop
 * count of zero, one empty-message row is shown instead. All rows share one StopActionsAdapter
 * that handles taps on a stop.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.JourneyStops;
import app.interaction.StopActionsAdapter;
import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.StopTimeView;
import journeys.JourneyHolder;
import screen.BackDispatcher;

/**
 * "My train": the stops of the journey the user is on (see {@link JourneyHolder}). Tapping a stop
 * opens its menu (take as start, departures, ...).
 */
public class MyTrainFragment extends BackDispatcher {

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        setTitle(R.string.haf_mytrain_title);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        // Read once; a later change shows only when the view is created again.
        Journey journey = JourneyHolder.journey;
        JourneyStops stops = journey != null ? journey.getAllStops() : null;
        if (stops == null || stops.getStopCount() == 0) {
            TextView empty = new TextView(requireContext());
            empty.setText(R.string.haf_mytrain_empty);
            list.addView(empty);
            return scroll;
        }
        StopActionsAdapter actions = new StopActionsAdapter(this);
        // 12 dp in pixels, applied on all four sides of each row.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < stops.getStopCount(); i++) {
            Stop stop = stops.getStop(i);
            // Null stops get no row.
            if (stop == null) {
                continue;
            }
            TextView row = new TextView(requireContext());
            // The departure time wins; a negative value means no time. Example: departure -1,
            // arrival 600 gives 600; both negative gives the name alone.
            int time = stop.getDepartureTime() >= 0 ? stop.getDepartureTime() : stop.getArrivalTime();
            row.setText(time >= 0 ? StopTimeView.formatTime(time) + "  " + stop.getLocation().getName() : stop.getLocation().getName());
            row.setPadding(padding, padding, padding, padding);
            // Each row captures its own stop for the click.
            row.setOnClickListener(v -> actions.onStopClicked(stop, v));
            list.addView(row);
        }
        return scroll;
    }
}
