package clicks;

import android.view.View;

import app.screens.JourneyDetailsScreen;

import journeys.JourneyHolder;

/**
 * Makes the shown journey "my train" and hides the button.
 */
public class TakeAsMyTrainClickListener implements View.OnClickListener {

    public final JourneyDetailsScreen screen;

    public TakeAsMyTrainClickListener(JourneyDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        JourneyHolder.journey = screen.journey;
        v.setVisibility(View.GONE);
    }
}
