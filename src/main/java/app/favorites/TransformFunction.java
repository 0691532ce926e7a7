/*
 * One LiveData mapping function whose behaviour is fixed by the constructor used. Each constructor
 * sets kind and the object the mapping reads. Kind 0 filters and sorts a list through a
 * FilteredRepository. Kind 1 maps a StationTableRequest to its location name. Kind 2 reports
 * whether a position is the last one in an item list. Kind 3 wraps a delete action in an event.
 */
package app.favorites;

import androidx.arch.core.util.Function;

import app.activity.AppFeatures;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.utils.livedata.Event;

import historyview.HistoryDeleteAction;
import listing.ItemList;
import requests.RequestState;
import screen.StationTableRequest;
import wellalin.WellalinSearchController;

import java.util.List;

public final class TransformFunction implements Function {
    public final int kind;
    public final Object source;

    @Override
    public final Object apply(final Object input) {
        int index = this.kind;
        boolean result = true;
        Object object = null;

        switch (index) {
            case 3: {
                HistoryDeleteAction deleteAction = (HistoryDeleteAction) this.source;
                HistoryItem historyItem = (HistoryItem) input;
                // A null item, or the snackbar setting turned off (it defaults to on), yields
                // null, so no event is emitted.
                if (historyItem == null || !AppFeatures.settings.getBoolean("HISTORY_DELETE_SHOW_SNACKBAR", true)) {
                    return object;
                }

                return new Event<>(deleteAction);
            }

            case 2: {
                ItemList filterItems = (ItemList) this.source;
                int lastIndex = filterItems.items.size() - 1;
                int position = (Integer) input;
                // Example: three items give lastIndex 2, so position 2 yields true and every other
                // position false. An empty list gives -1, which never matches.
                return position != lastIndex ? false : result;
            }

            case 1: {
                RequestState requestState = (StationTableRequest) input;
                if (requestState != null) {
                    Location state = requestState.location;
                    // The name is produced for type 1 locations, or for any location type if
                    // non-station locations are allowed; otherwise the result is null.
                    if (state != null && (state.getType() == 1 || MainConfig.instance.isNonStationLocationAllowed())) {
                        object = requestState.location.getName();
                    }
                }

                return object;
            }

            case 0: {
                // FilteredRepository builds its liveItems with this case, so every source emission
                // is filtered and sorted again.
                FilteredRepository ConnectionRepositoryWrapper = (FilteredRepository) this.source;
                return ConnectionRepositoryWrapper.filterAndSort((List) input);
            }
        }
        // Any kind other than 0 to 3 maps to null.
        return null;
    }

    public TransformFunction(HistoryDeleteAction x) {
        this.kind = 3;
        this.source = x;
    }

    public TransformFunction(ItemList x) {
        this.kind = 2;
        this.source = x;
    }

    public TransformFunction(WellalinSearchController x) {
        this.kind = 1;
        this.source = x;
    }

    public TransformFunction(FilteredRepository x) {
        this.kind = 0;
        this.source = x;
    }
}
