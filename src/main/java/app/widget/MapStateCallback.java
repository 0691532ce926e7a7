package app.widget;

import app.events.MapChange;
import app.functions.ViewModelCallback;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.ProductLineView;
import mapstate.MapConnectionState;

/**
 * Keeps the map state of a section row: remembers what its section is shown as on the map, and
 * forgets it when it is removed there.
 */
public class MapStateCallback implements ViewModelCallback<MapViewModel, MapConnectionState, MapChange> {
    public final ProductLineView view;

    public MapStateCallback(ProductLineView view) {
        this.view = view;
    }

    @Override
    public void onChanged(MapViewModel model, MapConnectionState state, MapChange change) {
        if (change != null && change.kind == MapChange.Kind.REMOVED) {
            if (view.mapState == state) {
                view.mapState = null;
            }
        } else {
            view.mapState = state;
        }
    }
}
