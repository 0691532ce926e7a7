/*
 * Fills a list widget with Location rows. Each row is a LocationView, inflated once and then
 * reused, and bound to a fresh LocationViewModel for its location. When the adapter is built with
 * showCurrent, each bind also asks for the last known device position. Once that position arrives,
 * it is stored in that row's model and the row is redrawn. The list is set through the public
 * locations field.
 */
package app.connection.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.ui.view.LocationView;
import de.talnolor.utils.SimpleCurrentPositionResolver;

import app.viewmodel.LocationViewModel;

import java.util.List;

public class LocationAdapter extends BaseAdapter {

    /**
     * Null when the current position is not shown, and getView checks for this before any position
     * lookup.
     */
    @Nullable
    public final SimpleCurrentPositionResolver positionResolver;
    public Context context;
    public List<Location> locations;

    public LocationAdapter(Context context, boolean showCurrent) {
        this.context = context;
        if (showCurrent) {
            positionResolver = new SimpleCurrentPositionResolver(context);
        } else {
            positionResolver = null;
        }
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the adapter can be attached before locations is set.
        // getItem and getView still need a non-null list.
        return locations != null ? locations.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return locations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Location l = locations.get(position);
        final LocationView view;
        if (convertView == null) {
            view = (LocationView) LayoutInflater.from(context).inflate(R.layout.haf_view_location, parent, false);
        } else {
            view = (LocationView) convertView;
        }
        final LocationViewModel model = new LocationViewModel(context, l);
        view.setViewModel(model);
        if (positionResolver != null) {
            positionResolver.getLastPosition(new LocationService.LastLocationCallback() {
                @Override
                public void set(@Nullable GeoPositioning geo) {
                    if (geo != null) {
                        model.point = geo.getPoint();
                        view.refresh();
                    }
                }
            });
        }
        return view;
    }
}
