package clicks;

import android.view.View;

import app.screens.JourneyDetailsFragment2;

import journeys.JourneyHolder;

/**
 * Makes the shown journey "my train" and hides the button.
 */
public class TakeAsMyTrainClickListener implements View.OnClickListener {

    public final JourneyDetailsFragment2 screen;

    public TakeAsMyTrainClickListener(JourneyDetailsFragment2 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        JourneyHolder.journey = screen.journey;
        v.setVisibility(View.GONE);
    }
}
