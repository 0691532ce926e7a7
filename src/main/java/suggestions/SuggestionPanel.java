/*
 * Lists suggestion objects in an adapter and shows or hides the panel's view from the item count
 * and a loading flag. Callers fill the adapter's items and then call update, which alone sets
 * visibility; changing the items does not change it.
 */
package suggestions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

/**
 * A panel with suggestions for the text being typed; it is shown while there are suggestions.
 */
public class SuggestionPanel {

    /**
     * The suggestions, one line each.
     */
    public static class Adapter extends BaseAdapter {
        /**
         * A raw Vector, so items may be any object; each row shows String.valueOf of its item.
         */
        public List items = new Vector();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView row, else inflates the platform's one-line list item.
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            view.setText(String.valueOf(getItem(position)));
            return view;
        }
    }

    /**
     * Receives the suggestions found for the panel.
     */
    public static final class Holder {
        public final SuggestionPanel owner;

        public Holder(SuggestionPanel owner) {
            this.owner = owner;
        }
    }

    public final Adapter adapter = new Adapter();
    public View view;
    public boolean loading;

    public SuggestionPanel(View view) {
        this.view = view;
    }

    /**
     * Shows the panel while it has suggestions.
     */
    public void update(boolean loading) {
        this.loading = loading;
        // Without a view only the loading flag is stored.
        if (view != null) {
            // With no items, loading true shows the panel and loading false hides it with GONE;
            // any items keep it visible.
            view.setVisibility(adapter.getCount() > 0 || loading ? View.VISIBLE : View.GONE);
        }
    }
}
