/*
 * Acts as a JourneyDetailsImageView callback that only keeps a reference to its owning
 * JourneyDetailsScreen.
 */
package app.screens;

import de.talnolor.ui.view.JourneyDetailsImageView;

public class JourneyDetailsImageListener implements JourneyDetailsImageView.Callback {

    public final JourneyDetailsScreen owner;

    public JourneyDetailsImageListener(JourneyDetailsScreen owner) {
        this.owner = owner;
    }

}
