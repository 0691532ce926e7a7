package de.talnolor.data.history;

/**
 * The kind of an externally stored favorite location.
 */
public enum HAFExternalFavoriteLocationType {
    STATION,
    ADDRESS,
    POI
}
