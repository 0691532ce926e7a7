/*
 * Keeps the suggestions in the base adapter's items list, which setSuggestions replaces as a
 * whole. Each bound row reports its location to listener when clicked.
 */
package locations;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.TextRowAdapter;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Location suggestions for a search input; while items are disabled (e.g. during a search) clicks
 * are ignored.
 */
public class SuggestionAdapter extends TextRowAdapter<Location> {

    public interface Listener {
        void onSuggestionSelected(Location location);
    }

    public boolean itemsEnabled = true;
    @Nullable
    public Listener listener;

    public SuggestionAdapter() {
        super(new ArrayList<>(), 12);
    }

    public void setSuggestions(List<Location> locations) {
        items.clear();
        items.addAll(locations);
        // A rebind of every row is also what reapplies the enabled look after itemsEnabled
        // changes; setting the field alone leaves the drawn rows as they were.
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence textOf(Location location) {
        return location.getName();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Location location = items.get(position);
        holder.text.setEnabled(itemsEnabled);
        holder.text.setOnClickListener(v -> {
            // The flag is read at click time, so clearing it stops clicks at once, even on rows
            // bound earlier. With no listener, clicks are dropped.
            if (itemsEnabled && listener != null) {
                listener.onSuggestionSelected(location);
            }
        });
    }
}
