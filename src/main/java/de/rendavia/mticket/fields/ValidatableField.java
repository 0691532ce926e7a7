package de.rendavia.mticket.fields;

/**
 * A field that fills other fields of its block from a stored selection.
 */
public interface ValidatableField {

    boolean hasSelection();

    void onRefresh();
}
