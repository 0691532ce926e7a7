package stations;

import screen.BackDispatcher;

import stationlist.StationListModel;

/**
 * A screen that lists stations from the station history.
 */
public abstract class StationListScreen extends BackDispatcher {

    public StationListModel stationListModel = new StationListModel();
}
