/*
 * Base adapter for result lists that lets ListAdapter find list changes by plain equality.
 */
package results;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

/**
 * A list of search results; items are compared by equality.
 */
public abstract class ResultListAdapter<VH extends RecyclerView.ViewHolder> extends ListAdapter<Object, VH> {

    /**
     * Both checks use equals, so an edited item does not match its old version. The diff then
     * reports it as a removal plus an insertion, not as a change.
     */
    public static final DiffUtil.ItemCallback<Object> DIFF = new DiffUtil.ItemCallback<Object>() {
        @Override
        public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return Objects.equals(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
            return Objects.equals(oldItem, newItem);
        }
    };

    protected ResultListAdapter() {
        super(DIFF);
    }
}
