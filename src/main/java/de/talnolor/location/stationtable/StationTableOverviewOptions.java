package de.talnolor.location.stationtable;

/**
 * Options of the station table overview.
 */
public final class StationTableOverviewOptions {

    private StationTableOverviewOptions() {
    }

    /**
     * Marks objects that react to changes of the overview options.
     */
    public interface OptionsListener {
    }
}
