/*
 * Checks two HistoryProvider rules without the UI. A stored connection survives dropping
 * HistoryProvider's static caches and is gone once removed; a pinned location is reported through
 * the external favourite callback, while its main mast becomes a favourite only after
 * updateMainMastFavorite. Histories.reset runs before and after each test because the repositories
 * are static.
 */
package app.favorites;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.Nullable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.data.Connection;
import app.data.DateAndTime;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.data.history.HAFExternalFavoriteCallback;
import de.talnolor.data.history.HAFExternalFavoriteLocation;
import de.talnolor.data.history.HAFExternalFavoriteLocationType;
import de.talnolor.data.history.HAFExternalFavoriteTripSearch;
import storage.ConnectionStorage;

/**
 * The rules favourites rest on: stored (favourite) connections persist in "favorite_connections"
 * and unstoring drops them; pinning a location pins its main mast too and reports the favourite
 * locations in the external form.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesRulesTest {

    @Before
    public void freshRepositories() {
        Histories.reset();
    }

    @After
    public void dropRepositories() {
        Histories.reset();
    }

    @Test
    public void storedConnectionIsKeptAsFavoriteUntilUnstored() {
        // Dated one day, 86,400,000 ms, after now.
        Connection connection = new Connection("c1", new DateAndTime(System.currentTimeMillis() + 86400000L),
                new Stop(new Location("Lindenplatz", Location.TYPE_STATION, 8403000, 49006000), -1, 600),
                new Stop(new Location("Schlossgarten", Location.TYPE_STATION, 8404000, 49013000), 620, -1));
        ConnectionStorage storage = ConnectionStorage.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        assertFalse(storage.isStored(connection));
        storage.store(connection);

        // A new run reads it back from the store.
        HistoryProvider.storedConnections = null;
        // Nulling both static caches makes the next reads load from the "favorite_connections"
        // store, as a new run would.
        HistoryProvider.connectionRepository = null;
        assertTrue(storage.isStored(connection));
        // The favourite read back is this connection, recognised by its arrival stop.
        List<HistoryItem<Connection>> favorites = HistoryProvider.getConnectionRepository().getItems();
        assertEquals("Schlossgarten", favorites.get(0).getData().getArrival().getLocation().getName());

        // After removal and dropped caches the store no longer holds the connection.
        HistoryProvider.removeConnection(connection, false);
        HistoryProvider.storedConnections = null;
        HistoryProvider.connectionRepository = null;
        assertFalse(storage.isStored(connection));
    }

    @Test
    public void pinnedLocationPinsMainMastAndIsReportedAsFavorite() {
        Location mast = new Location("Lindenplatz", Location.TYPE_STATION, 8403000, 49006000);
        Location platform = new Location("Lindenplatz Gleis 2", Location.TYPE_STATION, 8403010, 49006010);
        // The platform's main mast is the station location.
        platform.setMainMast(mast);
        final List<HAFExternalFavoriteLocation> reported = new ArrayList<>();
        // The callback has run before setFavoriteLocation returns, since reported is checked right
        // after without idling.
        HistoryProvider.setFavoriteLocation(platform, true, new HAFExternalFavoriteCallback() {
            @Override
            public void failure(int code, String title, String message) {
                fail(message);
            }

            @Override
            public void success(@Nullable List<HAFExternalFavoriteLocation> locations, @Nullable List<HAFExternalFavoriteTripSearch> trips) {
                reported.addAll(locations);
            }
        });
        // Only the platform is reported: one location with its own name and the STATION type.
        assertEquals(1, reported.size());
        assertEquals("Lindenplatz Gleis 2", reported.get(0).getName());
        assertEquals(HAFExternalFavoriteLocationType.STATION, reported.get(0).getType());

        // Pinning the platform leaves the mast unpinned until updateMainMastFavorite, which
        // returns true here.
        assertFalse(HistoryProvider.isFavoriteLocation(mast));
        assertTrue(HistoryProvider.updateMainMastFavorite(platform));
        assertTrue(HistoryProvider.isFavoriteLocation(mast));
        // Runs main-thread work the favourite changes posted before the test ends and the reset
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
