package de.rendavia.mticket.fields;

/**
 * Told when the value or the error text of a field changes.
 */
public interface Listener {

    void onValueChanged(String newValue);

    void onErrorChanged(String error);
}
