package de.talnolor.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.DateAndTime;
import app.data.JourneyStops;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of a line: its name, its direction and the stops it serves. The stop sequence may be
 * missing until the details have been loaded.
 */
public class Journey {

    private String id;
    private String name;
    private String destination;
    @Nullable
    private DateAndTime date;
    private JourneyStops allStops;
    private boolean stopSequenceLoaded;
    /** Journeys take a journey alarm unless the server marked them otherwise (as connections do). */
    private boolean subscribable = true;
    private final List<String> imageUrls = new ArrayList<>();

    public Journey() {
    }

    public Journey(String id, String name, String destination) {
        this.id = id;
        this.name = name;
        this.destination = destination;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The direction text of the journey; may be null or empty.
     */
    @Nullable
    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * The day the journey runs on (its stop times count from its start); null when not known.
     */
    @Nullable
    public DateAndTime getDate() {
        return date;
    }

    public void setDate(@Nullable DateAndTime date) {
        this.date = date;
    }

    public JourneyStops getAllStops() {
        return allStops;
    }

    /**
     * Sets the stops of the journey. A non-null list counts as the loaded stop sequence.
     */
    public void setAllStops(JourneyStops allStops) {
        this.allStops = allStops;
        this.stopSequenceLoaded = allStops != null;
    }

    public boolean hasStopSequenceLoaded() {
        return stopSequenceLoaded;
    }

    public boolean isSubscribable() {
        return subscribable;
    }

    public void setSubscribable(boolean subscribable) {
        this.subscribable = subscribable;
    }

    @NonNull
    public List<String> getImageUrls() {
        return imageUrls;
    }
}
