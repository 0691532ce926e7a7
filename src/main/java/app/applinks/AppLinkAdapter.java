/*
 * Recycler adapter that shows each external link's title in a text row with 12 dp padding, using
 * the shared text row helpers. A click passes that row's link to the listener as read at click
 * time; with no listener the click does nothing. The list starts empty.
 */
package app.applinks;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TextRowAdapter;

import de.talnolor.data.ExternalLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Links to other apps or web pages; a click opens the link with the listener.
 */
public class AppLinkAdapter extends RecyclerView.Adapter<TextRowAdapter.Holder> {

    @NonNull
    public List<ExternalLink> links = new ArrayList<>();
    public app.links.Listener listener;

    @NonNull
    @Override
    public TextRowAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextRowAdapter.Holder(TextRowAdapter.paddedText(parent, 12));
    }

    @Override
    public void onBindViewHolder(@NonNull TextRowAdapter.Holder holder, int position) {
        // The link is captured for this binding; rebinding a recycled row replaces the click
        // handler with one for the new link.
        final ExternalLink link = links.get(position);
        holder.text.setText(link.getTitle());
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onExternalLinkClicked(link);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows whatever list the field holds at the moment.
        return links.size();
    }
}
