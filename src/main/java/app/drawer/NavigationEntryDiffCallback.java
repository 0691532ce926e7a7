/*
 * Tells DiffUtil how two drawer entry lists differ, comparing entries position by position.
 */
package app.drawer;

import androidx.recyclerview.widget.DiffUtil;

import de.talnolor.app.menu.entries.NavigationMenuEntry;

import java.util.List;

public class NavigationEntryDiffCallback extends DiffUtil.Callback {

    public final List<NavigationMenuEntry> oldEntries, newEntries;

    public NavigationEntryDiffCallback(List<NavigationMenuEntry> oldEntries,
                                       List<NavigationMenuEntry> newEntries) {
        this.oldEntries = oldEntries;
        this.newEntries = newEntries;
    }

    @Override
    public int getOldListSize() {
        return oldEntries.size();
    }

    @Override
    public int getNewListSize() {
        return newEntries.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPos, int newPos) {
        // Entries count as the same item when they are equal, even if they are different objects.
        return oldEntries.get(oldPos).equals(newEntries.get(newPos));
    }

    @Override
    public boolean areContentsTheSame(int oldPos, int newPos) {
        // Contents match only for the identical instance, so an equal but different object counts
        // as changed and its row is rebound.
        return oldEntries.get(oldPos) == newEntries.get(newPos);
    }
}
