package de.talnolor.data.history;

/**
 * A favorite location as exchanged with an external favorite provider.
 */
public abstract class HAFExternalFavoriteLocation {

    /** The id the provider knows the favorite by; empty when not yet synced. */
    public abstract String getExternalReferenceId();

    public abstract String getObjectId();

    public abstract String getTupleId();

    public abstract String getName();

    public abstract String getTitle();

    public abstract double getLatitude();

    public abstract double getLongitude();

    public abstract String getIconResource();

    public abstract String getPoiCategory();

    public abstract HAFExternalFavoriteLocationType getType();
}
