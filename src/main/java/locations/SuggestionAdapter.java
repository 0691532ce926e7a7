package locations;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Location suggestions for a search input; while items are disabled (e.g. during a search) clicks
 * are ignored.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.ViewHolder> {

    public interface Listener {
        void onSuggestionSelected(Location location);
    }

    public final List<Location> suggestions = new ArrayList<>();
    public boolean itemsEnabled = true;
    @Nullable
    public Listener listener;

    public void setSuggestions(List<Location> locations) {
        suggestions.clear();
        suggestions.addAll(locations);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(@NonNull TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Location location = suggestions.get(position);
        holder.textView.setText(location.getName());
        holder.textView.setEnabled(itemsEnabled);
        holder.textView.setOnClickListener(v -> {
            if (itemsEnabled && listener != null) {
                listener.onSuggestionSelected(location);
            }
        });
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }
}
