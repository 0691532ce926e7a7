/*
 * Adapter that shows each item as a padded text row, using the name of a NetworkMap and the string
 * form of anything else. Positions listed in headerPositions are headers and get no click handler.
 * NetworkMap rows, and other rows when a listener is set, get a DispatchClickListener. All view
 * holders share the adapter's one Host, so a download controller set there reaches every row.
 */
package provider;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TextRowAdapter;
import app.emergencycontact.DispatchClickListener;
import app.map.NetworkMap;

import java.util.LinkedList;
import java.util.List;

import networkmap.MapDownloadManager;

/**
 * The entries of a map settings list, grouped under headers (category keys); a click goes to the
 * listener, a click on a map being downloaded cancels the download.
 */
public class ProviderModel extends RecyclerView.Adapter<ProviderModel.ViewHolder> {

    /**
     * Told when an entry is chosen.
     */
    public interface ProviderModelListener {
        void onProviderModelClick(Object model);
    }

    /**
     * Follows changes of the list.
     */
    public interface Listener {
    }

    /**
     * Gives the rows the download controller.
     */
    public static class Host {
        @Nullable
        public MapDownloadManager.Controller controller;
    }

    public final Context context;
    /**
     * items and headerPositions must agree: a header's index in items has to be in
     * headerPositions, or that header is bound as a clickable row.
     */
    public List<Object> items = new LinkedList<>();
    public List<Integer> headerPositions = new LinkedList<>();
    @Nullable
    public String keyPrefix;
    public boolean showHeaders = true;
    @Nullable
    public ProviderModelListener listener;
    public final Host host = new Host();

    public ProviderModel(Context context) {
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        /**
         * Refers to the adapter's Host rather than a copy, so a controller set on it later is seen
         * by holders created earlier.
         */
        public final Host host = ProviderModel.this.host;
        @Nullable
        public Object model;

        public ViewHolder(@NonNull TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is a bare TextView, as ViewHolder requires; viewType is ignored, so headers and
        // entries are built alike.
        return new ViewHolder(TextRowAdapter.paddedText(parent, 12));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Object item = items.get(position);
        holder.model = item;
        holder.textView.setText(item instanceof NetworkMap ? ((NetworkMap) item).getName() : String.valueOf(item));
        // The click handler is set on every bind, nulls included, because holders are recycled;
        // otherwise a reused header row would keep an earlier entry's handler.
        if (headerPositions.contains(position)) {
            holder.textView.setOnClickListener(null);
        } else if (item instanceof NetworkMap) {
            holder.textView.setOnClickListener(new DispatchClickListener(holder, (NetworkMap) item));
        } else if (listener != null) {
            holder.textView.setOnClickListener(new DispatchClickListener(holder, listener));
        } else {
            holder.textView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
