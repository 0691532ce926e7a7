package de.talnolor.maps.floorchooser;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Floor;
import app.emergencycontact.DispatchClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The floors to choose from; the chosen one is marked.
 */
public class FloorAdapter extends RecyclerView.Adapter<FloorAdapter.ViewHolder> {

    public interface OnFloorClickListener {
    }

    public final List<Floor> floors = new ArrayList<>();
    @Nullable
    public Floor selected;
    @Nullable
    public OnFloorClickListener clickListener;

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
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Floor floor = floors.get(position);
        holder.textView.setText(floor.name);
        holder.textView.setSelected(floor.equals(selected));
        holder.textView.setOnClickListener(new DispatchClickListener(clickListener, floor));
    }

    @Override
    public int getItemCount() {
        return floors.size();
    }
}
