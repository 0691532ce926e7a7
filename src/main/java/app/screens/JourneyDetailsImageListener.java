package app.screens;

import de.talnolor.ui.view.JourneyDetailsImageView;

/**
 * Keeps its host fragment for JourneyDetailsImageView callbacks.
 */
public class JourneyDetailsImageListener implements JourneyDetailsImageView.Callback {

    public final JourneyDetailsFragment2 owner;

    public JourneyDetailsImageListener(JourneyDetailsFragment2 owner) {
        this.owner = owner;
    }

}
