/*
 * Marker interface without methods; LoadLocationsTask casts it to LocationFragment.
 */
package de.rendavia.mticket.fragment.location;

public interface LocationFragmentHost {
}
