package stops;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import app.push.subscriptions.AboBoardingScreen;

import common.ValuePair;

import de.talnolor.data.Location;

/**
 * Takes the stop chosen in the start-stop dialog as the departure stop of the subscription. The
 * pair's second value is the stop's index in the journey.
 */
public final class StopSelectionListener implements DialogInterface.OnClickListener {

    public final AboBoardingScreen screen;
    public final ArrayAdapter<ValuePair<Location, Integer>> adapter;

    public StopSelectionListener(AboBoardingScreen screen, ArrayAdapter<ValuePair<Location, Integer>> adapter) {
        this.screen = screen;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ValuePair<Location, Integer> stop = adapter.getItem(which);
        if (stop != null) {
            screen.viewModel.departureStopIndex.postValue(stop.second);
        }
        dialog.dismiss();
    }
}
