/*
 * Opens a dialog that lists the journey's stops after the chosen start stop, keeping only those
 * with a non-negative arrival time. Each entry carries the stop's index, and a pick goes to an
 * OptionDialogListener bound to the screen and the adapter.
 */
package clicks;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import app.data.JourneyStops;
import app.delegate.OptionDialogListener;
import app.push.subscriptions.AboBoardingScreen;
import app.ui.ListItem;

import de.talnolor.common.R;
import de.talnolor.data.Journey;
import de.talnolor.data.Stop;

/**
 * Opens the choice of the end stop of a journey alarm: the stops after the start stop that have
 * an arrival time.
 */
public final class ArrivalStopClickListener implements View.OnClickListener {
    public final AboBoardingScreen screen;

    public ArrivalStopClickListener(AboBoardingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        ArrayAdapter<ListItem> adapter = new ArrayAdapter<>(screen.requireContext(), android.R.layout.simple_list_item_1);
        Journey journey = screen.viewModel.journey.getValue();
        if (journey != null) {
            JourneyStops stops = journey.getAllStops();
            Integer start = screen.viewModel.startValue.getValue();
            // Starts one past the start index, or at stop 0 when no start is chosen. For example,
            // start 2 on a journey of 6 stops lists indexes 3 to 5.
            for (int i = (start != null ? start + 1 : 0); i < stops.getStopCount(); i++) {
                Stop stop = stops.getStop(i);
                // Stops whose arrival time is negative are left out of the list.
                if (stop.getArrivalTime() >= 0) {
                    adapter.add(new ListItem(stop.getLocation().getName(), i));
                }
            }
        }
        // Without a journey the dialog still opens, with an empty list.
        new AlertDialog.Builder(screen.requireContext())
                .setTitle(R.string.haf_push_end_stop)
                .setAdapter(adapter, new OptionDialogListener(screen, adapter))
                .show();
    }
}
