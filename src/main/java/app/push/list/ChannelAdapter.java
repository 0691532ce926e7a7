/*
 * Shows each channel item as a full-width check box labelled with the channel name and checked by
 * the subscribed bit of its flags. Toggling a box updates that bit on the item in place and passes
 * the item id and the new state to ChannelRepository.subscribe, so the shared list stays in step
 * with the screen when rows are rebound.
 */
package app.push.list;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.push.channels.ChannelRepository;
import app.push.model.ChannelItem;

import de.talnolor.data.Channel;

import java.util.List;

/**
 * The push channels, one check box each; checking one subscribes the user to it.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    public final Context context;
    public final List<ChannelItem> items;

    public ChannelAdapter(Context context, List<ChannelItem> items) {
        this.context = context;
        this.items = items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;

        public ViewHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(checkBox);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ChannelItem item = items.get(position);
        // The holder may be recycled from another row, so its old listener is dropped first;
        // otherwise setChecked below would fire a subscribe call for the wrong item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(item.name);
        holder.checkBox.setChecked(item.isSubscribed());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flipping the bit on the shared item means a later rebind of this position shows
                // the box as the user left it.
                item.flags = isChecked ? item.flags | Channel.FLAG_SUBSCRIBED : item.flags & ~Channel.FLAG_SUBSCRIBED;
                ChannelRepository.subscribe(context, item.id, isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
