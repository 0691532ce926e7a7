package app.connection.details;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists of a connection overview: the connections, and the headers of the connection groups.
 */
public class ConnectionListController {

    /**
     * Rows of one list with their section titles.
     */
    public static class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<Object> items = new ArrayList<>();
        public final List<String> sections = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(items.get(position)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class ConnectionAdapter extends RowAdapter {
    }

    public static class GroupHeaderAdapter extends RowAdapter {
    }

    public final ConnectionAdapter connectionAdapter = new ConnectionAdapter();
    public GroupHeaderAdapter groupHeaderAdapter;

    public ConnectionAdapter getConnectionAdapter() {
        return connectionAdapter;
    }

    /**
     * @return the header adapter, or null when the results are not grouped
     */
    public GroupHeaderAdapter getGroupHeaderAdapter() {
        return groupHeaderAdapter;
    }
}
