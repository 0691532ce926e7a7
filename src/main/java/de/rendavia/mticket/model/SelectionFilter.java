package de.rendavia.mticket.model;

/**
 * A field whose picked option other fields filter their options by.
 */
public interface SelectionFilter {

    boolean addListener(SelectionListener listener);
}
