package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.JourneyProperty;
import de.talnolor.data.Stop;
import journey.Section;

/**
 * One section of a connection, from a departure stop to an arrival stop, with its attributes,
 * messages and, for individual sections, altitude data. Altitudes are in metres, -1 when unknown.
 */
public class ConnectionElement implements MessageContainer, Section {

    public Stop departureStop;
    public Stop arrivalStop;
    public final List<JourneyProperty<JourneyAttribute>> attributes = new ArrayList<>();
    public final List<ConnectionMessage> messages = new ArrayList<>();
    public WalkPreviewInfo walkPreviewInfo;
    /** Address of the page showing the height profile of an individual section. */
    public String heightProfileUrl;
    public int positiveAltitude = -1;
    public int negativeAltitude = -1;
    public int maximumAltitude = -1;
    public int minimumAltitude = -1;
    public boolean partialSearchEarlier;
    public boolean partialSearchLater;
    public boolean individual;
    public IndividualData individualData;

    public ConnectionElement() {
    }

    public ConnectionElement(Stop departureStop, Stop arrivalStop) {
        this.departureStop = departureStop;
        this.arrivalStop = arrivalStop;
    }

    public Stop getDepartureStop() {
        return departureStop;
    }

    public Stop getArrivalStop() {
        return arrivalStop;
    }

    @NonNull
    public List<JourneyProperty<JourneyAttribute>> getAttributes() {
        return attributes;
    }

    @Nullable
    public WalkPreviewInfo getWalkPreviewInfo() {
        return walkPreviewInfo;
    }

    @Nullable
    public String getHeightProfileUrl() {
        return heightProfileUrl;
    }

    public int getPositiveAltitude() {
        return positiveAltitude;
    }

    public int getNegativeAltitude() {
        return negativeAltitude;
    }

    public int getMaximumAltitude() {
        return maximumAltitude;
    }

    public int getMinimumAltitude() {
        return minimumAltitude;
    }

    /**
     * The planned travel time of the section in the planner's format (hours * 100 + minutes), -1
     * when a time is missing.
     */
    public int getDuration() {
        if (departureStop == null || arrivalStop == null || departureStop.getDepartureTime() < 0 || arrivalStop.getArrivalTime() < 0) {
            return -1;
        }
        int minutes = arrivalStop.getArrivalTime() - departureStop.getDepartureTime();
        return minutes / 60 * 100 + minutes % 60;
    }

    /**
     * Whether the section has real-time messages (true) or other messages (false).
     */
    public boolean hasMessages(boolean realtime) {
        for (ConnectionMessage message : messages) {
            if (message.isRealtime() == realtime) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a new search for earlier (true) or later (false) alternatives of this section is
     * possible.
     */
    public boolean hasPartialSearch(boolean earlier) {
        return earlier ? partialSearchEarlier : partialSearchLater;
    }

    @Override
    public boolean isIndividual() {
        return individual;
    }

    @Override
    public IndividualData getIndividualData() {
        return individualData;
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public ConnectionMessage getMessage(int index) {
        return messages.get(index);
    }
}
