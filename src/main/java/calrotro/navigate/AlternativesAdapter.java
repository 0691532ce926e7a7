package calrotro.navigate;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import de.talnolor.data.Journey;

/**
 * The list of alternative journeys in the kids navigation: line name and direction of each.
 */
public class AlternativesAdapter extends RecyclerView.Adapter<AlternativesAdapter.Holder> {
    public final List<Journey> journeys;

    public AlternativesAdapter(List<Journey> journeys) {
        this.journeys = journeys;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Journey journey = journeys.get(position);
        String destination = journey.getDestination();
        holder.text.setText(destination == null || destination.isEmpty() ? journey.getName() : journey.getName() + " \u2192 " + destination);
    }

    @Override
    public int getItemCount() {
        return journeys.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
