/*
 * Shows one full-width permission button per item, titled with its permission group. Each bound
 * button follows its item's state through a ViewObserver tied to the given lifecycle. A click
 * reports the item to the callback.
 */
package permission;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.connection.details.ViewObserver;

import config.PermissionCallback;

import de.talnolor.ui.view.ShowPermissionButton;

import java.util.ArrayList;
import java.util.List;

import permissions.PermissionItem;

/**
 * The permission entries of the settings: one button per permission group showing whether it is
 * granted. A click is passed to the callback.
 */
public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.ViewHolder> {

    public final List<PermissionItem> items;
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    /**
     * Read at click time, so a callback set after binding still gets clicks; while it is null,
     * clicks are ignored.
     */
    @Nullable
    public PermissionCallback callback;

    public PermissionAdapter(List<PermissionItem> items, Context context, LifecycleOwner lifecycleOwner) {
        // Copied, so later changes to the caller's list do not alter the rows or the item count.
        this.items = new ArrayList<>(items);
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ShowPermissionButton button;
        /**
         * A recycled holder remembers its last item and observer so the old observer can be
         * removed on rebinding.
         */
        @Nullable
        private PermissionItem boundItem;
        @Nullable
        private ViewObserver observer;

        public ViewHolder(ShowPermissionButton button) {
            super(button);
            this.button = button;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The button is built in code with no attribute set.
        ShowPermissionButton button = new ShowPermissionButton(parent.getContext(), null);
        button.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(button);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PermissionItem item = items.get(position);
        holder.button.setTitle(item.systemPermissionGroup);
        // Without this, an old item's state changes would still redraw a button now showing
        // another item.
        if (holder.boundItem != null && holder.observer != null) {
            holder.boundItem.state.removeObserver(holder.observer);
        }
        holder.boundItem = item;
        holder.observer = new ViewObserver(holder.button, item);
        // Tied to lifecycleOwner, so LiveData drops the observer when that owner is destroyed.
        item.state.observe(lifecycleOwner, holder.observer);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPermissionClicked(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
