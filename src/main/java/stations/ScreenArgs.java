package stations;

import screen.BackDispatcher;

import stationlist.StationListModel;

/**
 * A screen that lists stations from the station history.
 */
public abstract class ScreenArgs extends BackDispatcher {

    public StationListModel stationListModel = new StationListModel();
}
