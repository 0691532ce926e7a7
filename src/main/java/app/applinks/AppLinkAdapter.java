package app.applinks;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.data.ExternalLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Links to other apps or web pages; a click opens the link with the listener.
 */
public class AppLinkAdapter extends RecyclerView.Adapter<AppLinkAdapter.ViewHolder> {

    @NonNull
    public List<ExternalLink> links = new ArrayList<>();
    public app.links.Listener listener;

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
        final ExternalLink link = links.get(position);
        holder.textView.setText(link.getTitle());
        holder.textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onExternalLinkClicked(link);
            }
        });
    }

    @Override
    public int getItemCount() {
        return links.size();
    }
}
