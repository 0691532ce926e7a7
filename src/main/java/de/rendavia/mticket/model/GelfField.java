package de.rendavia.mticket.model;

/**
 * One additional field of a GELF log message.
 */
public class GelfField {

    private final String name;
    private final String value;

    public GelfField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
