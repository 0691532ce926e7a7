/*
 * Handles a click on a drawer entry's expand toggle. It swaps the entry in the adapter's list for
 * its toggled form and passes the list back to the adapter.
 */
package app.drawer;

import android.view.View;

import de.talnolor.app.menu.adapter.TalnolorDrawerAdapter;
import de.talnolor.app.menu.entries.ExpandableEntry;
import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.lang.ref.WeakReference;
import java.util.List;

public class ExpandToggleListener implements View.OnClickListener {

    public final WeakReference<TalnolorDrawerAdapter> adapterRef;
    public final ExpandableEntry entry;

    public ExpandToggleListener(WeakReference<TalnolorDrawerAdapter> adapterRef,
            ExpandableEntry entry) {
        this.adapterRef = adapterRef;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        TalnolorDrawerAdapter adapter = adapterRef.get();
        // Does nothing once the adapter has been collected or the entry is no longer in its list.
        if (adapter == null) {
            return;
        }
        List<NavigationMenuEntry> entries = adapter.getEntries();
        if (!entries.contains(entry)) {
            return;
        }

        // Replaces the first equal entry and returns the list from getEntries() through
        // setEntries().
        int pos = entries.indexOf(entry);
        entries.set(pos, entry.toggleExpand());
        adapter.setEntries(entries);
    }
}
