/*
 * Static registry of the history repositories for locations, request parameters (trips and
 * departure boards) and connections. Each repository is created when its getter is first called
 * and is kept in a public static field. A field that is already set is returned unchanged. The
 * filtered views wrap the base repositories, so writes made through them reach the same store.
 * Helper methods record request and location history, read and set favorite states, and keep a
 * location and its main mast in the same favorite state.
 */
package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.data.Connection;
import app.data.ConnectionStatus;

import de.talnolor.data.Location;
import de.talnolor.data.history.HAFExternalFavoriteCallback;

import locationfilter.LocationFilter;
import quickwalk.QuickWalkRequest;
import requests.RequestState;
import screen.StationTableRequest;
import tripfilter.TripFilter;

import java.util.LinkedHashMap;

public class HistoryProvider {

    public static HistoryRepository<RequestState> trips;
    public static HistoryRepository<RequestState> filteredTrips;

    public static HistoryRepository<Location> allLocations;
    public static HistoryRepository<Location> filteredLocations;

    /**
     * These base repositories back the filtered views, so every view reflects their contents.
     */
    public static LocationHistoryRepository locationRepository;
    public static HistoryRequestStore requestParamsRepository;

    public static HistoryRepository<Connection> connectionsFiltered;
    public static HistoryRepository<Connection> connectionsSorted;
    public static StoredConnectionList storedConnections;
    public static ConnectionList historyCache;
    /**
     * Typed as PriorityFavoriteList so addConnection can call mergeRequest; the getter exposes it
     * through the general interface.
     */
    public static PriorityFavoriteList connectionRepository;

    /**
     * The departure board request is stored first, then each location in its map is added to the
     * location history.
     */
    public static void addTripHistory(@NonNull StationTableRequest request) {
        getRequestParamsRepository().put(request);
        LinkedHashMap<String, Location> filters = request.getLocations();
        for (Location filter : filters.values()) {
            addLocation(filter);
        }
    }

    /**
     * Stores the trip request, then adds its start, target and vias to the location history.
     */
    public static void addTripHistory(@NonNull QuickWalkRequest request) {
        // The request is stored first, then start, target and every via are added as separate
        // location entries.
        getRequestParamsRepository().put(request);
        addLocation(request.start);
        addLocation(request.target);
        for (Location via : request.vias) {
            addLocation(via);
        }
    }

    public static void addLocation(Location location) {
        getLocationRepository().put(location);
    }

    /**
     * Wraps the connection and status, with no trip, in a HistoryEntry. The cast works because
     * getConnectionRepository always creates a PriorityFavoriteList.
     */
    public static void addConnection(Connection connection, ConnectionStatus request) {
        ((PriorityFavoriteList) getConnectionRepository()).mergeRequest(new StoredConnectionList.HistoryEntry(null, connection, request));
    }

    /**
     * Compares the favorite state of the given location and its main mast. If only one of them
     * is a favorite, the other one is made a favorite as well.
     *
     * @param location the location to check on for favorite state
     * @return whether the main mast is a favorite, or without a main mast whether the location is one
     */
    public static boolean updateMainMastFavorite(@Nullable Location location) {

        if (location == null) {
            return false;
        }

        Location mainMast = location.getMainMast();
        boolean favorite = isFavoriteLocation(location);

        if (mainMast != null) {
            boolean mainMastFavorite = isFavoriteLocation(mainMast);

            // Example: a favorite location whose main mast is not a favorite makes the main mast a
            // favorite, and the reverse case marks the location.
            if (favorite && !mainMastFavorite) {
                setFavoriteLocation(mainMast, true, null);
            } else if (!favorite && mainMastFavorite) {
                setFavoriteLocation(location, true, null);
            }

            // Re-queried rather than derived from the local flags, so the result reflects the
            // write just made.
            return isFavoriteLocation(mainMast);
        }

        return favorite;
    }

