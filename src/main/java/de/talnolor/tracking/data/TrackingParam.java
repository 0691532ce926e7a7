package de.talnolor.tracking.data;

/**
 * A name and value sent with a screen or event.
 */
public class TrackingParam {

    public final String name;
    public final String value;

    public TrackingParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
