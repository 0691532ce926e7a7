/*
 * A ResultsView that also receives the found locations as a list, delivered on the main thread.
 */
package app.location.search;

import androidx.annotation.MainThread;

import results.ResultsView;

import de.talnolor.data.Location;

import java.util.List;

public interface LocationListListener extends ResultsView {
    @MainThread
    void onLocationsFound(List<Location> list);
}
