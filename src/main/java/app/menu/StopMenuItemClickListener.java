/*
 * Handles a tap in the popup menu for one stop of "my train". The start item writes the stop's
 * location into the shared trip request from StopSearchDispatcher, dispatches it and navigates to
 * the connection search. The five table items write the location and a departure flag into the
 * StationTableRequestStore singleton and navigate to the station table. Both paths need a view
 * switcher that is a ScreenNavigation; otherwise nothing happens and the tap counts as not
 * handled.
 */
package app.menu;

import android.view.MenuItem;
import androidx.appcompat.widget.PopupMenu;

import app.request.StopSearchDispatcher;
import app.screens.MyTrainFragment;
import app.stationtable.StationTableRequestStore;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.app.menu.navigationactions.StationTable;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.Stop;
import quickwalk.QuickWalkRequest;

/**
 * The stop menu of "my train": take the stop as start of a trip request, or show its departures
 * or arrivals.
 */
public final class StopMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final MyTrainFragment fragment;
    public final Stop stop;

    public StopMenuItemClickListener(MyTrainFragment fragment, Stop stop) {
        this.fragment = fragment;
        this.stop = stop;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ViewSwitcher viewSwitcher = fragment.getViewSwitcher();
        // This is checked before the item id, so without a screen navigation even the known items
        // return false.
        if (!(viewSwitcher instanceof ScreenNavigation)) {
            return false;
        }
        int id = item.getItemId();
        if (id == R.id.menu_take_location_as_start) {
            QuickWalkRequest request = StopSearchDispatcher.getRequest();
            request.start = stop.getLocation();
            // The order is set start, then updateStart, then dispatch, the same as when the map
            // planner takes a location as start.
            request.updateStart();
            StopSearchDispatcher.dispatch(request);
            ((ScreenNavigation) viewSwitcher).navigate(ConnectionSearch.INSTANCE);
            return true;
        }
        if (id == R.id.menu_show_departure || id == R.id.menu_show_arrival || id == R.id.menu_show_info
                || id == R.id.menu_show_feeder || id == R.id.menu_show_fetcher) {
            StationTableRequestStore store = StationTableRequestStore.instance;
            store.setLocation(stop.getLocation());
            // Arrival and feeder items ask for arrivals; departure, info and fetcher items ask for
            // departures, e.g. menu_show_info gives true.
            store.setDeparture(id != R.id.menu_show_arrival && id != R.id.menu_show_feeder);
            ((ScreenNavigation) viewSwitcher).navigate(StationTable.INSTANCE);
            return true;
        }
        // Any other item id is reported as not handled.
        return false;
    }
}
