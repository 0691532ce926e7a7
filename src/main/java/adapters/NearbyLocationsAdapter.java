/*
 * Recycler adapter that shows one padded text row per location in its public list. When both the
 * reference point and the location's own point are known, it appends the rounded distance between
 * them with an " m" suffix. Callers replace the list or the point and then call refresh. A click
 * on a row goes to the current listener, if any.
 */
package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TextRowAdapter;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * The locations near a point, each with its distance from the point; a click goes to the
 * listener.
 */
public class NearbyLocationsAdapter extends RecyclerView.Adapter<TextRowAdapter.Holder> {

    public interface Listener {
        void onLocationClicked(Location location);
    }

    @NonNull
    public List<Location> locations = new Vector<>();
    @Nullable
    public GeoPoint geoPoint;
    @Nullable
    public Listener listener;

    /**
     * Shows the current locations.
     */
    public void refresh() {
        // Reports a change of the whole data set, so every visible row is bound again; no finer
        // change events are sent.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TextRowAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code, not inflated: a text view with 16 dp padding that fills the
        // list's width.
        TextView view = TextRowAdapter.paddedText(parent, 16);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TextRowAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextRowAdapter.Holder holder, int position) {
        final Location location = locations.get(position);
        String text = location.getName();
        GeoPoint point = location.getGeoPoint();
        if (geoPoint != null && point != null) {
            // Example: a distance of 123.6 rounds to 124 and the row reads "Name (124 m)"; digits
            // follow the device locale.
            text += String.format(Locale.getDefault(), " (%d m)", Math.round(GeoPoint.distance(geoPoint, point)));
        }
        holder.text.setText(text);
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLocationClicked(location);
            }
        });
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }
}
