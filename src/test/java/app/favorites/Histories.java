package app.favorites;

/**
 * Empties the histories and drops the repositories that HistoryProvider keeps statically, so that
 * a test starts without the entries of another and leaves none behind (the key-value stores
 * outlive a test's application).
 */
public final class Histories {

    private Histories() {
    }

    public static void reset() {
        HistoryProvider.getLocationHistory().clear();
        HistoryProvider.getStationHistory().clear();
        HistoryProvider.getConnectionHistory().clear();
        HistoryProvider.trips = null;
        HistoryProvider.filteredTrips = null;
        HistoryProvider.allLocations = null;
        HistoryProvider.filteredLocations = null;
        HistoryProvider.locationRepository = null;
        HistoryProvider.requestParamsRepository = null;
        HistoryProvider.connectionsFiltered = null;
        HistoryProvider.connectionsSorted = null;
        HistoryProvider.storedConnections = null;
        HistoryProvider.historyCache = null;
        HistoryProvider.connectionRepository = null;
    }
}
