package journey;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Connection;
import app.data.ConnectionElement;
import app.data.JourneyStops;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import navigation.NavigationLeg;

/**
 * The connection that a navigation follows, with its stops as the navigation counts them: every
 * stop of a ride, the departure and the arrival of other sections.
 */
public class ConnectionContext {
    @NonNull
    public final Connection connection;

    public ConnectionContext(@NonNull Connection connection) {
        this.connection = connection;
    }

    public int getStopCount(int sectionIndex) {
        ConnectionElement section = connection.getSection(sectionIndex);
        return section instanceof JourneyStops ? ((JourneyStops) section).getStopCount() : 2;
    }

    @Nullable
    public Stop getStop(int sectionIndex, int stopIndex) {
        ConnectionElement section = connection.getSection(sectionIndex);
        if (section instanceof JourneyStops) {
            return ((JourneyStops) section).getStop(stopIndex);
        }
        return stopIndex == 0 ? section.getDepartureStop() : section.getArrivalStop();
    }

    /**
     * The stop of the route nearest to the position, in the given section or a later one; null if
     * no stop there has coordinates. Of two stops at the same place (a change), the earlier wins.
     */
    @Nullable
    public NavigationLeg findLeg(int fromSection, @NonNull GeoPoint position) {
        NavigationLeg nearest = null;
        for (int section = Math.max(0, fromSection); section < connection.getSectionCount(); section++) {
            for (int index = 0; index < getStopCount(section); index++) {
                Stop stop = getStop(section, index);
                Location location = stop != null ? stop.getLocation() : null;
                if (location == null || !location.hasCoordinates()) {
                    continue;
                }
                double distance = GeoPoint.distance(position, location.getGeoPoint());
                if (nearest == null || distance < nearest.distance) {
                    nearest = new NavigationLeg(section, index, distance);
                }
            }
        }
        return nearest;
    }

    /**
     * Whether the place is the last stop of its section.
     */
    public boolean isSectionEnd(@NonNull NavigationLeg leg) {
        return leg.stopIndex == getStopCount(leg.sectionIndex) - 1;
    }

    /**
     * Whether the place is the last stop of the route.
     */
    public boolean isDestination(@NonNull NavigationLeg leg) {
        return leg.sectionIndex == connection.getSectionCount() - 1 && isSectionEnd(leg);
    }

    /**
     * The stops of the sections before the given one, e.g. for the progress along the route.
     */
    public int countStopsBefore(int sectionIndex) {
        int count = 0;
        for (int section = 0; section < sectionIndex && section < connection.getSectionCount(); section++) {
            count += getStopCount(section);
        }
        return count;
    }
}
