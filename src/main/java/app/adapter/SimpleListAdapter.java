/*
 * Base recycler adapter in which every row is inflated from the one layout resource given to the
 * constructor. Each row is then filled by the subclass's bindView with the row's position. The
 * view holder adds nothing to the base holder, and subclasses still supply the item count.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows all use one layout; subclasses fill a row in
 * {@link #bindView}.
 */
public abstract class SimpleListAdapter extends RecyclerView.Adapter<SimpleListAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @LayoutRes
    public final int itemLayoutId;

    public SimpleListAdapter(@LayoutRes int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void bindView(@NonNull View view, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent for its layout params but with attachToRoot false, because the
        // RecyclerView attaches rows itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Subclasses see only the row view and its position, never the holder.
        bindView(holder.itemView, position);
    }
}
