/*
 * Shows news items as one text row each, in bold while unread. setItems replaces the adapter's own
 * list and redraws all rows. Each ViewHolder sets its click listener once, built from the holder,
 * and onBindViewHolder keeps the holder's item current as rows are recycled.
 */
package de.talnolor.home.view;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.emergencycontact.ActionClickListener;

import de.talnolor.data.rss.RssItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a news feed; a click goes to the click listener.
 */
public class RssItemAdapter extends RecyclerView.Adapter<RssItemAdapter.ViewHolder> {

    /**
     * Handles clicks on items; the row's click listener passes the item on.
     */
    public interface OnItemClickListener {
    }

    /**
     * The adapter's own list, refilled by setItems and read by binding and the item count.
     */
    public final List<RssItem> items = new ArrayList<>();
    @Nullable
    public OnItemClickListener clickListener;

    /**
     * newItems must not be null, since addAll on null throws. The items are copied, so later
     * changes to newItems do not show.
     */
    public void setItems(List<RssItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives the row's click handling a way back to this adapter and its click listener.
         */
        public final RssItemAdapter outer = RssItemAdapter.this;
        public final TextView textView;
        /**
         * Replaced at every bind as the holder is reused; null until first bound.
         */
        public RssItem item;

        public ViewHolder(@NonNull TextView itemView) {
            super(itemView);
            this.textView = itemView;
            // Built once per holder, not per bind; it gets the holder, whose item is current for
            // the row shown.
            itemView.setOnClickListener(new ActionClickListener(this));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 8 dp in pixels, truncated: at density 2.0 the padding is 16 px on each side.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.item = items.get(position);
        holder.textView.setText(holder.item.getTitle());
        // Items not yet read stand out in bold.
        holder.textView.setTypeface(null, holder.item.isVisited() ? Typeface.NORMAL : Typeface.BOLD);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