    public static void removeConnection(@Nullable Connection connection, boolean instantFeedback) {
        getConnectionRepository().add(connection);
        // With instantFeedback, the underlying source repository refreshes at once instead of
        // waiting for its next refresh.
        if (instantFeedback) {
            ((FilteredRepository<Connection>) getConnectionRepository()).source.refresh();
        }
    }


    @NonNull
    public static ConnectionList getHistoryCache() {
        if (historyCache == null) {
            historyCache = new ConnectionList();
        }
        return historyCache;
    }

    @NonNull
    public static HistoryRepository<Connection> getConnectionRepository() {
        if (connectionRepository == null) {
            connectionRepository = new PriorityFavoriteList(2);
        }
        return connectionRepository;
    }

    /**
     * The stored connections, e.g. to clear them on reset.
     */
    @NonNull
    public static StoredConnectionList getConnectionHistory() {
        // These accessors return the same lazily created instances as the main getters, so a reset
        // clears the repositories that are in use.
        return getStoredConnections();
    }

    /**
     * The location history, e.g. to clear it on reset.
     */
    @NonNull
    public static LocationHistoryRepository getLocationHistory() {
        return getLocationRepository();
    }

    /**
     * The history of requests (trips and departure boards), e.g. to clear it on reset.
     */
    @NonNull
    public static HistoryRequestStore getStationHistory() {
        return getRequestParamsRepository();
    }

    @NonNull
    public static StoredConnectionList getStoredConnections() {
        if (storedConnections == null) {
            storedConnections = new StoredConnectionList();
        }
        return storedConnections;
    }


    @NonNull
    public static HistoryRepository<RequestState> getTrips() {
        if (filteredTrips == null) {
             // Trips are the request parameter entries accepted by TripFilter, sorted by the
             // default comparator (pinned first, then newest).
             filteredTrips = new FilteredRepository<>(getRequestParamsRepository(), TripFilter.INSTANCE);
        }
        return filteredTrips;
    }

    @NonNull
    public static HistoryRepository<Location> getAllLocations() {
        if (allLocations == null) {
            // A null filter lets every location through; the view only sorts them.
            allLocations = new FilteredRepository<>(getLocationRepository(), null);
        }
        return allLocations;
    }

    @NonNull
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public static LocationHistoryRepository getLocationRepository() {
        if (locationRepository == null) {
            locationRepository = new LocationHistoryRepository();
        }
        return locationRepository;
    }

    @NonNull
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public static HistoryRequestStore getRequestParamsRepository() {
        if (requestParamsRepository == null) {
            requestParamsRepository = new HistoryRequestStore();
        }
        return requestParamsRepository;
    }

    @NonNull
    public static HistoryRepository<Location> getFilteredLocations() {
        if (filteredLocations == null) {
            // Same base repository as getAllLocations, narrowed by LocationFilter.
            filteredLocations = new FilteredRepository<>(getLocationRepository(), LocationFilter.INSTANCE);
        }
        return filteredLocations;
    }

    public static boolean isFavoriteLocation(@Nullable Location location) {
        // Only an existing entry that is pinned counts as a favorite; a null or unknown location
        // gives false.
        HistoryItem<Location> item = getLocationRepository().find(location);
        return item != null && item.isPinned();
    }

    public static boolean isFavoriteTrip(@Nullable QuickWalkRequest request) {
        HistoryItem<RequestState> item = getRequestParamsRepository().find(request);
        return item != null && item.isPinned();
    }

    public static boolean isFavoriteConnection(@Nullable Connection connection) {
        // Favorite here means the connection repository's find returns an entry, so the rule is
        // whatever that view's find applies.
        return ((FilteredRepository) getConnectionRepository()).find(connection) != null;
    }

    public static void setFavoriteLocation(@Nullable Location location, boolean favorite, @Nullable HAFExternalFavoriteCallback callback) {
        // The third flag is always passed as false here, and the callback may be null.
        getLocationRepository().setFavorite(location, favorite, false, callback);
    }

    public static void setFavoriteTrip(@Nullable QuickWalkRequest request, boolean favorite) {
        getRequestParamsRepository().setFavorite(request, favorite, false, null);
    }

}
