package collections;

import java.util.Collections;
import java.util.List;

/**
 * The one empty list shared where no items are to be shown.
 */
public final class SharedEmptyList {

    public static final List instance = Collections.emptyList();

    private SharedEmptyList() {
    }
}
