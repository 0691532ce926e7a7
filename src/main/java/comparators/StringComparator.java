/*
 * One shared comparator orders strings with the default locale's collation and puts null before
 * any string.
 */
package comparators;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders strings for display: by the default locale's collation, nulls first.
 */
public final class StringComparator implements Comparator<String> {

    public static final StringComparator DEFAULT = new StringComparator();

    /**
     * Taken once, when DEFAULT is created, so it keeps the locale that was the default at that
     * moment.
     */
    private final Collator collator = Collator.getInstance();

    private StringComparator() {
    }

    @Override
    public int compare(String first, String second) {
        if (first == null || second == null) {
            // Two nulls compare equal, and null sorts first: compare(null, "a") gives -1 and
            // compare("a", null) gives 1.
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return collator.compare(first, second);
    }
}
