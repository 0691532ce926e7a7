package de.rendavia.mticket.layoutfields;

/**
 * An event of a field that its container may pass further up (type 0).
 */
public interface ViewTypeCallback {

    int getEventType();
}
