package de.rendavia.mticket.model;

/**
 * Told the value (e.g. a semester type id) of the option picked in another field.
 */
public interface SelectionListener {

    void onSelected(int value);
}
