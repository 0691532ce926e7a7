package de.rendavia.mticket.layoutfields.fields;

/**
 * A field that personalizes a ticket. Other fields of the personalization request block wait
 * until it is complete.
 */
public interface PersonalizationViewType {

    boolean isComplete();
}
