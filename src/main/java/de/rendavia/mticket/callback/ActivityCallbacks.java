package de.rendavia.mticket.callback;

/**
 * Told about ticket inspections while the shop screen is registered.
 */
public interface ActivityCallbacks {

    void onInspectionStateChanged(InspectionState state);

    void onInspectionEnded();
}
