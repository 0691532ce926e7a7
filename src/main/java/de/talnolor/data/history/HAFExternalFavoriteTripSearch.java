package de.talnolor.data.history;

/**
 * A favorite trip search as exchanged with an external favorite provider.
 */
public abstract class HAFExternalFavoriteTripSearch {

    /** The id the provider knows the favorite by; empty when not yet synced. */
    public abstract String getExternalReferenceId();
}
