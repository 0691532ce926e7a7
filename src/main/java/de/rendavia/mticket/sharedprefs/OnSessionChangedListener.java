package de.rendavia.mticket.sharedprefs;

/**
 * Told when a user logs in or out, so screens built for the old session can be rebuilt.
 */
public interface OnSessionChangedListener {

    void onSessionChanged();
}
