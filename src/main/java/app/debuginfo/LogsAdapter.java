/*
 * Lists logged requests in a RecyclerView. The constructor observes the repository's live entries,
 * then copies, sorts and redraws on each update. A row shows the entry's time and URL, and a tap
 * passes the timestamp, as a string, to LogDetailsActivity.
 */
package app.debuginfo;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.android.R;
import de.talnolor.app.logger.LogDetailsActivity;
import de.talnolor.utils.logging.LogRepository;

/**
 * The logged requests, newest first; a row opens the entry's details.
 */
public final class LogsAdapter extends RecyclerView.Adapter<NormalItemViewHolder> {

    /**
     * One request and its response. The timestamp (milliseconds) names the entry.
     */
    public static final class LogEntry {
        /**
         * Last timestamp given out, shared by all entries; it is read and written only under the
         * class lock.
         */
        private static long lastTimestamp;

        public final Long timestamp;
        public final String url;
        public final String request;
        public final String response;

        public LogEntry(String url, String request, String response) {
            synchronized (LogEntry.class) {
                // Keeps timestamps strictly increasing even within one millisecond: if the clock
                // reads 1000 twice, the second entry gets 1001. This matters because a timestamp
                // names its entry.
                lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
                this.timestamp = lastTimestamp;
            }
            this.url = url;
            this.request = request;
            this.response = response;
        }
    }

    public final Context context;
    /**
     * Replaced, not changed in place, on each update from the repository.
     */
    public List<LogEntry> entries = new ArrayList<>();

    public LogsAdapter(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        LogRepository.Companion.getInstance().getLogEntries(context).observe(lifecycleOwner, list -> {
            // Sorting a copy leaves the list handed over by the repository unchanged.
            entries = new ArrayList<>(list);
            entries.sort(new DescendingComparator<>());
            // The order of the whole list may change, so all rows are redrawn.
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public NormalItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NormalItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_debug_info_normal_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NormalItemViewHolder holder, int position) {
        LogEntry entry = entries.get(position);
        // Only the time of day is shown, in 24-hour form, so entries from different days can show
        // the same time.
        holder.name.setText(DateFormat.format("HH:mm:ss", entry.timestamp));
        holder.value.setText(entry.url);
        holder.itemView.setOnClickListener(view -> context.startActivity(new Intent(context, LogDetailsActivity.class)
                .putExtra("logEntryTimestamp", String.valueOf(entry.timestamp))));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
