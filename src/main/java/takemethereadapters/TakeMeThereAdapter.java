/*
 * Collects the stored destinations in store order. It builds a new list on each call, so later
 * store changes do not alter a list already handed out.
 */
package takemethereadapters;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;

/**
 * The "take me there" destinations the user saved, for the quick destination bar.
 */
public class TakeMeThereAdapter {
    public final ViewSwitcher viewSwitcher;

    public TakeMeThereAdapter(ViewSwitcher viewSwitcher) {
        this.viewSwitcher = viewSwitcher;
    }

    @NonNull
    public List<TakeMeThereItem> getItems() {
        TakeMeThereStore store = TakeMeThereStore.getInstance();
        List<TakeMeThereItem> items = new ArrayList<>();
        // Positions where the store returns null are skipped. A store of three entries with one
        // null yields a list of two.
        for (int i = 0; i < store.getItemCount(); i++) {
            TakeMeThereItem item = store.getItem(i);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
