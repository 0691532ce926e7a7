/*
 * Shows ticket products in a ListView; mode picks top sellers or favorites. Adapter draws each
 * Item from its toString with the simple_list_item_1 layout and disables placeholder rows.
 * ItemClickListener opens the shop's product list through TickeosLibrary, and
 * ItemLongClickListener removes the pressed row from the list's adapter. listView exists only once
 * onCreateView has run, and the long-click listener depends on it.
 */
package tickets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.TickeosLibrary;

import java.util.List;

import screen.BackDispatcher;

/**
 * A list of ticket products of the shop (mode 0: top sellers, otherwise favorites). A tap opens
 * the shop's product list; in the favorites mode a long tap removes the entry.
 */
public class TicketListFragment extends BackDispatcher {
    public static final int ID = 0;
    public static final int MODE_TOP_SELLER = 0;
    public static final int MODE_FAVORITES = 1;

    /**
     * An entry of the list; a placeholder stands for an empty list.
     */
    public static class Item {
        public final String title;
        public final String subtitle;
        public final int productId;
        public final boolean placeholder;
        public final boolean favorite;

        public Item(String title, String subtitle, int productId, boolean placeholder, boolean favorite) {
            this.title = title;
            this.subtitle = subtitle;
            this.productId = productId;
            this.placeholder = placeholder;
            this.favorite = favorite;
        }

        @Override
        public String toString() {
            // A null or empty subtitle gives the title alone. Title "Day ticket" with subtitle
            // "Zone A" gives "Day ticket\nZone A", shown on two lines.
            return subtitle == null || subtitle.isEmpty() ? title : title + "\n" + subtitle;
        }
    }

    /**
     * Shows the entries as one or two lines of text.
     */
    public static class Adapter extends ArrayAdapter<Item> {
        public Adapter(Context context, List<Item> items) {
            // simple_list_item_1 is a single TextView, which is what getView casts to.
            super(context, android.R.layout.simple_list_item_1, items);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // The base adapter fills in the text from Item.toString.
            TextView view = (TextView) super.getView(position, convertView, parent);
            // Enabled is set on every bind because recycled views would otherwise keep the state
            // of the row they showed before.
            view.setEnabled(!getItem(position).placeholder);
            return view;
        }
    }

    public final class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position is not used: every row opens the same product list, with false
            // as the library's second argument.
            TickeosLibrary.showProductListScreen(requireActivity(), false);
        }
    }

    public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Assumes the list's adapter is this class's Adapter; any other adapter makes the cast
            // fail.
            Adapter adapter = (Adapter) listView.getAdapter();
            // Removing through the ArrayAdapter also redraws the list.
            adapter.remove(adapter.getItem(position));
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    public ListView listView;
    /**
     * Lists start in top-seller mode unless mode is changed.
     */
    public int mode = MODE_TOP_SELLER;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(requireContext());
        return listView;
    }
}
