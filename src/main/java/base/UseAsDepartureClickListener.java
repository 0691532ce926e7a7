package base;

import android.view.View;

import app.screens.JourneyDetailsFragment2;

/**
 * Opens the planner with the shown journey as the departure.
 */
public class UseAsDepartureClickListener implements View.OnClickListener {

    public final JourneyDetailsFragment2 screen;

    public UseAsDepartureClickListener(JourneyDetailsFragment2 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.showStartStopDialog();
    }
}
