package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * The locations near a point, each with its distance from the point; a click goes to the
 * listener.
 */
public class NearbyLocationsAdapter extends RecyclerView.Adapter<NearbyLocationsAdapter.ViewHolder> {

    public interface Listener {
        void onLocationClicked(Location location);
    }

    @NonNull
    public List<Location> locations = new Vector<>();
    @Nullable
    public GeoPoint geoPoint;
    @Nullable
    public Listener listener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(@NonNull TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }

    /**
     * Shows the current locations.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Location location = locations.get(position);
        String text = location.getName();
        GeoPoint point = location.getGeoPoint();
        if (geoPoint != null && point != null) {
            text += String.format(Locale.getDefault(), " (%d m)", Math.round(distance(geoPoint, point)));
        }
        holder.textView.setText(text);
        holder.textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLocationClicked(location);
            }
        });
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * Great-circle distance in metres.
     */
    private static double distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
