package stationlist;

import app.favorites.HistoryProvider;
import app.favorites.HistoryRepository;

import de.talnolor.data.Location;

/**
 * The data of a station list: the station history it offers.
 */
public class StationListModel {

    public final HistoryRepository<Location> history;

    public StationListModel() {
        this(HistoryProvider.getLocationHistory());
    }

    public StationListModel(HistoryRepository<Location> history) {
        this.history = history;
    }
}
