package de.talnolor.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.data.ConnectionMessage;
import app.data.MessageContainer;

/**
 * A stop of a journey or section: the location with planned and real-time arrival and departure
 * times (minutes from the start of the journey's day, -1 when there is none), platforms, cancel
 * flags and messages.
 */
public class Stop implements MessageContainer {

    private final Location location;
    private int arrivalTime = -1;
    private int departureTime = -1;
    private int rtArrivalTime = -1;
    private int rtDepartureTime = -1;
    private String arrivalPlatform;
    private String departurePlatform;
    private String rtArrivalPlatform;
    private String rtDeparturePlatform;
    private boolean arrivalCanceled;
    private boolean departureCanceled;
    private boolean arrivalHideTime;
    private boolean departureHideTime;
    private boolean additionalStop;
    private final List<ConnectionMessage> messages = new ArrayList<>();

    public Stop(@NonNull Location location) {
        this.location = location;
    }

    public Stop(@NonNull Location location, int arrivalTime, int departureTime) {
        this.location = location;
        this.arrivalTime = arrivalTime;
        this.departureTime = departureTime;
    }

    @NonNull
    public Location getLocation() {
        return location;
    }

    public int getArrivalTime() {
        return arrivalTime;
    }

    public int getDepartureTime() {
        return departureTime;
    }

    /**
     * Real-time arrival, -1 when there is no real-time data.
     */
    public int getRtArrivalTime() {
        return rtArrivalTime;
    }

    public int getRtDepartureTime() {
        return rtDepartureTime;
    }

    /**
     * The platform to show: the real-time one if known, else the planned one. Never null.
     */
    @NonNull
    public String getArrivalPlatform() {
        return rtArrivalPlatform != null ? rtArrivalPlatform : arrivalPlatform != null ? arrivalPlatform : "";
    }

    @NonNull
    public String getDeparturePlatform() {
        return rtDeparturePlatform != null ? rtDeparturePlatform : departurePlatform != null ? departurePlatform : "";
    }

    public boolean hasArrivalPlatformChange() {
        return rtArrivalPlatform != null && !rtArrivalPlatform.equals(arrivalPlatform);
    }

    public boolean hasDeparturePlatformChange() {
        return rtDeparturePlatform != null && !rtDeparturePlatform.equals(departurePlatform);
    }

    public boolean isArrivalCanceled() {
        return arrivalCanceled;
    }

    public boolean isDepartureCanceled() {
        return departureCanceled;
    }

    /**
     * Whether the arrival time is not to be shown (e.g. a stop only for boarding).
     */
    public boolean isArrivalHideTime() {
        return arrivalHideTime;
    }

    public boolean isDepartureHideTime() {
        return departureHideTime;
    }

    /**
     * Whether the stop is served in addition to the timetable.
     */
    public boolean isAdditionalStop() {
        return additionalStop;
    }

    public void addMessage(@NonNull ConnectionMessage message) {
        messages.add(message);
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
