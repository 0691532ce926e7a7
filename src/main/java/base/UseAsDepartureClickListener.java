package base;

import android.view.View;

import app.screens.JourneyDetailsScreen;

/**
 * Opens the planner with the shown journey as the departure.
 */
public class UseAsDepartureClickListener implements View.OnClickListener {

    public final JourneyDetailsScreen screen;

    public UseAsDepartureClickListener(JourneyDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.showStartStopDialog();
    }
}
