package guidance;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Connection;
import app.data.Connection2;
import app.data.ConnectionElement;
import de.talnolor.data.Stop;
import navigation.ActiveNavigationManager;
import navigation.NavigationEvent;
import quickwalk.QuickWalkRequest;

/**
 * Guides along the sections of the route by time: the current section is the first one whose
 * arrival has not passed yet.
 */
public abstract class GuidedNavigationManager extends ActiveNavigationManager {
    public final PositionTracker positionTracker = new PositionTracker();
    /**
     * Index of the section being guided, -1 when none.
     */
    public int currentSectionIndex = -1;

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
        Connection2 now = new Connection2();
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
     * Follows the position along the guided section.
     */
    public static class PositionTracker {
        public ConnectionElement section;
        public boolean tracking;

        public void resume() {
            tracking = true;
        }

        public void reset() {
            tracking = false;
            section = null;
        }
    }
}
