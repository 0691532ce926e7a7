/*
 * A list adapter that renders one row per NetworkMap, inflating a row layout and filling in the
 * map's title for that row. LocationInfoScreen creates it with an empty list and attaches it to
 * its map list, and that screen's click listener reads the same public networks list by row
 * position.
 */
package app.locationinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.talnolor.android.R;

import java.util.List;

import app.connection.details.BaseListAdapter;
import app.map.NetworkMap;

public class NetworkMapAdapter extends BaseListAdapter {

    public final Context context;
    public List<NetworkMap> networks;

    public NetworkMapAdapter(Context context, List<NetworkMap> networks) {
        this.context = context;
        this.networks = networks;
    }

    @Override
    public int getCount() {
        return this.networks.size();
    }

    @Override
    public View getView(int position, ViewGroup container) {
        // A new row is inflated on every call, since this getView signature receives no view to
        // recycle.
        View row = LayoutInflater.from(context).inflate(R.layout.haf_view_location_map, container, false);
        TextView textView = row.findViewById(de.talnolor.common.R.id.text_network_title);
        textView.setText(this.networks.get(position).getTitle(textView.getContext()));
        return row;
    }

    /**
     * No empty-state view is supplied; null is returned.
     */
    @Nullable
    @Override
    public View getEmptyView(ViewGroup viewGroup) {
        return null;
    }

}
