package app.planner.actions;

import de.talnolor.data.Location;
import app.location.LocationFieldListener;
import planner.ConnectionCoordinator;

/**
 * Forwards a location chosen in a location field, along with its int argument, to the
 * coordinator's own location listener. It then has the coordinator update its state, so every
 * selection is followed by a state update.
 */
public final class PlannerLocationListener implements LocationFieldListener {
    public final ConnectionRequestScreen planner;

    public PlannerLocationListener(ConnectionRequestScreen connectionRequestScreen) {
        this.planner = connectionRequestScreen;
    }

    @Override
    public final void onLocationSelected(Location location, int i) {
        ConnectionCoordinator connectionCoordinator = this.planner.actionsPresenter;
        connectionCoordinator.locationListener.onLocationSelected(location, i);
        connectionCoordinator.updateState();
    }
}
