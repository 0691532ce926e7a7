/*
 * Pairs a name with its parameters. The list is stored as given, not copied, and toString shows,
 * for example, session-start [] for an empty list.
 */
package de.talnolor.tracking.data;

import java.util.List;

/**
 * One tracked screen or event: its name and parameters.
 */
public class TrackingEntry {

    public final String name;
    public final List<TrackingParam> params;

    public TrackingEntry(String name, List<TrackingParam> params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public List<TrackingParam> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return name + " " + params;
    }
}
