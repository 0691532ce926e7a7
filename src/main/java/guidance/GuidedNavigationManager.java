package guidance;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Connection;
import app.data.DateAndTime;
import app.data.ConnectionElement;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Stop;
import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationEventListener;
import de.talnolor.location.request.LocationRequest;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.AppUtils;
import journey.ConnectionContext;
import navigation.ActiveNavigationManager;
import navigation.NavigationChecker;
import navigation.NavigationEvent;
import navigation.NavigationLeg;
import navigation.PendingAction;
import quickwalk.QuickWalkRequest;

/**
 * Guides along the sections of the route. It starts with the first section whose arrival has not
 * passed yet and then follows the device position (the app's location service): reaching a stop
 * of the guided section or a later one moves the guidance there, reaching the last stop of a
 * section starts the next one, reaching the destination ends the navigation. The progress is the
 * number of stops passed out of all stops of the route.
 */
public class GuidedNavigationManager extends ActiveNavigationManager implements LocationEventListener {
    /**
     * A position farther than this from every stop ahead (metres) tells nothing about the progress.
     */
    public static final int MAX_STOP_DISTANCE = 150;
    /**
     * The least time between two position updates (milliseconds).
     */
    public static final int POSITION_INTERVAL = 1000;

    public final PositionTracker positionTracker = new PositionTracker();
    /**
     * Index of the section being guided, -1 when none.
     */
    public int currentSectionIndex = -1;
    /**
     * Index of the stop of the guided section that the position reached last.
     */
    public int currentStopIndex;

    public GuidedNavigationManager(@NonNull Context context, @Nullable Connection route, @Nullable QuickWalkRequest settings) {
        super(context, route, settings);
    }

    /**
     * The index of the first section whose arrival lies in the future, -1 if there is none.
     */
    public int findCurrentSectionIndex() {
        if (route == null || route.getDate() == null) {
            return -1;
        }
        DateAndTime now = new DateAndTime();
        for (int i = 0; i < route.getSectionCount(); i++) {
            Stop arrival = route.getSection(i).getArrivalStop();
            if (arrival == null) {
                continue;
            }
            int time = arrival.getRtArrivalTime() >= 0 ? arrival.getRtArrivalTime() : arrival.getArrivalTime();
            if (time >= 0 && route.getDate().atTime(time).getMillis() >= now.getMillis()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Whether a section of the route still lies ahead.
     */
    public boolean hasActiveSection() {
        return route != null && findCurrentSectionIndex() != -1;
    }

    /**
     * Resets the guided section; the sections themselves need no preparation in this base.
     */
    public void prepareSections() {
        positionTracker.reset();
    }

    /**
     * Starts guiding the section at currentSectionIndex.
     */
    public void enterCurrentSection() {
        if (route != null && currentSectionIndex >= 0 && currentSectionIndex < route.getSectionCount()) {
            ConnectionElement section = route.getSection(currentSectionIndex);
            positionTracker.section = section;
            dispatchEvent(NavigationEvent.ON_THE_WAY);
        }
    }

    /**
     * Starts tracking again from the current section.
     */
    public void restartTracking() {
        positionTracker.reset();
        positionTracker.resume();
        enterCurrentSection();
    }

    /**
     * Guides the section after the one that the update left in currentSectionIndex (see
     * NavigationUpdateCallback) and follows the position from there.
     */
    @Override
    public boolean onStartNavigation() {
        super.onStartNavigation();
        currentSectionIndex = Math.max(currentSectionIndex + 1, 0);
        currentStopIndex = 0;
        enterCurrentSection();
        positionTracker.resume();
        return positionTracker.canStart();
    }

    @Override
    public void onStopNavigation() {
        super.onStopNavigation();
        positionTracker.reset();
    }

    /**
     * A new position: moves the guidance to the stop that it reaches.
     */
    @Override
    public void onLocationChanged(LocationEvent locationEvent) {
        if (route == null || currentSectionIndex < 0 || currentSectionIndex >= route.getSectionCount()) {
            return;
        }
        ConnectionContext connection = new ConnectionContext(route);
        NavigationLeg leg = connection.findLeg(currentSectionIndex, new GeoPoint(locationEvent.getLocation().getLatitude(), locationEvent.getLocation().getLongitude()));
        if (!positionTracker.onLocationUpdate(route.getSection(currentSectionIndex), leg, connection)) {
            return;
        }
        if (connection.isDestination(leg)) {
            // Tells the listeners DESTINATION_REACHED and stops the navigation.
            AppUtils.runOnUiThread(new PendingAction(this, true));
            return;
        }
        if (connection.isSectionEnd(leg)) {
            // The change: the next section starts at this stop.
            currentSectionIndex = leg.sectionIndex + 1;
            currentStopIndex = 0;
            enterCurrentSection();
        } else {
            if (leg.sectionIndex != currentSectionIndex) {
                currentSectionIndex = leg.sectionIndex;
                enterCurrentSection();
            }
            currentStopIndex = leg.stopIndex;
        }
        setProgress(connection.countStopsBefore(currentSectionIndex) + currentStopIndex, connection.countStopsBefore(route.getSectionCount()));
    }

    @Override
    public void onLocationStatus(LocationStatus locationStatus) {
        dispatchEvent(NavigationEvent.UNKNOWN_POSITION);
    }

    /**
     * Follows the position along the guided section: it gets the position updates while tracking
     * and accepts a place on the route only as progress, never going back.
     */
    public class PositionTracker implements NavigationChecker {
        public ConnectionElement section;
        public boolean tracking;
        /**
         * The furthest place on the route reached, null before the first.
         */
        @Nullable
        public NavigationLeg leg;
        @Nullable
        public LocationRequest request;

        public void resume() {
            tracking = true;
            if (request == null) {
                request = new LocationRequest(GuidedNavigationManager.this).setInterval(POSITION_INTERVAL);
                LocationServiceFactory.getLocationService(context).requestLocationUpdates(request);
            }
        }

        @Override
        public void reset() {
            tracking = false;
            section = null;
            leg = null;
            if (request != null) {
                LocationServiceFactory.getLocationService(context).removeLocationUpdates(request);
                request = null;
            }
        }

        /**
         * Whether the place reached lies on the guided section or after it, near enough to its
         * stop, and further along than the place reached before.
         */
        @Override
        public boolean onLocationUpdate(ConnectionElement first, NavigationLeg reachableLeg, @Nullable ConnectionContext connection) {
            if (!tracking || first != section || reachableLeg == null || reachableLeg.distance > MAX_STOP_DISTANCE) {
                return false;
            }
            if (leg != null && !reachableLeg.isAfter(leg)) {
                return false;
            }
            leg = reachableLeg;
            return true;
        }

        @Override
        public boolean isActive() {
            return tracking;
        }

        /**
         * A navigation can start when there is a section to guide.
         */
        @Override
        public boolean canStart() {
            return section != null;
        }
    }
}
