package de.talnolor.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

    public void setArrivalTime(int arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public int getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(int departureTime) {
        this.departureTime = departureTime;
    }

    /**
     * Real-time arrival, -1 when there is no real-time data.
     */
    public int getRtArrivalTime() {
        return rtArrivalTime;
    }

    public void setRtArrivalTime(int rtArrivalTime) {
        this.rtArrivalTime = rtArrivalTime;
    }

    public int getRtDepartureTime() {
        return rtDepartureTime;
    }

    public void setRtDepartureTime(int rtDepartureTime) {
        this.rtDepartureTime = rtDepartureTime;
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

    public void setArrivalPlatform(@Nullable String planned, @Nullable String realtime) {
        this.arrivalPlatform = planned;
        this.rtArrivalPlatform = realtime;
    }

    public void setDeparturePlatform(@Nullable String planned, @Nullable String realtime) {
        this.departurePlatform = planned;
        this.rtDeparturePlatform = realtime;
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

    public void setArrivalCanceled(boolean arrivalCanceled) {
        this.arrivalCanceled = arrivalCanceled;
    }

    public boolean isDepartureCanceled() {
        return departureCanceled;
    }

    public void setDepartureCanceled(boolean departureCanceled) {
        this.departureCanceled = departureCanceled;
    }

    /**
     * Whether the arrival time is not to be shown (e.g. a stop only for boarding).
     */
    public boolean isArrivalHideTime() {
        return arrivalHideTime;
    }

    public void setArrivalHideTime(boolean arrivalHideTime) {
        this.arrivalHideTime = arrivalHideTime;
    }

    public boolean isDepartureHideTime() {
        return departureHideTime;
    }

    public void setDepartureHideTime(boolean departureHideTime) {
        this.departureHideTime = departureHideTime;
    }

    /**
     * Whether the stop is served in addition to the timetable.
     */
    public boolean isAdditionalStop() {
        return additionalStop;
    }

    public void setAdditionalStop(boolean additionalStop) {
        this.additionalStop = additionalStop;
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
