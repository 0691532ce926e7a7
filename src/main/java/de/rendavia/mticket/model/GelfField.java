package de.rendavia.mticket.model;

/**
 * One additional field of a GELF log message, also a "parameter" line of a summary field, where
 * the key or the value may be left out of the text.
 */
public class GelfField {

    private final String name;
    private final String value;
    private boolean key_omitted;
    private boolean value_omitted;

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

    public String getKey() {
        return name;
    }

    public boolean isKeyOmitted() {
        return key_omitted;
    }

    public boolean isValueOmitted() {
        return value_omitted;
    }
}
