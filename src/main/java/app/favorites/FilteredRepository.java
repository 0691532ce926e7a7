package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A decorator for another repository that filters and sorts an immutable view from the source
 * repository according to the given filter predicate and comparator.
 *
 * @param <T> the type of data held by the history items.
 */
public class FilteredRepository<T> implements HistoryRepository<T> {

    @NonNull
    public final HistoryRepository<T> source;

    @Nullable
    public final ItemFilter<T> filter;
    @Nullable
    public final Comparator<HistoryItem<T>> comparator;

    public final LiveData<List<HistoryItem<T>>> liveItems;

    /**
     * A predicate for filtering the items of a {@link FilteredRepository}.
     *
     * @param <T> the type of the history item data.
     */
    public interface ItemFilter<T> {

        /**
         * Whether or not to include the given item.
         *
         * @param selection a history selection
         * @return true iff the item is to be included in the filtered list
         */
        boolean accept(@NonNull HistoryItem<T> selection);
    }


    /**
     * Constructs a FilteredRepository with the natural ordering of {@link HistoryItemComparator}.
     *
     * @param source the history repository to act as a view over.
     * @param filter the predicate item to include items. Items are included if null or otherwise if
     *               they pass the predicate check.
     */
    public FilteredRepository(@NonNull HistoryRepository<T> source, @Nullable ItemFilter<T> filter) {
        // The default order puts pinned items first, then the newest.
        this(source, filter, new HistoryItemComparator<T>());
    }

    /**
     * This constructor is only visible for test purposes.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public FilteredRepository(@NonNull HistoryRepository<T> source, @Nullable ItemFilter<T> filter,
                       @Nullable Comparator<HistoryItem<T>> comparator) {
        this.source = source;
        this.filter = filter;
        this.comparator = comparator;
        // Each list the source emits passes through filterAndSort on its way to observers.
        liveItems = Transformations.map(source.getLiveItems(), new TransformFunction(this));
    }

    @Override
    public void refresh() {
        source.refresh();
    }

    @Override
    public void add(@Nullable T item) {
        source.add(item);
    }

    @Override
    public void addAll(@NonNull List<T> items) {
        source.addAll(items);
    }

    @Override
    public void delete(@Nullable T item) {
        source.delete(item);
    }

    @Override
    public void clearAll() {
        source.clearAll();
    }

    /**
     * Retrieves the filtered and sorted items of the source repository.
     *
     * @return an immutable view on the history items.
     */
    @NonNull
    @Override
    public List<HistoryItem<T>> getItems() {
        return filterAndSort(source.getItems());
    }

    /**
     * Null input gives an empty list. The input is always copied, so sorting never touches the
     * source list. A null comparator keeps source order.
     */
    public final List<HistoryItem<T>> filterAndSort(@Nullable List<HistoryItem<T>> items) {
        if (items == null) {
            return Collections.emptyList();
        }
        List<HistoryItem<T>> subList;
        if (filter == null) {
            subList = new ArrayList<>(items);
        } else {
            subList = new ArrayList<>();

            for (HistoryItem<T> favorite : items) {
                if (filter.accept(favorite)) {
                    subList.add(favorite);
                }
            }
        }

        if (comparator != null) {
            Collections.sort(subList, comparator);
        }

        return Collections.unmodifiableList(subList);
    }

    /**
     * Retrieves the entry of the source repository for the given item if it passes the filter.
     *
     * @param item the item to find an entry for.
     * @return a history item or null if no entry exists or it is not accepted by the filter.
     */
    @Nullable
    @Override
    public HistoryItem<T> find(@Nullable T item) {
        HistoryItem<T> find = source.find(item);
        // Without a filter, the source result is returned as is. With a filter, items that are
        // missing or rejected give null.
        return filter != null && (find == null || !filter.accept(find)) ? null : find;
    }

    @NonNull
    @Override
    public LiveData<List<HistoryItem<T>>> getLiveItems() {
        return liveItems;
    }

    @NonNull
    @Override
    public LiveData<HistoryItem<T>> getLiveItem() {
        // Not filtered: it passes the source's single-item live data through unchanged.
        return source.getLiveItem();
    }
}
