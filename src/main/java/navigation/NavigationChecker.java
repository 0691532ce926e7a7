package navigation;

import androidx.annotation.Nullable;

import journey.ConnectionContext;
import app.data.ConnectionElement;

public interface NavigationChecker {

    void reset();

    /**
     * Called on each location update; connection may be null.
     */
    boolean onLocationUpdate(ConnectionElement first, NavigationLeg reachableLeg, @Nullable ConnectionContext connection);

    boolean isActive();

    boolean canStart();
}
