package de.rendavia.mticket.layoutfields;

/**
 * A field that holds the fields of a nested form; they pass their events up to it.
 */
public interface ViewTypeContainer {

    void notifyParent(ViewTypeCallback source);
}
