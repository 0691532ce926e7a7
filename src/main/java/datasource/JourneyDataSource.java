/*
 * Serves the fragment the host screen's journey field. The field is read again on every call, so
 * later changes show up, and the result can be null.
 */
package datasource;

import androidx.annotation.Nullable;

import app.screens.JourneyDetailsFragment;
import app.screens.JourneyDetailsScreen;

import de.talnolor.data.Journey;

/**
 * Supplies the journey of the journey details host screen.
 */
public class JourneyDataSource implements JourneyDetailsFragment.DataSource {

    public final JourneyDetailsScreen host;

    public JourneyDataSource(JourneyDetailsScreen host) {
        this.host = host;
    }

    @Nullable
    @Override
    public Journey getJourney() {
        return host.journey;
    }
}
