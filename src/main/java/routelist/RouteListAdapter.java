package routelist;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TextRowAdapter;

/**
 * The rows of a route list (one text per entry); updates are applied with a diff.
 */
public class RouteListAdapter extends TextRowAdapter<Object> {

    public RouteListAdapter() {
        super(new ArrayList<>());
    }

    @Override
    protected CharSequence textOf(Object item) {
        return String.valueOf(item);
    }

    /**
     * Compares an old and a new list of entries; entries are the same when they are equal.
     */
    public static class DiffCallback extends DiffUtil.Callback {
        public final List<?> oldItems;
        public final List<?> newItems;

        public DiffCallback(List<?> oldItems, List<?> newItems) {
            this.oldItems = oldItems != null ? oldItems : new ArrayList<>();
            this.newItems = newItems != null ? newItems : new ArrayList<>();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return areItemsTheSame(oldItemPosition, newItemPosition);
        }
    }
}
