package app.connectionoverview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a connection overview.
 */
public class ConnectionOverviewAdapter extends RecyclerView.Adapter<ConnectionOverviewAdapter.Holder> {
    public final Context context;
    public List<CharSequence> items = new ArrayList<>();

    public ConnectionOverviewAdapter(Context context) {
        this.context = context;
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
        holder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
