package de.talnolor.home.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen module listing points of interest near a reference location.
 */
public class HomeModuleNearbyPoiView extends LinearLayout {

    /**
     * The points of interest.
     */
    public static class PoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<Location> pois = new ArrayList<>();
        @Nullable
        public Location referenceLocation;

        public void setPois(@Nullable List<Location> newPois, @Nullable Location referenceLocation) {
            pois.clear();
            if (newPois != null) {
                pois.addAll(newPois);
            }
            this.referenceLocation = referenceLocation;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(pois.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return pois.size();
        }
    }

    public final PoiAdapter poiAdapter = new PoiAdapter();
    @Nullable
    public Location referenceLocation;
    public final ProgressBar progressView;
    public final TextView emptyView;
    public final RecyclerView listView;

    public HomeModuleNearbyPoiView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        progressView = new ProgressBar(context);
        addView(progressView);
        emptyView = new TextView(context);
        emptyView.setText(de.talnolor.common.R.string.haf_history_stations_filter_empty_result_hint);
        emptyView.setVisibility(GONE);
        addView(emptyView);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(poiAdapter);
        addView(listView);
    }

    /**
     * Shows the list as loaded (true) or still loading.
     */
    public void setLoading(boolean loaded) {
        progressView.setVisibility(loaded ? GONE : VISIBLE);
    }

    /**
     * Shows the empty hint instead of the list when there are no points of interest.
     */
    public void setEmptyState(boolean error, boolean empty) {
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        listView.setVisibility(empty ? GONE : VISIBLE);
    }
}
