/*
 * Orders log entries newest first by comparing the second entry's timestamp against the first.
 * Elements must be LogsAdapter.LogEntry, or the cast fails.
 */
package app.debuginfo;

import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;

public final class DescendingComparator<T> implements Comparator<T> {
    @Override
    public final int compare(final T t, final T t2) {
        return ComparisonsKt.compareValues(((LogsAdapter.LogEntry) t2).timestamp, ((LogsAdapter.LogEntry) t).timestamp);
    }
}
