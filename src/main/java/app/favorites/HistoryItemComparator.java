/*
 * Sorts pinned items before unpinned ones, and within each group newer timestamps first.
 */
package app.favorites;

import java.util.Comparator;

public class HistoryItemComparator<T> implements Comparator<HistoryItem<T>> {

    @Override
    public int compare(HistoryItem<T> item1, HistoryItem<T> item2) {

        if (item1.isPinned() && !item2.isPinned()) {
            return -1;
        }

        if (!item1.isPinned() && item2.isPinned()) {
            return 1;
        }

        // Example: timestamps 100 and 200 give del 100, so 1 is returned and the newer item2 sorts
        // first. Returning only the sign avoids casting a long difference to int.
        long del = item2.getTimestamp() - item1.getTimestamp();
        return del > 0 ? 1 : (del < 0 ? -1 : 0);
    }
}
